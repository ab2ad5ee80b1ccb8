/*
 * Adapts IKWebSettings calls onto one WebView's android.webkit.WebSettings, mostly as direct
 * pass-throughs. Some setters alter their input: DOM storage and database storage are always
 * enabled, a null or empty user agent is ignored, and the layout enum is mapped through
 * toWebLayoutAlgorithm. Cookie acceptance goes to the process-wide CookieManager. Dark mode uses
 * algorithmic darkening on API 33 and up and falls back to FORCE_DARK on API 29 and up. The
 * private browsing flag lives only in this object.
 */
package app.webview;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.calnevia.browser.core.androidwebview.AWebView;
import com.calnevia.browser.core.apis.IKWebSettings;

/**
 * webView设置实现类
 */
public class WebSettingsImpl implements IKWebSettings {
    public final WebSettings webSettings;
    /**
     * Kept for setAcceptThirdPartyCookies, which takes the WebView rather than its settings.
     */
    public final AWebView webView;
    /**
     * This flag is only stored; nothing applies it to webSettings. It is written by
     * setPrivateBrowsing and read by isPrivateBrowsing.
     */
    public boolean privateBrowsing;

    public WebSettingsImpl(AWebView webView, WebSettings webSettings, boolean privateBrowsing) {
        this.webView = webView;
        this.webSettings = webSettings;
        this.privateBrowsing = privateBrowsing;
    }


    /**
     * 是否启用JavaScript，出错时忽略
     *
     * @param flag true为启用
     */
    @Override
    public void setJavaScriptEnabled(boolean flag) {
        // Any exception from WebSettings is swallowed, so a failure leaves JavaScript in its
        // previous state with no signal to the caller.
        try {
            this.webSettings.setJavaScriptEnabled(flag);
        } catch (Exception ignored) {
        }
    }

    /**
     * 是否保存密码
     */
    @Override
    public void setSavePassword(boolean enabled) {
        this.webSettings.setSavePassword(enabled);
    }

    /**
     * 转换为系统的页面布局算法，其他值为 NARROW_COLUMNS
     */
    public final WebSettings.LayoutAlgorithm toWebLayoutAlgorithm(LayoutAlgorithm f) {
        // Switching on a null argument throws NullPointerException before any case runs.
        switch (f) {
            case NORMAL:
                return WebSettings.LayoutAlgorithm.NORMAL;
            case SINGLE_COLUMN:
                return WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
            case NARROW_COLUMNS:
                return WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
            case TEXT_AUTOSIZING:
                return WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;
            default:
                return WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
        }
    }

    /**
     * 返回构造时传入或 setPrivateBrowsing 设置的标志
     */
    @Override
    public boolean isPrivateBrowsing() {
        return this.privateBrowsing;
    }

