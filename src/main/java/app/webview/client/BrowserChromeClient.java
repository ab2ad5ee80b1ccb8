/*
 * Adapts Android's WebChromeClient to a WebChromeListener set through setListener. Each callback
 * passes straight on to that listener, and most drop the WebView argument, so the listener sees
 * only the page data. Return values from dialog, console and window callbacks come back from the
 * listener unchanged. Only the file chooser methods check for a missing listener; every other
 * callback needs setListener to have run first.
 */
package app.webview.client;

import app.webview.core.WebChromeListener;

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

public class BrowserChromeClient extends WebChromeClient {

    /**
     * Public and mutable, and read on every callback, so each call goes to whichever listener was
     * set last.
     */
    public WebChromeListener listener;

    public void setListener(WebChromeListener listener) {
        this.listener = listener;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return listener.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return listener.getVideoLoadingProgressView();
    }

    @Override
    public void onCloseWindow(WebView window) {
        listener.onCloseWindow();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return listener.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(final WebView webView, final boolean b, final boolean b2, final Message message) {
        // The two booleans keep WebChromeClient's order (dialog, then user gesture), and the
        // Message is handed over as received.
        return listener.onCreateWindow(webView, b, b2, message);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        listener.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
        listener.onGeolocationPermissionsShowPrompt(s, callback);
    }

    @Override
    public void onHideCustomView() {
        listener.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return listener.onJsAlert(url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        return listener.onJsBeforeUnload(url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return listener.onJsConfirm(url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        return listener.onJsPrompt(url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        return listener.onJsTimeout();
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        listener.onPermissionRequest(permissionRequest);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        listener.onPermissionRequestCanceled(permissionRequest);
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        listener.onProgressChanged(progress);
    }

    @Override
    public void onReceivedIcon(final WebView webView, final Bitmap bitmap) {
        listener.onReceivedIcon(bitmap);
    }

    @Override
    public void onReceivedTitle(final WebView webView, final String s) {
        listener.onReceivedTitle(s);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Both custom-view overloads pass the view and callback as given; the other one also
        // forwards the requested orientation.
        listener.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View fillCanvas, int requestedOrientation, CustomViewCallback callback) {
        listener.onShowCustomView(fillCanvas, requestedOrientation, callback);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // Returns true without touching the callback when no listener is set or the API level is
        // below 21. With a listener on API 21 or later, the listener's answer is returned.
        if (listener != null && Build.VERSION.SDK_INT >= 21) {
            return listener.onShowFileChooser(valueCallback, fileChooserParams);
        }
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // Supplies "" as the accept type. For example, openFileChooser(cb) becomes
        // openFileChooser(cb, ""), which then calls the listener with ("", "").
        openFileChooser(valueCallback, "");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String s) {
        if (listener != null) {
            // The listener always receives "" as its third argument, so a value given to the
            // three-argument form never reaches it.
            listener.openFileChooser(valueCallback, s, "");
        }
    }

    @Override
    public void openFileChooser(final ValueCallback<Uri> valueCallback, final String s, final String s2) {
        // Drops s2 and goes through the two-argument form, so all three overloads end at the same
        // null-checked listener call.
        this.openFileChooser(valueCallback, s);
    }
}
