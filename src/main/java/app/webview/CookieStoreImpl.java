/*
 * Exposes the process-wide CookieManager through the JsBridge interface. call returns the cookie
 * string for a URL, and release erases every cookie asynchronously.
 */
package app.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import app.webview.listener.JsBridge;

/**
 * cookie管理
 */
public class CookieStoreImpl implements JsBridge {

    /**
     * 用于读取和清除cookie
     */
    public CookieManager cookieManager;
    public CookieSyncManager cookieSyncManager;

    public CookieStoreImpl(Context context) {
        // CookieManager.getInstance returns the shared singleton, so this object reads the same
        // cookie store as every WebView in the process.
        this.cookieManager = CookieManager.getInstance();
        this.cookieSyncManager = CookieSyncManager.createInstance(context);

    }

    /**
     * 返回cookie
     *
     * @param url 获取cookie的url
     * @return cookie
     */
    @Override
    public String call(String url) {
        // Returns null when the store holds no cookie for url.
        return cookieManager.getCookie(url);
    }

    /**
     * 清除所有cookie
     */
    @Override
    public void release() {
        // Removal runs asynchronously: release returns before the cookies are gone, and the
        // Boolean outcome is dropped.
        cookieManager.removeAllCookies(new ValueCallback() {
            public void handleResult(Boolean result) {
                // 清除结果不做处理
            }

            @Override
            public void onReceiveValue(Object value) {
                handleResult((Boolean) value);
            }
        });
    }

}
