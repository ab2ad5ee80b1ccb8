/*
 * Download callback set through KWebView2.setDownloadListener, with
 * android.webkit.DownloadListener's parameters.
 */
package app.webview.listener;

public interface DownloadListener2 {
    void onDownloadStart(String url, String userAgent, String contentDisposition,
                         String mimetype, long contentLength);
}
