package com.vs.browser.core.impl.view;

import app.browser.core.main.AppEnvironment;
import app.webview.core.BrowserWebView;
import app.browser.core.main.module.settings.WebConfig;
import app.tabs.page.UrlTask;
import app.browser.core.main.module.client.BrowserClient;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vs.browser.core.androidwebview.AWebView;

public class KWebView extends FrameLayout {

    public Context context;

    public BrowserWebView webDelegate;

    public BrowserClient chromeClient;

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

    public final void initWebView() {
        // The web view is added to this layout filling it in both directions.
        this.webDelegate = AppEnvironment.getInstance().getWebViewFactory().createWebView(context, false, false);
        WebConfig.getInstance().applySettings(webDelegate.getSettings(), chromeClient);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        chromeClient = new BrowserClient((Activity) context, null, webDelegate);
        // One BrowserClient acts as both the page client and the chrome client.
        webDelegate.setWebViewClient(chromeClient);
        webDelegate.setWebViewChromeClient(chromeClient);
        // The client starts with the same destroyed flag as the new web view.
        chromeClient.setDestroyed(webDelegate.isDestroyed());
        View webView = webDelegate.getView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, params);
    }

    /**
     * The main web view is used first. The fallback view loads the URL only when no main web view
     * exists. With neither, the call does nothing.
     */
    public void loadUrl(String url) {
        if(this.webDelegate != null) {
            this.webDelegate.setWebViewListener(new UrlTask(url));
        } else if(this.fallbackWebView != null) {
            this.fallbackWebView.loadUrl(url);
        }
    }
}
