/*
 * Untyped result callback, which saveWebArchive uses to deliver its outcome.
 */
package app.webview.listener;

public interface ValueReceiver {
    void onReceiveValue(Object value);
}
