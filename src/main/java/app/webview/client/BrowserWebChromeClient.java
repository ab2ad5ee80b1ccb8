/*
 * Adapts Android's WebChromeClient callbacks to a WebChromeClientDelegate held in a public field.
 * Page events reach the delegate this way: JavaScript dialogs, progress, titles, icons, permission
 * prompts, fullscreen custom views and new windows. Most overrides forward their arguments
 * unchanged, while several drop the WebView parameter and pass only the page data. Only the
 * file-chooser paths check the delegate for null, so setDelegate must run before the client
 * receives any other callback. Three openFileChooser overloads funnel into one delegate call, with
 * empty strings filling the arguments they lack.
 */
package app.webview.client;

import app.webview.core.WebChromeClientDelegate;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 基础的WebChromeClient
 */
public class BrowserWebChromeClient extends WebChromeClient {
    /**
     * Shared target of every callback; being public, it can also be replaced directly without
     * going through setDelegate.
     */
    public WebChromeClientDelegate delegate;

    public void setDelegate(WebChromeClientDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return delegate.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return delegate.getVideoLoadingProgressView();
    }

    @Override
    public void onCloseWindow(WebView view) {
        // The closing WebView is not forwarded; the delegate's onCloseWindow takes no arguments.
        delegate.onCloseWindow();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return this.delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Keeps the full argument list, including the opener WebView and resultMsg, and returns
        // the delegate's boolean as WebView's answer.
        return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        delegate.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The JavaScript dialog callbacks pass url, message and the JsResult without the WebView,
        // and return the delegate's boolean unchanged.
        return delegate.onJsAlert(url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return this.delegate.onJsBeforeUnload(url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return this.delegate.onJsConfirm(url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return this.delegate.onJsPrompt(url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        return this.delegate.onJsTimeout();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        delegate.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        delegate.onPermissionRequestCanceled(request);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        delegate.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        delegate.onReceivedIcon(icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        delegate.onReceivedTitle(title);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        this.delegate.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        this.delegate.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // With no delegate set, returns true without touching filePathCallback.
        if (delegate == null) {
            return true;
        }
        // Below SDK level 21 this also returns true without forwarding; from 21 on, the delegate
        // gets the callback and params (no WebView), and its answer is returned.
        if (Build.VERSION.SDK_INT >= 21) {
            return delegate.onShowFileChooser(filePathCallback, fileChooserParams);
        }
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // Single-argument form: supplies an empty accept type and hands off to the two-argument
        // overload.
        openFileChooser(valueCallback, "");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        // The delegate always receives an empty string as the third argument here; with a null
        // delegate nothing happens.
        if (delegate != null) {
            delegate.openFileChooser(valueCallback, acceptType, "");
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // Chains to the two-argument form, so capture is not passed on.
        openFileChooser(valueCallback, acceptType);
    }
}
