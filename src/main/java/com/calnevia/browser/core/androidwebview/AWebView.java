/*
 * Configures a WebView for browsing at construction, turns built-in zoom on only while more than
 * one finger is down, and forwards scroll and touch events to optional listeners. The destroyed
 * flag is set as the first step of destroy. Once it is set, scroll callbacks do nothing and touch
 * events are consumed without handling, so nothing reaches the listeners or the platform view
 * after teardown begins.
 */
package com.calnevia.browser.core.androidwebview;

import com.calnevia.browser.core.impl.settings.AppSettings;

import app.webview.listener.ScrollListener;
import app.webview.listener.TouchEventListener;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AWebView extends WebView {

    public WebSettings settings;
    public ScrollListener scrollListener;
    public TouchEventListener touchEventListener;

    public boolean destroyed = false;

    public AWebView(Context context) {
        this(context, null);
    }

    public AWebView(Context context, AttributeSet attrs) {
        // Passing webViewStyle as the default style attribute keeps the platform's standard
        // WebView styling for views built from code.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public AWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settings = getSettings();
        settings.setDisplayZoomControls(false);
        // Mixed-content mode and per-view third-party cookie control exist only from API 21; the
        // cookie choice is read from AppSettings once, so a later settings change affects only new
        // views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this,
		        AppSettings.getInstance().isThirdPartyCookies());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Autofill importance is an API 26 method.
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_YES);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public void destroy() {
        // Set before anything else, so events that arrive during teardown are already ignored.
        destroyed = true;
        try {
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }
            removeAllViews();
            setVisibility(GONE);
            stopLoading();
            settings.setJavaScriptEnabled(false);
            // Clearing the clients and listeners drops references to their owners, so no callbacks
            // arrive after destroy.
            setWebChromeClient(null);
            setWebViewClient(null);
            setOnTouchEventListener(null);
            setOnScrollChangedListener(null);
            setOnLongClickListener(null);
            setDownloadListener(null);
            freeMemory();
            super.destroy();
        } catch (Exception e) {
            // Failures during teardown are logged and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Exposes the protected vertical scroll range to callers outside the view.
     */
    public int getVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (!destroyed) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (scrollListener != null) {
                scrollListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!destroyed) {
            if (touchEventListener != null) {
                // A listener that returns true consumes the event, skipping the zoom toggling and
                // the WebView's own handling.
                if (touchEventListener.onTouchEvent(ev)) {
                    return true;
                }
            }
            // Zoom is only enabled while more than one pointer is down.
            switch (ev.getAction()) {
                // getAction is compared unmasked, so it still carries the pointer index;
                // ACTION_POINTER_DOWN and the numbered constants match extra pointers at indexes
                // 0, 1 and 2.
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_2_DOWN:
                case MotionEvent.ACTION_POINTER_3_DOWN:
                    if (ev.getPointerCount() > 1) {
                        settings.setBuiltInZoomControls(true);
                        settings.setSupportZoom(true);
                    } else {
                        settings.setBuiltInZoomControls(false);
                        settings.setSupportZoom(false);
                    }
                    if (getScrollY() <= 0) {
                        scrollTo(0, 1);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_2_UP:
                case MotionEvent.ACTION_POINTER_3_UP:
                case MotionEvent.ACTION_UP:
                    settings.setBuiltInZoomControls(false);
                    settings.setSupportZoom(false);
                    break;
            }
            return super.onTouchEvent(ev);
        }
        // After destroy, the event is reported as handled without being passed on.
        return true;
    }

    public void setOnScrollChangedListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnTouchEventListener(TouchEventListener listener) {
        touchEventListener = listener;
    }
}
