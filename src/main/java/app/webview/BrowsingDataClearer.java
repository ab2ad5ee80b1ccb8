/*
 * Implements the NavigationCallbacks clearing actions by calling the matching WebView storage
 * singletons and the browser database. Every action wraps its work in a try that prints and
 * swallows any Exception. A failure therefore never reaches the caller, and the void methods give
 * no sign of success or failure.
 */
package app.webview;

import android.content.Context;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;

import app.webview.listener.NavigationCallbacks;

public class BrowsingDataClearer implements NavigationCallbacks {

    public Context context;
    public WebViewDatabase webViewDatabase;

    public BrowsingDataClearer(Context context) {
        this.context = context;
        // Fetched once at construction and reused by the form, password and HTTP-auth clearers.
        webViewDatabase = WebViewDatabase.getInstance(context);
    }

    @Override
    public void clearHistory() {
        try {
            // History is removed here by deleting the database entries that are not bookmarked.
            BrowserDatabase.getInstance().deleteUnbookmarkedBookmarks();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearFormData() {
        try {
            webViewDatabase.clearFormData();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not part of NavigationCallbacks; clearCache calls it first. It has its own try, so a storage
     * failure does not stop the cache steps.
     */
    public void clearWebStorage() {
        try {
            WebStorage.getInstance().deleteAllData();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCache() {
        try {
            // Steps run in order: web storage, then the current tab's cache, then the shared
            // cache. With no tab model or no current tab, the tab step is skipped. An exception in
            // the tab step skips the throwaway WebView, because both share this try.
            clearWebStorage();
            TabModel2 tabModel = WebSettingsManager.getInstance().getTabModel();
            if (tabModel != null) {
                Tab2 tab = tabModel.getCurrentTab();
                if (tab != null)
                    tab.clearCache(true);
            }

            // WebView cache is shared by the whole app, so a throwaway instance clears it
            WebView webView = new WebView(this.context);
            webView.clearCache(true);
            webView.destroy();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearHttpAuthCredentials() {
        try {
            webViewDatabase.clearHttpAuthUsernamePassword();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearPasswords() {
        try {
            webViewDatabase.clearUsernamePassword();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearGeolocationPermissions() {
        try {
            GeolocationPermissions.getInstance().clearAll();
        }catch (Exception e) {
           e.printStackTrace();
        }
    }

}
