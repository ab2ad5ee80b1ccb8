package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.OooO0OO_2;
import com.bumptech.glide.load.resource.bitmap.OooOo00_2;
import com.bumptech.glide.load.resource.bitmap.o000000_2;
import com.bumptech.glide.request.OooO_2;
import com.calnevia.commontools.glidemodel.apkiconloader.ApkIcon;

import app.model.StringKey;

/**
 * Every loader uses the application context, not the caller's. A null ImageView makes the call do
 * nothing.
 */
public abstract class GlideImageLoader {

    public static void loadResourceImage(Context context, int resourceId, ImageView imageView) {
        if (imageView != null) {
            OooO0OO_2.OooOo00(context.getApplicationContext()).OooOOoo(resourceId).OooO0OO().OooO0oo().OooO0oO(com.bumptech.glide.load.engine.OooOOO0_2.OooO00o).o0Oo0oo(imageView);
        }
    }

    public static void loadApkIcon(Context context, ApkIcon apkIcon, int placeholderResId, ImageView imageView) {
        if (imageView != null) {
            OooO0OO_2.OooOo00(context.getApplicationContext()).OooOo00(apkIcon).OooO0OO().OooO0oo().OoooOo0(placeholderResId).OooO0oO(com.bumptech.glide.load.engine.OooOOO0_2.OooO00o).o0Oo0oo(imageView);
        }
    }

    /**
     * Skips a null or empty URL. It shows no placeholder, and the width and height are passed
     * through unchanged.
     */
    public static void loadSizedImage(Context context, String imageUrl, int width, int height, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
            OooO0OO_2.OooOo00(context.getApplicationContext()).OooOo0(imageUrl).OoooOOo(width, height).OooO0oo().OooO0oO(com.bumptech.glide.load.engine.OooOOO0_2.OooO00o).o0Oo0oo(imageView);
        }
    }

    public static void loadPlaceholderImage(Context context, String imageUrl, int placeholderResId, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
            OooO0OO_2.OooOo00(context.getApplicationContext()).OooOo0(imageUrl).OooO0OO().OooO0oo().OoooOo0(placeholderResId).OooO0oO(com.bumptech.glide.load.engine.OooOOO0_2.OooO00o).o0Oo0oo(imageView);
        }
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
            OooO0OO_2.OooOo00(context.getApplicationContext()).OooOo0(imageUrl).OooO0OO().OooO0oo().OooO0oO(com.bumptech.glide.load.engine.OooOOO0_2.OooO00o).o0Oo0oo(imageView);
        }
    }

    /**
     * Unlike the other URL loaders, the request options here are replaced by the built object with
     * roundRadius.
     */
    public static void loadRoundedImage(Context context, String imageUrl, int placeholderResId, ImageView imageView, int roundRadius) {
        if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
            OooO0OO_2.OooOo00(context.getApplicationContext()).OooOo0(imageUrl).OooO00o(new OooO_2().ooOO(new OooOo00_2(), new o000000_2(roundRadius))).OooO0oo().OoooOo0(placeholderResId).OooO0oO(com.bumptech.glide.load.engine.OooOOO0_2.OooO00o).o0Oo0oo(imageView);
        }
    }

    /**
     * The source itself is not null-checked; only the ImageView is.
     */
    public static void loadImageSource(Context context, StringKey imageSource, int placeholderResId, ImageView imageView) {
        if (imageView != null) {
            OooO0OO_2.OooOo00(context.getApplicationContext()).OooOo00(imageSource).OooO0OO().OooO0oo().OoooOo0(placeholderResId).OooO0oO(com.bumptech.glide.load.engine.OooOOO0_2.OooO00o).o0Oo0oo(imageView);
        }
    }


}