    /**
     * 是否接受cookie（包括第三方cookie）
     */
    @Override
    public void setAcceptCookies(boolean enabled) {
        // CookieManager is a process-wide singleton, so the general accept flag changes cookie
        // handling for every WebView. The third-party flag is set for this webView only.
        CookieManager.getInstance().setAcceptCookie(enabled);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, enabled);
    }

    /**
     * 是否支持网页深色模式（ALGORITHMIC_DARKENING 或 FORCE_DARK）
     */
    @Override
    public boolean isDarkModeSupported() {
        // TIRAMISU is above Q, so the condition reduces to SDK_INT >= Q: API 29 returns true, API
        // 28 returns false.
        boolean isSupported = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isSupported = true;
            }
        } catch (Exception ignored) {

        }
        return isSupported;
    }

    /**
     * 是否自动加载图片
     */
    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        this.webSettings.setLoadsImagesAutomatically(flag);
    }

    /**
     * 是否使用wide viewport
     */
    @Override
    public void setUseWideViewPort(boolean flag) {
        this.webSettings.setUseWideViewPort(flag);
    }

    /**
     * 是否启用地理定位
     */
    @Override
    public void setGeolocationEnabled(boolean flag) {
        // Pages still need the chrome client's onGeolocationPermissionsShowPrompt to grant access
        // for each origin.
        this.webSettings.setGeolocationEnabled(flag);
    }

    /**
     * 设置文字缩放百分比
     */
    @Override
    public void setTextZoom(int textZoom) {
        // The value is a percentage, with 100 meaning unscaled; 150 draws text at one and a half
        // times its size.
        this.webSettings.setTextZoom(textZoom);
    }

    /**
     * 设置最小字号
     */
    @Override
    public void setMinimumFontSize(int size) {
        this.webSettings.setMinimumFontSize(size);
    }

    /**
     * 设置 isPrivateBrowsing 返回的标志
     */
    @Override
    public void setPrivateBrowsing(boolean flag) {
        this.privateBrowsing = flag;
    }

    /**
     * 设置页面布局算法
     */
    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        // Example: LayoutAlgorithm.SINGLE_COLUMN arrives as
        // WebSettings.LayoutAlgorithm.SINGLE_COLUMN.
        this.webSettings.setLayoutAlgorithm(this.toWebLayoutAlgorithm(l));
    }

    /**
     * 设置最小逻辑字号
     */
    @Override
    public void setMinimumLogicalFontSize(int size) {
        this.webSettings.setMinimumLogicalFontSize(size);
    }

    /**
     * 启用DOM存储，参数不使用
     */
    @Override
    public void setDomStorageEnabled(boolean flag) {
        // A caller passing false still gets DOM storage enabled.
        this.webSettings.setDomStorageEnabled(true);
    }

    @Override
    public void setBuiltInZoomControls(boolean flag) {
        this.webSettings.setBuiltInZoomControls(flag);
    }

    @Override
    public void setAppCachePath(String appCachePath) {

    }

    @Override
    public void setAppCacheEnabled(boolean enabled) {

    }

    /**
     * 设置UA（用户代理），为空时忽略
     */
    @Override
    public void setUserAgentString(String s) {
        try {
            // TextUtils.isEmpty treats null and "" alike, so either keeps the current user agent;
            // exceptions from WebSettings are swallowed.
            if (!TextUtils.isEmpty(s))
                this.webSettings.setUserAgentString(s);
        } catch (Exception ignored) {
        }

    }

    /**
     * 是否使用预览模式加载网页
     */
    @Override
    public void setLoadWithOverviewMode(boolean flag) {
        this.webSettings.setLoadWithOverviewMode(flag);
    }

    /**
     * 是否支持缩放
     */
    @Override
    public void setSupportZoom(boolean flag) {
        this.webSettings.setSupportZoom(flag);
    }

    /**
     * webView 文本显示的编码
     */
    @Override
    public void setDefaultTextEncodingName(String s) {
        webSettings.setDefaultTextEncodingName(s);
    }

    /**
     * 设置数据库路径
     */
    @Override
    public void setDatabasePath(String s) {
        webSettings.setDatabasePath(s);
    }

    /**
     * 是否保存表单数据
     */
    @Override
    public void setSaveFormData(boolean flag) {
        webSettings.setSaveFormData(flag);
    }

    /**
     * 是否允许脚本自动打开窗口
     */
    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        webSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    /**
     * 是否阻止加载网络图片
     */
    @Override
    public void setBlockNetworkImage(boolean flag) {
        this.webSettings.setBlockNetworkImage(flag);
    }

    /**
     * 是否支持多窗口
     */
    @Override
    public void setSupportMultipleWindows(boolean support) {
        // With support true, pages that request a new window go through the chrome client's
        // onCreateWindow.
        this.webSettings.setSupportMultipleWindows(support);
    }

    /**
     * 设置地理位置数据库路径
     */
    @Override
    public void setGeolocationDatabasePath(String s) {
        webSettings.setGeolocationDatabasePath(s);
    }

    /**
     * 启用数据库存储，参数不使用
     */
    @Override
    public void setDatabaseEnabled(boolean flag) {
        // Calling with false also leaves database storage enabled.
        this.webSettings.setDatabaseEnabled(true);
    }

    /**
     * UA（用户代理）
     */
    @Override
    public String getUserAgentString() {
        return webSettings.getUserAgentString();
    }

    /**
     * 启用或禁用ContentProvider
     */
    @Override
    public void setAllowContentAccess(boolean allow) {
        webSettings.setAllowContentAccess(allow);
    }

    /**
     * 启用或禁用对文件系统上的文件的访问
     */
    @Override
    public void setAllowFileAccess(boolean allow) {
        webSettings.setAllowFileAccess(allow);
    }

    /**
     * 设置是否显示夜间模式
     *
     * @param isDarkM true为夜间模式
     */
    @Override
    public void setDarkMode(boolean isDarkM) {
        try {
            // On API 33 and up the algorithmic darkening switch is set and the method returns,
            // leaving FORCE_DARK untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                webSettings.setAlgorithmicDarkeningAllowed(isDarkM);
                return;
            }
        } catch (Exception ignored) {
        }
        // 不支持 ALGORITHMIC_DARKENING 或设置失败时改用 FORCE_DARK
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Reached below API 33, or when the API 33 call throws. Example: on API 31 with
                // isDarkM true, this sets FORCE_DARK_ON; below API 29 nothing changes.
                webSettings.setForceDark(isDarkM ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
