/*
 * Wraps one browser web view in a FrameLayout: the view comes from the web-settings factory, gets
 * the app settings and a BrowserTab client, and fills this layout. loadUrl sends a URL to it, or
 * to fallbackWebView when there is no delegate.
 */
package com.calnevia.browser.core.impl.view;

import app.browser.media.BrowserTab;
import app.browser.tabs.LoadRequest;
import app.component.WebSettingsManager;
import app.webview.listener.KWebView2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calnevia.browser.core.androidwebview.AWebView;
import com.calnevia.browser.core.impl.settings.AppSettings;

public class KWebView extends FrameLayout {

    public Context context;

    public KWebView2 webDelegate;

    public BrowserTab chromeClient;

    public AWebView fallbackWebView;

    public KWebView(Context context) {
        this(context, null);
    }

    public KWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initWebView();
    }

    /**
     * Every constructor ends here. The context must be an Activity, since it is cast for
     * BrowserTab; settings are attached before the clients are set and before the view is added at
     * full size.
     */
    public final void initWebView() {
        this.webDelegate = WebSettingsManager.getInstance().getWebViewFactory().create(context, false, false);
        chromeClient = new BrowserTab((Activity) context, null, webDelegate);
        AppSettings.getInstance().attachSettings(webDelegate.getSettings(), chromeClient);
        // One BrowserTab acts as both the page client and the chrome client.
        webDelegate.setWebViewClient(chromeClient);
        webDelegate.setWebViewChromeClient(chromeClient);
        View webView = webDelegate.getView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, params);
    }

    /**
     * Without a delegate the URL goes to fallbackWebView; with neither set, the call does nothing.
     */
    public void loadUrl(String url) {
        if(this.webDelegate != null) {
            this.webDelegate.loadRequest(new LoadRequest(url));
        } else if(this.fallbackWebView != null) {
            this.fallbackWebView.loadUrl(url);
        }
    }
}
