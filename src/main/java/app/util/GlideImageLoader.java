/*
 * Wraps Glide to load an image into an ImageView from a resource id, an ApkIcon, a StringKey or a
 * URL string. Every call binds the request to the application context, turns off the transition
 * with dontAnimate, and caches both source and transformed data on disk. The methods differ only
 * in sizing (centerCrop, a fixed override, or center-crop plus rounded corners) and in whether a
 * placeholder is shown. A null ImageView, or a null or empty URL for the string loaders, makes the
 * call do nothing.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calnevia.commontools.glidemodel.apkiconloader.ApkIcon;

import app.model.StringKey;

public abstract class GlideImageLoader {

    public static void loadResourceImage(Context context, int resourceId, ImageView imageView) {
        if (imageView != null) {
            // Using the application context ties the request to the app's lifetime rather than to
            // an Activity or Fragment lifecycle.
            Glide.with(context.getApplicationContext()).load(resourceId).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void loadApkIcon(Context context, ApkIcon apkIcon, int placeholderResId, ImageView imageView) {
        if (imageView != null) {
            Glide.with(context.getApplicationContext()).load(apkIcon).centerCrop().dontAnimate().placeholder(placeholderResId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void loadSizedImage(Context context, String imageUrl, int width, int height, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
            // override sets the decoded size to width by height pixels instead of the view's
            // measured size, and no crop is applied.
            Glide.with(context.getApplicationContext()).load(imageUrl).override(width, height).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void loadPlaceholderImage(Context context, String imageUrl, int placeholderResId, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
            Glide.with(context.getApplicationContext()).load(imageUrl).centerCrop().dontAnimate().placeholder(placeholderResId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
            Glide.with(context.getApplicationContext()).load(imageUrl).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void loadRoundedImage(Context context, String imageUrl, int placeholderResId, ImageView imageView, int roundRadius) {
        if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
            // CenterCrop runs before RoundedCorners, so the corners are cut from the already
            // cropped bitmap. roundRadius is in pixels.
            Glide.with(context.getApplicationContext()).load(imageUrl).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(roundRadius))).dontAnimate().placeholder(placeholderResId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void loadImageSource(Context context, StringKey imageSource, int placeholderResId, ImageView imageView) {
        if (imageView != null) {
            // Unlike the URL loaders, imageSource itself is not checked; only the view is.
            Glide.with(context.getApplicationContext()).load(imageSource).centerCrop().dontAnimate().placeholder(placeholderResId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }


}
