/*
 * Operations that clear stored history, form data, cache, HTTP auth credentials, passwords and
 * geolocation permissions.
 */
package app.webview.listener;

public interface NavigationCallbacks {
    void clearHistory();

    void clearFormData();

    void clearCache();

    void clearHttpAuthCredentials();

    void clearPasswords();

    void clearGeolocationPermissions();
}
