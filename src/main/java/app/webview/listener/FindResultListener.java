/*
 * Receives match counts for findAllAsync and findNext; registered through
 * KWebView2.setFindListener.
 */
package app.webview.listener;

public interface FindResultListener {
    void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
}
