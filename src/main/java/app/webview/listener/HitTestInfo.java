/*
 * Type and extra string of one hit test, as returned by KWebView2.getHitTestResult.
 */
package app.webview.listener;

public interface HitTestInfo {
    String getExtra();

    int getType();
}
