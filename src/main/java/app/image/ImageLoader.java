/*
 * Static helpers that hand an image source to Glide and bind the decoded result to an ImageView.
 * Each method does nothing when the view is null, and the URL-based ones also do nothing when the
 * URL is null or empty. Each request goes through the application context, so its lifetime follows
 * the application rather than the caller's screen. Every request turns off Glide's fade animation
 * and uses DiskCacheStrategy.ALL. The methods differ only in the source type (resource id,
 * ApkIcon, ImageModel or URL), the scaling (centerCrop, a fixed override size, or centerCrop
 * followed by rounded corners) and whether a placeholder resource is shown while loading.
 */
package app.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.common.image.model.ImageModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vs.commontools.glidemodel.apkiconloader.ApkIcon;

public class ImageLoader {

    /**
     * The context must be non-null even when imageView is null is not, because
     * getApplicationContext() is called on it before the request is built. No placeholder is set,
     * since a local resource id has nothing to wait for.
     */
    public static void loadResId(Context context, int resId, ImageView imageView) {
        if (imageView != null) {
            Glide.with(context.getApplicationContext())
                    .load(resId)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * The ApkIcon object itself is passed as Glide's model, so this works only if Glide can
     * resolve that type. placeId is drawn while the icon loads.
     */
    public static void loadApkIcon(Context context, ApkIcon apkIcon, int placeId, ImageView imageView) {
        if (imageView != null) {
            Glide.with(context.getApplicationContext())
                    .load(apkIcon)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(placeId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }
    public static void loadModel(Context context, ImageModel o, int placeId, ImageView imageView) {
        if (imageView != null) {
            Glide.with(context.getApplicationContext())
                    .load(o)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(placeId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * override(w, h) sizes the decoded image to w by h pixels with no crop, unlike the other URL
     * loaders. For example, 200 and 100 request a 200x100 bitmap.
     */
    public static void loadUrlSized(Context context, String url, int w, int h, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .override(w, h)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    public static void loadUrl(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }
    /**
     * CenterCrop runs first and RoundedCorners second, so the corners are cut on the already
     * cropped bitmap. radius is in pixels. This differs from loadUrlWithTransform only by showing
     * placeId while loading.
     */
    public static void loadUrlTransformed(Context context, String url, int placeId, ImageView imageView, int radius) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(radius)))
                    .dontAnimate()
                    .placeholder(placeId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * Same rounded-corner pipeline as loadUrlTransformed, but with no placeholder, so the view
     * keeps its current content until the image arrives.
     */
    public static void loadUrlWithTransform(Context context, String url, ImageView imageView,int radius) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(radius)))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }
}
