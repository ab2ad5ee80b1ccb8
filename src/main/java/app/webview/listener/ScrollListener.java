package app.webview.listener;

/**
 * Declares no methods; setOnScrollChangedListener accepts it only as a marker type.
 */
public interface ScrollListener {
}
