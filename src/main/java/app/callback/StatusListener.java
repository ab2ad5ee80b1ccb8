package app.callback;

/**
 * Receives status text and loading-state changes.
 */
public interface StatusListener {
    void onMessage(String message);
    void onLoading(boolean loading);
}
