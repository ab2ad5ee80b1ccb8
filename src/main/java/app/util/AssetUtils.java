/*
 * Reads bundled raw resources, assets and content URIs into files, bitmaps, drawables or strings.
 * Each method opens its streams inside a try and closes them in a finally through
 * IoUtils.closeQuietly, so the streams are released on both the success and the failure path.
 * Exceptions never propagate: they become false, null or an empty string. The bitmap decoders also
 * catch OutOfMemoryError, so a bitmap too large for memory becomes a null result.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class AssetUtils {
    /**
     * Copies a raw resource to the file at path in 4096-byte chunks. Returns true once the end of
     * the stream is reached, and false on any exception, including a path that cannot be opened
     * for writing.
     */
    public static boolean copyRawToFile(Context context, int rawId, String path) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = context.getResources().openRawResource(rawId);
            output = new FileOutputStream(path);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = input.read(buffer);
                if (read != -1) {
                    output.write(buffer, 0, read);
                } else {
                    output.flush();
                    return true;
                }
            }
        } catch (Exception ignored) {
            return false;
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
        }
    }

    public static Bitmap loadBitmapFromAssets(Context context, String path) {
        InputStream input = null;
        try {
            try {
                input = context.getResources().getAssets().open(path);
                // decodeStream returns null for data it cannot decode, so a null result covers
                // both that case and the caught failures.
                return BitmapFactory.decodeStream(input);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    public static Drawable loadDrawableFromAssets(Context context, String path) {
        InputStream input = null;
        try {
            try {
                input = context.getAssets().open(path);
                // The drawable is built even when decodeStream returns null, so a caller can get a
                // BitmapDrawable with no bitmap; null comes back only from the catch.
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(input));
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    public static Drawable loadScaledDrawableFromAssets(Context context, String path, BitmapFactory.Options options) {
        InputStream input = null;
        try {
            try {
                input = context.getAssets().open(path);
                // The options go straight to decodeStream with a null padding rectangle, so
                // settings such as inSampleSize shrink the bitmap while it is decoded.
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(input, null, options));
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    public static Drawable loadScaledDrawableFromUri(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream input = null;
        try {
            try {
                // The uri is opened through the content resolver, so it can be read through
                // whatever provider backs it, not only from the app's assets.
                input = context.getContentResolver().openInputStream(uri);
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(input, null, options));
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    public static Drawable loadDrawableFromUri(Context context, Uri uri) {
        InputStream input = null;
        try {
            try {
                input = context.getContentResolver().openInputStream(uri);
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(input));
            } catch (OutOfMemoryError e) {
                // Either catch arm prints the error and returns null, the same result the other
                // bitmap loaders give on failure.
                e.printStackTrace();
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    /**
     * Reads a whole asset into memory; ByteArrayOutputStream.toString decodes the bytes with the
     * platform default charset.
     */
    public static String readAssetAsString(Context context, String assetPath) {
        InputStream input = null;
        try {
            try {
                input = context.getResources().getAssets().open(assetPath);
                byte[] buffer = new byte[4096];
                ByteArrayOutputStream builder = new ByteArrayOutputStream();
                while (true) {
                    int read = input.read(buffer);
                    // The loop ends on the first read that returns zero or less, with -1 marking
                    // the end of the stream.
                    if (read > 0) {
                        builder.write(buffer, 0, read);
                    } else {
                        return builder.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An unreadable or missing asset gives the same empty string as an empty asset.
                return "";
            }
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    /**
     * Works like readAssetAsString but takes a raw resource id; an unknown id throws inside the
     * try and yields the empty string.
     */
    public static String readRawAsString(Context context, int rawId) {
        InputStream input = null;
        try {
            try {
                input = context.getResources().openRawResource(rawId);
                byte[] buffer = new byte[4096];
                ByteArrayOutputStream builder = new ByteArrayOutputStream();
                while (true) {
                    int read = input.read(buffer);
                    if (read > 0) {
                        builder.write(buffer, 0, read);
                    } else {
                        return builder.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } finally {
            IoUtils.closeQuietly(input);
        }
    }
}
