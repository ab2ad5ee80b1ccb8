package app.image.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vs.commontools.glidemodel.apkiconloader.ApkIcon;

import OooO0OO.OooO0OO.OooO00o.OooO;
import OooO0OO.OooO0OO.OooO00o.OooOOoo.OooOoO.OooOOO0;
import OooO0OO.OooO0OO.OooO00o.OooOOoo.OooOoo0.ooOO.OooOO0O;
import OooO0OO.OooO0OO.OooO00o.OooOOoo.OooOoo0.ooOO.o00Oo0;
import OooO0OO.OooO0OO.OooO00o.OooOo0o.OooOo;
import app.common.image.model.custom.ImageModel;

/**
 * Every loader here does nothing at all when dstView is null, and the URL loaders also do nothing
 * when url is null or empty.
 */
public class ImageLoader {


    /**
     * 加载本地图片
     *
     * @param context   上下文
     * @param drawRes   图片资源
     * @param dstView   指定ImageView显示
     */
    public static void loadResource(Context context, int drawRes, ImageView dstView) {
        if (dstView != null) {
            // Only dstView is null-checked, so context must be non-null or getApplicationContext()
            // throws; the application context is passed on, not the caller's.
            OooO.OooOo00(context.getApplicationContext())
                    .OooOOo(drawRes)  //图片资源
                    .OooO0OO()
                    .OooO0oO()
                    .OooO0o(OooOOO0.OooO00o)
                    .o0ooOO0(dstView); // 显示的目标控件
        }
    }

    /**
     * 加载本地apk图标
     *
     * @param context   上下文
     * @param mApkIcon  资源文件
     * @param dstView   指定ImageView显示
     */
    public static void loadApkIcon(Context context, ApkIcon mApkIcon, int notFoundResId, ImageView dstView) {
        // mApkIcon is passed on without a null check; only dstView guards the call.
        if (dstView != null) {
            OooO.OooOo00(context.getApplicationContext())
                    .OooOOoo(mApkIcon)         //图片资源
                    .OooO0OO()
                    .OooO0oO()
                    .OoooOO0(notFoundResId)   //异常时的占位图
                    .OooO0o(OooOOO0.OooO00o)
                    .o0ooOO0(dstView);     // 显示的目标控件
        }
    }


    /**
     * 加载 Model 对象
     *
     * @param context   上下文
     * @param dstView   指定ImageView显示
     */
    public static void loadModel(Context context, ImageModel model, int notFoundResId, ImageView dstView) {
        // The model is passed on without a null check; only dstView guards the call.
        if (dstView != null) {
            OooO.OooOo00(context.getApplicationContext())
                    .OooOOoo(model)            //图片资源
                    .OooO0OO()
                    .OooO0oO()
                    .OoooOO0(notFoundResId)   //异常时的占位图
                    .OooO0o(OooOOO0.OooO00o)
                    .o0ooOO0(dstView);     // 显示的目标控件
        }
    }

    /**
     * 加载单张网络图片
     *
     * @param context   上下文
     * @param url       网络路径
     * @param dstView   指定ImageView显示
     */
    public static void loadUrl(Context context, String url, ImageView dstView) {
        // A null or empty url returns before any request is made, so the view keeps whatever it
        // already showed.
        if (!TextUtils.isEmpty(url) && dstView != null) {
            OooO.OooOo00(context.getApplicationContext())
                    .OooOo00(url)      //图片路径
                    .OooO0OO()
                    .OooO0oO()
                    .OooO0o(OooOOO0.OooO00o)
                    .o0ooOO0(dstView);     // 显示的目标控件
        }
    }

    /**
     * 加载单张网络图片 ，并且压缩到指定尺寸
     *
     * @param context   上下文
     * @param url       网络路径
     * @param dstView   指定ImageView显示
     * @param width     要压缩的宽
     * @param height    要压缩的高
     */
    public static void loadUrlResized(Context context, String url, int width, int height, ImageView dstView) {
        // Unlike loadUrl, this chain calls OoooO(width, height) where the others call OooO0OO();
        // width and height are passed through unchecked.
        if (!TextUtils.isEmpty(url) && dstView != null) {
            OooO.OooOo00(context.getApplicationContext())
                    .OooOo00(url)      //图片路径
                    .OoooO(width, height)//尺寸调整
                    .OooO0oO()
                    .OooO0o(OooOOO0.OooO00o)
                    .o0ooOO0(dstView); // 显示的目标控件
        }
    }

    /**
     * 加载网络图片并且将图片圆角处理
     *
     * @param context         上下文
     * @param url             网络路径
     * @param dstView         指定ImageView显示
     * @param roundingPixelPx 圆角半径
     */
    public static void loadUrlWithRadius(Context context, String url, ImageView dstView, int roundingPixelPx) {
        // OooOO0O and the o00Oo0 built from roundingPixelPx go to one Oooooo call in this order;
        // keep that order when editing.
        if (!TextUtils.isEmpty(url) && dstView != null) {
            OooO.OooOo00(context.getApplicationContext())
                    .OooOo00(url)      //图片路径
                    .OooO00o(new OooOo()
                            //圆角自定义
                            .Oooooo(
                                    new OooOO0O(),
                                    new o00Oo0(roundingPixelPx)//圆角
                            ))
                    .OooO0oO()
                    .OooO0o(OooOOO0.OooO00o)
                    .o0ooOO0(dstView);
        }
    }


    /**
     * 加载网络图片并且将图片圆角处理
     *
     * @param context         上下文
     * @param url             网络路径
     * @param dstView         指定ImageView显示
     * @param notFoundResId   加载图片失败时的图片
     * @param roundingPixelPx 圆角半径
     */
    public static void loadUrlTransformed(Context context, String url, int notFoundResId, ImageView dstView, int roundingPixelPx) {
        // Same chain as loadUrlWithRadius with OoooOO0(notFoundResId) added; the radius is not
        // range-checked.
        if (!TextUtils.isEmpty(url) && dstView != null) {
            OooO.OooOo00(context.getApplicationContext())
                    .OooOo00(url)      //图片路径
                    .OooO00o(new OooOo()
                            //圆角自定义
                            .Oooooo(
                                    new OooOO0O(),
                                    new o00Oo0(roundingPixelPx)//圆角
                            ))
                    .OooO0oO()
                    .OoooOO0(notFoundResId)
                    .OooO0o(OooOOO0.OooO00o)
                    .o0ooOO0(dstView);     // 显示的目标控件
        }
    }

}
