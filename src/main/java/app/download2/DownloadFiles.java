/*
 * Helpers that derive a download's file name, choose extensions and icons, and pass files or
 * streams to a viewer. guessFileName tries three sources in turn: a Content-Disposition header
 * read through parseContentDisposition, whose three patterns hand the captured name to
 * decodeEncodedWordFilename; then the URL's last path segment; then a fixed name. It takes the
 * extension from the name, or from the MIME type via MimeTypeMap and getExtensionFromMimeType2.
 * getExtension feeds getFileIconRes, setFileIcon and openFileChecked. Every member is static, and
 * no state is kept besides the compiled patterns.
 */
package app.download2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnevia.commontools.glidemodel.apkiconloader.ApkIcon;
import com.calnevia.tools.player.PlayerActivity;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.resource.DrawableIds;
import com.calnevia.browser.plus.R;

import app.util.ToastCompat;
import app.util.MediaTypes;
import app.util.GlideImageLoader;
import app.util.FileUtils;
import app.util.FileProviderAuthority;
import app.util.DensityUtils;

public abstract class DownloadFiles {

    /**
     * Matches a header that ends in the attachment filename, quoted or bare. Group 1 is the
     * optional opening quote, the \1 backreference demands the same closing quote, and group 2 is
     * the name, so attachment; filename="report.pdf" yields report.pdf. A bare name stops at a
     * semicolon and only spaces may follow it, so a header with later parameters fails here, and
     * filename*= never matches.
     */
    public static final Pattern attachmentFilenamePattern = Pattern.compile(
            "attachment;\\s*filename\\s*=\\s*(\"?)((?<=\")[^\"]*|[^\";]*)\\1\\s*$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Same capture as the pattern above, but group 3 takes whatever follows, so attachment;
     * filename=a.txt; size=3 yields a.txt.
     */
    public static final Pattern attachmentFilenameTrailingPattern = Pattern.compile(
            "attachment;\\s*filename\\s*=\\s*(\"?)((?<=\")[^\"]*|[^\";]*)\\1\\s*(.*)$",
            Pattern.CASE_INSENSITIVE);

    public static final Pattern inlineFilenamePattern = Pattern.compile(
            "inline;\\s*filename\\s*=\\s*(\"?)((?<=\")[^\"]*|[^\";]*)\\1\\s*(.*)$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Matches an encoded word =?charset?encoding?text?= at the end of the string, with the
     * encoding letter in group 2 and the encoded text in group 3.
     */
    public static final Pattern encodedWordPattern = Pattern.compile("=\\?([^\\?]+)\\?([^\\?]+)\\?([^\\?]+)\\?=$", Pattern.CASE_INSENSITIVE);

    public static void openMedia(Context context, String title, String url, boolean audio) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String type = audio ? "audio/*" : "video/*";
                intent.setDataAndType(Uri.parse(url), type);

                if (!audio) {
                    intent.setClass(context, PlayerActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("internal", true);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a free name in parent by inserting (1) to (99) before the extension, and the first
     * free one wins: with a.txt and a(1).txt present the result is a(2).txt. The input comes back
     * unchanged when an argument is empty, when the name is free already, when all 99 are taken,
     * or when anything throws, so the result can still be in use.
     */
    public static String makeUniqueFileName(String parent, String fileName) {
        try {
            if (!TextUtils.isEmpty(parent) && !TextUtils.isEmpty(fileName)) {
                if (!parent.endsWith("/")) {
                    parent += "/";
                }
                File file = new File(parent + fileName);
                if (file.exists()) {
                    String base = FileUtils.getBaseName(fileName);
                    String extension = FileUtils.getExtension(fileName);
                    for (int i = 1; i < 100; i++) {
                        // A dot is added only if the original name had one, so archive becomes
                        // archive(1).
                        String newFileName = base + "(" + i + ")"
                                + (fileName.lastIndexOf('.') < 0 ? "" : "." + extension);
                        if (!FileUtils.exists(parent + newFileName)) {
                            return newFileName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Fallback map from MIME type to a dotted extension. Prefix tests use the lower-cased type and
     * exact tests ignore case, so text/html; charset=utf-8 misses text/html and gets .txt. Unknown
     * text, image, audio and video subtypes default to .txt, .jpg, .mp3 and .mp4; anything else,
     * and null, gives an empty string.
     */
    public static String getExtensionFromMimeType2(String mimeType) {
        if (mimeType == null) {
            return "";
        } else {
            String result = mimeType.toLowerCase(Locale.ROOT);
            if (result.startsWith("text/")) {
                if ("text/html".equalsIgnoreCase(mimeType)) {
                    result = ".html";
                } else {
                    result = ".txt";
                }
            } else if (result.startsWith("image/")) {
                if ("image/bmp".equalsIgnoreCase(mimeType)) {
                    result = ".bmp";
                } else if ("image/jpeg".equalsIgnoreCase(mimeType)) {
                    result = ".jpg";
                } else if ("image/png".equalsIgnoreCase(mimeType)) {
                    result = ".png";
                } else if ("image/tiff".equalsIgnoreCase(mimeType)) {
                    result = ".tif";
                } else if ("image/gif".equalsIgnoreCase(mimeType)) {
                    result = ".gif";
                } else {
                    result = ".jpg";
                }
            } else if (result.startsWith("audio/")) {
                if ("audio/mpeg".equalsIgnoreCase(mimeType)) {
                    result = ".mp3";
                } else if ("audio/ogg".equalsIgnoreCase(mimeType)) {
                    result = ".ogg";
                } else {
                    result = ".mp3";
                }
            } else if (result.startsWith("video/")) {
                if ("video/3gpp".equalsIgnoreCase(mimeType)) {
                    result = ".3gp";
                } else if ("video/mp4".equalsIgnoreCase(mimeType)) {
                    result = ".mp4";
                } else if ("video/mpeg".equalsIgnoreCase(mimeType)) {
                    result = ".mpg";
                } else if ("video/vnd.rn-realvideo".equalsIgnoreCase(mimeType)) {
                    result = ".rv";
                } else if ("video/x-msvideo".equalsIgnoreCase(mimeType)) {
                    result = ".avi";
                } else {
                    result = ".mp4";
                }
            } else if (result.startsWith("application/")) {
                if ("application/vnd.openxmlformats-officedocument.wordprocessingml.document".equalsIgnoreCase(mimeType)) {
                    result = ".docx";
                } else if ("application/vnd.openxmlformats-officedocument.presentationml.presentation".equalsIgnoreCase(mimeType)) {
                    result = ".pptx";
                } else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equalsIgnoreCase(mimeType)) {
                    result = ".xlsx";
                } else if ("application/vnd.ms-excel".equalsIgnoreCase(mimeType)) {
                    result = ".xls";
                } else if ("application/msword".equalsIgnoreCase(mimeType)) {
                    result = ".doc";
                } else if ("application/vnd.ms-powerpoint".equalsIgnoreCase(mimeType)) {
                    result = ".ppt";
                } else if ("application/x-gzip".equalsIgnoreCase(mimeType)) {
                    result = ".gz";
                } else if ("application/rtf".equalsIgnoreCase(mimeType)) {
                    result = ".rtf";
                } else if ("application/x-tar".equalsIgnoreCase(mimeType)) {
                    result = ".tar";
                } else if ("application/x-compressed".equalsIgnoreCase(mimeType)) {
                    result = ".tgz";
                } else if ("application/vnd.ms-works".equalsIgnoreCase(mimeType)) {
                    result = ".wps";
                } else if ("application/zip".equalsIgnoreCase(mimeType)) {
                    result = ".zip";
                } else if ("application/json".equalsIgnoreCase(mimeType)) {
                    result = ".json";
                } else if ("application/xml".equalsIgnoreCase(mimeType)) {
                    result = ".xml";
                } else if ("application/java-archive".equalsIgnoreCase(mimeType)) {
                    result = ".jar";
                } else if ("application/pdf".equalsIgnoreCase(mimeType)) {
                    result = ".pdf";
                } else {
                    result = "";
                }
            } else if (result.startsWith("flv-application/")) {
                if ("flv-application/octet-stream".equalsIgnoreCase(mimeType)) {
                    result = ".flv";
                } else {
                    result = "";
                }
            } else if (result.startsWith("message/")) {
                if ("message/rfc822".equalsIgnoreCase(mimeType)) {
                    result = ".mht";
                } else {
                    result = "";
                }
            } else {
                result = "";
            }
            return result;
        }
    }

    /**
     * Returns the text after the last dot without the dot, so video.mp4 gives mp4. With no dot or
     * a trailing dot the input is returned whole, so README stays README, and null or empty come
     * back as given. A dot in a folder name of a dotless file yields the rest of the path.
     */
    public static String getExtension(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return fileName;
        }

        int lastIndex = fileName.lastIndexOf('.');
        if (lastIndex > -1 && lastIndex < fileName.length() - 1) {
            fileName = fileName.substring(lastIndex + 1);
        }
        return fileName;
    }

    /**
     * Case-insensitive map from extension to drawable; unmatched and dotless names get the unknown
     * icon. The lists match setFileIcon, except that m3u8 also counts as video here.
     */
    public static int getFileIconRes(String fileName) {
        String ext = getExtension(fileName);
        if (!TextUtils.isEmpty(ext)) {
            if ("apk".equalsIgnoreCase(ext)) {
                return DrawableIds.ic_file_apk;
            } else if ("mp4".equalsIgnoreCase(ext) || "m3u8".equalsIgnoreCase(ext)
                    || "avi".equalsIgnoreCase(ext) || "wmv".equalsIgnoreCase(ext) || "3gp".equalsIgnoreCase(ext)) {
                return DrawableIds.ic_file_video;
            } else if ("mp3".equalsIgnoreCase(ext) || "wav".equalsIgnoreCase(ext)
                    || "amr".equalsIgnoreCase(ext) || "mid".equalsIgnoreCase(ext) || "ape".equalsIgnoreCase(ext)) {
                return DrawableIds.ic_file_music;
            } else if ("jpg".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext)
                    || "gif".equalsIgnoreCase(ext) || "webp".equalsIgnoreCase(ext)) {
                return DrawableIds.ic_file_pic;
            } else if ("doc".equalsIgnoreCase(ext) || "txt".equalsIgnoreCase(ext) || "docx".equalsIgnoreCase(ext) || "pdf".equalsIgnoreCase(ext)) {
                return DrawableIds.ic_file_doc;
            } else if ("rar".equalsIgnoreCase(ext) || "zip".equalsIgnoreCase(ext)) {
                return DrawableIds.ic_file_zip;
            }
        }

        return DrawableIds.ic_file_unkown;
    }

    /**
     * APKs load through an ApkIcon wrapper, and videos and pictures pass fileName itself to the
     * loader as the image source, with 4 dp rounded corners. The other types only show a static
     * drawable, and each load also gets that type's generic drawable id.
     */
    public static void setFileIcon(Context context, String fileName, ImageView imageView) {
        String ext = getExtension(fileName);
        if ("apk".equalsIgnoreCase(ext)) {
            ApkIcon apkIcon = new ApkIcon(fileName);
            GlideImageLoader.loadApkIcon(context, apkIcon, DrawableIds.ic_file_apk, imageView);
        } else if ("avi".equalsIgnoreCase(ext) || "mp4".equalsIgnoreCase(ext) || "wmv".equalsIgnoreCase(ext) || "3gp".equalsIgnoreCase(ext)) {
            GlideImageLoader.loadRoundedImage(context, fileName, DrawableIds.ic_file_video, imageView, DensityUtils.dpToPx(context, 4.0F));
        } else if ("mp3".equalsIgnoreCase(ext) || "wav".equalsIgnoreCase(ext) || "amr".equalsIgnoreCase(ext) || "mid".equalsIgnoreCase(ext) || "ape".equalsIgnoreCase(ext)) {
            GlideImageLoader.loadResourceImage(context, DrawableIds.ic_file_music, imageView);
        } else if ("jpg".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext) || "webp".equalsIgnoreCase(ext)) {
            GlideImageLoader.loadRoundedImage(context, fileName, DrawableIds.ic_file_pic, imageView, DensityUtils.dpToPx(context, 4.0F));
        } else if ("doc".equalsIgnoreCase(ext) || "txt".equalsIgnoreCase(ext) || "docx".equalsIgnoreCase(ext) || "pdf".equalsIgnoreCase(ext)) {
            GlideImageLoader.loadResourceImage(context, DrawableIds.ic_file_doc, imageView);
        } else if ("rar".equalsIgnoreCase(ext) || "zip".equalsIgnoreCase(ext)) {
            GlideImageLoader.loadResourceImage(context, DrawableIds.ic_file_zip, imageView);
        } else {
            GlideImageLoader.loadResourceImage(context, DrawableIds.ic_file_unkown, imageView);
        }
    }

    /**
     * Sources are tried in order: the header name, the URL's last path segment, then downloadfile.
     * The chosen name is sanitised and gets an extension if it lacks one, and the extension is
     * lower-cased.
     */
    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        String filename = null;
        String extension = null;

        // Try the content disposition first
        if (contentDisposition != null) {
            filename = parseContentDisposition(contentDisposition);
            if (filename != null) {
                // Keeps only the text after the last slash, so a header value dir/a.txt becomes
                // a.txt.
                filename = Uri.decode(filename);
                int index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                }
            }
        }

        // If we still have nothing at this point, try the url
        // If url ends with / the last segment having one or more
        // characters, the remaining non-empty segment is the filename
        if (filename == null) {
            String decodedUrl = Uri.decode(url);
            if (decodedUrl != null) {
                int queryIndex = decodedUrl.indexOf('?');
                // If there is a query string strip it
                if (queryIndex > 0) {
                    decodedUrl = decodedUrl.substring(0, queryIndex);
                }
                boolean endsWithSlash;
                if (!decodedUrl.endsWith("/")) {
                    endsWithSlash = false;
                } else {
                    decodedUrl = decodedUrl.substring(0, decodedUrl.length() - 1);
                    endsWithSlash = decodedUrl.lastIndexOf("/") == (decodedUrl.lastIndexOf("//") + 1);
                }
                if (!endsWithSlash) {
                    int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = decodedUrl.substring(index);
                    }
                }
            }
        }

        // finally, if couldn't get filename from URI, get a generic filename
        if (filename == null) {
            filename = "downloadfile";
        }

        // Remove illegal characters from filename
        filename = FileUtils.sanitizeFileName(filename);

        // Split filename between base and extension
        // Add an extension if filename does not have one
        int index = filename.lastIndexOf('.');
        // Without a dot, the platform MimeTypeMap is asked first and its bare extension gets a
        // dot, so download with application/pdf becomes download.pdf; the local table is tried
        // next. No MIME type gives .bin, while a type known to neither leaves the name dotless.
        if (index < 0) {
            if (mimeType != null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if (extension != null) {
                    extension = "." + extension;
                }
            }
            if (extension == null) {
                if (mimeType != null) {
                    extension = getExtensionFromMimeType2(mimeType);
                } else {
                    extension = ".bin";
                }
            }
        } else {
            // With a dot, the extension keeps it and loses any #fragment, so page.html#top gives
            // .html. An extension longer than five characters, dot included, is replaced by the
            // MIME-based one: clip.mpeg4 with video/mp4 becomes clip.mp4.
            extension = filename.substring(index);
            if (extension != null) {
                int index2 = extension.lastIndexOf('#');
                if (index2 > 0) {
                    extension = extension.substring(0, index2);
                }
                if (extension.length() > 5) {
                    extension = getExtensionFromMimeType2(mimeType);
                }
            }
            // The base is cut only when an extension survived, so data.backup with no MIME type
            // stays data.backup.
            if (!TextUtils.isEmpty(extension)) {
                filename = filename.substring(0, index);
            }
        }
        filename = filename + extension.toLowerCase();
        filename = FileUtils.sanitizeFileName(Uri.decode(filename));
        return filename;
    }

    public static void openFile(Context context, String filePath) {
        openFileChecked(context, filePath, false);
    }

    /**
     * An empty path does nothing and a missing file shows a short toast. From Android 8, an APK
     * opened from an Activity only shows a dialog with the install-error hint. From a non-Activity
     * context or an older version, it takes the normal VIEW path.
     */
    public static void openFileChecked(Context context, String filePath, boolean force) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (filePath.endsWith(".apk") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context instanceof Activity) {
                    try {
                        MaterialDialog dialog = new MaterialDialog.Builder(context)
                                .content(R.string.hint_install_apk_error)
                                .positiveText(R.string.confirm)
                                .build();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent;
                    String extension;
                    String mimeType;
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    extension = getExtension(filePath);
                    // The type comes from the extension alone and can be null for an unknown one,
                    // which leaves the type unset. A dotless path passes the whole path as the
                    // extension.
                    mimeType = myMime.getMimeTypeFromExtension(extension);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkUri = FileProvider.getUriForFile(context, FileProviderAuthority.getFileProviderAuthority(context), file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkUri, mimeType);
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), mimeType);
                    }

                    // Media files open in the in-app player instead, which receives the raw file
                    // path as url.
                    if (MediaTypes.isMedia(mimeType, extension)) {
                        intent.setClass(context, PlayerActivity.class);
                        intent.putExtra("title", file.getName());
                        intent.putExtra("url", file.getPath());
                        intent.putExtra("internal", true);
                    }

                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastCompat.showToastText(context, context.getString(R.string.download_hint_file_not_exist), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Returns the Content-Disposition file name, or null. The three patterns are tried with find,
     * case ignored, in this order: an attachment ending the header, an attachment with more
     * parameters, then inline. Any exception, such as bad Base64 in an encoded word, yields null,
     * and guessFileName then falls back to the URL.
     */
    public static String parseContentDisposition(String contentDisposition) {
        try {
            Matcher m = attachmentFilenamePattern.matcher(contentDisposition);
            if (m.find()) {
                return decodeEncodedWordFilename(m.group(2));
            }
            m = attachmentFilenameTrailingPattern.matcher(contentDisposition);
            if (m.find()) {
                return decodeEncodedWordFilename(m.group(2));
            }
            m = inlineFilenamePattern.matcher(contentDisposition);
            if (m.find()) {
                return decodeEncodedWordFilename(m.group(2));
            }
        } catch (Exception ex) {
            // This function is defined as returning null when it can't parse the header
        }
        return null;
    }

    /**
     * Only the B encoding is decoded, turning the Base64 bytes into text with the platform default
     * charset. Any other input, including Q-encoded words, is returned as given, wrapper included.
     */
    public static String decodeEncodedWordFilename(String contentDisposition) {
        String filename = contentDisposition;
        Matcher m = encodedWordPattern.matcher(filename);
        if (m.find()) {
            m.group(1);
            String encoding = m.group(2);
            String encodedPart = m.group(3);
            if (encoding != null && encoding.equalsIgnoreCase("B")) {
                filename = new String(Base64.decode(encodedPart, Base64.DEFAULT));
            }
        }
        return filename;
    }
}
