/*
 * Calls a bridge method by name, which returns a string, and releases the bridge.
 */
package app.webview.listener;

public interface JsBridge {
    String call(String method);

    void release();
}
