/*
 * Forwards WebView chrome events to one ChromeClientListener held in delegate. Most calls drop the
 * WebView argument, and where WebView expects a return value the listener's answer is handed back.
 * The owner installs the adapter on the WebView and later calls setDelegate. Most overrides
 * dereference delegate with no check, so a listener has to be set before WebView starts firing
 * events. Only the file chooser paths handle a missing delegate, and the three openFileChooser
 * overloads, which carry no @Override, all funnel into the two-argument form.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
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

import app.webview.listener.ChromeClientListener;

/**
 * 把 WebChromeClient 的回调转发给监听器
 */
public class ChromeClientAdapter extends WebChromeClient {
    /**
     * Public and replaceable at any time; each callback reads it when the event fires, so a new
     * listener takes effect on the next event.
     */
    public ChromeClientListener delegate;

    public void setDelegate(ChromeClientListener delegate) {
        this.delegate = delegate;
    }

    /**
     * 获取默认的视频海报
     */

    @Override
    public Bitmap getDefaultVideoPoster() {
        return this.delegate.getDefaultVideoPoster();
    }

    /**
     * 视频加载时显示的视图
     */
    @Override
    public View getVideoLoadingProgressView() {
        return this.delegate.getVideoLoadingProgressView();
    }

    /**
     * 关闭窗口
     */
    @Override
    public void onCloseWindow(WebView window) {
        // The closing WebView is dropped, so the listener only learns that a window closed.
        this.delegate.onCloseWindow();
    }

    /**
     * 控制台消息
     */

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return delegate.onConsoleMessage(consoleMessage);
    }

    /**
     * 请求创建新窗口
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Unlike most forwards, the WebView and resultMsg pass through, because the listener needs
        // resultMsg to hand back a new window.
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

    /**
     * 退出全屏视图时
     */
    @Override
    public void onHideCustomView() {
        delegate.onHideCustomView();
    }

    /**
     * 用于拦截 alert 弹出框
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The listener's boolean tells WebView whether the dialog was handled; when true, the
        // listener must later confirm or cancel result.
        return delegate.onJsAlert(url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(final WebView view, final String url, final String message, final JsResult result) {
        return this.delegate.onJsBeforeUnload(url, message, result);
    }

    /**
     * 用于拦截 confirm 弹出框
     */

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return delegate.onJsConfirm(url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // defaultValue is forwarded so the listener can prefill its prompt; a handled prompt is
        // answered through result.
        return delegate.onJsPrompt(url, message, defaultValue, result);
    }
    @Override
    public boolean onJsTimeout() {
        return delegate.onJsTimeout();
    }

    /**
     * 网页请求权限
     */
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
        this.delegate.onReceivedTitle(title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        delegate.onShowCustomView(view, callback);
    }

    /**
     * 显示全屏视图，带请求的屏幕方向
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The orientation overload goes to onShowCustomViewWithOrientation rather than
        // onShowCustomView, so the listener can tell the two apart.
        delegate.onShowCustomViewWithOrientation(view, requestedOrientation, callback);
    }

    /**
     * Uri[]为当前选中的文件列表，没有监听时返回true
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // With no delegate the method returns true without touching filePathCallback; otherwise
        // the listener's answer is returned and the listener owns the callback.
        return delegate != null ? delegate.onShowFileChooser(filePathCallback, fileChooserParams) : true;
    }

    /**
     * 旧版文件选择回调，转发给监听器
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        // Fills in an empty capture string; a null delegate makes the call a no-op.
        if (delegate != null)
            delegate.openFileChooser(uploadFile, acceptType, "");
    }

    /**
     * 旧版文件选择回调，不带类型
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        // Example: openFileChooser(cb) becomes openFileChooser(cb, "") and reaches the listener as
        // (cb, "", "").
        this.openFileChooser(uploadFile, "");
    }

    /**
     * 旧版文件选择回调，忽略 capture 参数
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String _capture) {
        // capture is discarded, so the listener always receives "" for it from this path.
        this.openFileChooser(uploadFile, acceptType);
    }
}
