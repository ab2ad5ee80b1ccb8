package app.webview.listener;

/**
 * Navigation hooks, one per action; none take arguments or return values.
 */
public interface NavigationCallbacks {
    void onStart();

    void onStop();

    void onRefresh();

    void onForward();

    void onBack();

    void onHome();
}
