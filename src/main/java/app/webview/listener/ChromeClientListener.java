/*
 * Callbacks mirroring android.webkit.WebChromeClient, registered on a KWebView2 through
 * setWebViewChromeClient. They cover load progress, the page title and icon, JavaScript alert,
 * confirm, prompt and before-unload dialogs, geolocation and other permission requests,
 * full-screen custom views, the video poster and loading views, file choosers, console messages,
 * and opening and closing windows. Parameters use the platform webkit types, so implementations
 * get the same callback objects a WebChromeClient would receive.
 */
package app.webview.listener;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface ChromeClientListener {
    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    void onReceivedIcon(Bitmap bitmap);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onShowCustomViewWithOrientation(View view, int originalOrientation, WebChromeClient.CustomViewCallback callback);

    void onGeolocationPermissionsHidePrompt();

    Bitmap getDefaultVideoPoster();

    View getVideoLoadingProgressView();

    void onPermissionRequest(PermissionRequest request);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    boolean onJsTimeout();

    boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult js);

    boolean onJsConfirm(String url, String message, JsResult js);

    void onHideCustomView();

    void onCloseWindow();

    boolean onJsBeforeUnload(String url, String message, JsResult js);

    /**
     * Takes an untyped ValueCallback plus raw accept-type and capture strings, next to the newer
     * onShowFileChooser below.
     */
    void openFileChooser(ValueCallback filePathCallback, String acceptType, String capture);

    boolean onJsAlert(String url, String message, JsResult js);

    void onPermissionRequestCanceled(PermissionRequest request);

    boolean onShowFileChooser(ValueCallback filePathCallback, WebChromeClient.FileChooserParams params);

    boolean onCreateWindow(View view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
