/*
 * Exposes methods to page JavaScript through Android's @JavascriptInterface annotation, so a
 * script can call them by name once an instance is registered on a WebView. The constructor keeps
 * the Context and the KWebView2 host. The shown method bodies read neither of them, and the
 * methods that return a value hand back fixed values.
 */
package browser.media;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.webview.listener.KWebView2;

public class ClientJsBridge {

    public final KWebView2 host;
    public final Context context;

    public ClientJsBridge(Context context, KWebView2 host){
        this.context = context;
        this.host = host;
    }

    /**
     * Android calls these methods on a WebView background thread, not the UI thread, so any body
     * added here must post UI work to the main thread.
     */
    @JavascriptInterface
    public String getClientClipboardContent(){
        // The script receives an empty string rather than null, so page code can treat the result
        // as text without a null check.
        return "";
    }

    @JavascriptInterface
    public void clearClientClipboardContent(){
    }

    @JavascriptInterface
    public void copyToClipBoard(String url){
    }

    @JavascriptInterface
    public void showLoadingV1(){
    }

    @JavascriptInterface
    public boolean dismissLoadingV1(){
        // Always reports true to the calling script.
        return true;
    }

    @JavascriptInterface
    public void log(String message){
    }

    @JavascriptInterface
    public void loadUrlInBackgroundWebViewWithHeaders(String url, String headers){
    }

    @JavascriptInterface
    public void loadUrlInBackgroundWebView(String url){
    }

    @JavascriptInterface
    public void onSearchParentLink(String packedData){
    }

    @JavascriptInterface
    public void requestUrlInClient(String jsonData) {
    }


    @JavascriptInterface
    public void onMediaDetected(String result) {
    }


    @JavascriptInterface
    public void onError(String result) {

    }

    @JavascriptInterface
    public void onLoginSuccess() {
    }

    @JavascriptInterface
    public void onLoginDetected(String result) {
    }

    @JavascriptInterface
    public void onEvent(String eventType, String message) {

    }

    @JavascriptInterface
    public String getProductCode() {
        // A fixed identifier string that page scripts can read.
        return "puredownloader";
    }

    @JavascriptInterface
    public void startDetect(String url) {
    }

    @JavascriptInterface
    public int getWebViewType() {
        // A fixed value that the script receives as a JavaScript number.
        return 1;
    }

}
