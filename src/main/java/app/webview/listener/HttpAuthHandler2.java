/*
 * Passed to WebViewClientListener.onReceivedHttpAuthRequest; answered by proceed with credentials,
 * or by cancel.
 */
package app.webview.listener;

public interface HttpAuthHandler2 {
    void proceed(String username, String password);

    String getHost();

    String getRealm();

    void cancel();
}
