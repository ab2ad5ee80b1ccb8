/*
 * Holds one process-wide manager that wires up the web layer. At construction it creates the
 * WebView factory, initialises the browser database, loads the settings and initialises ad
 * blocking. Callers must run init before getInstance, then create the tab model with an activity
 * and release it when done. The cookie store and the data clearer are built lazily on first
 * request.
 */
package app.component;

import android.app.Activity;
import android.content.Context;

import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.core.impl.tabmodel.TabModelImpl;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import app.adblock.AdblockManager;

import app.webview.BrowsingDataClearer;
import app.webview.CookieStoreImpl;
import app.webview.WebViewClientFactory;

import app.webview.listener.JsBridge;
import app.webview.listener.NavigationCallbacks;
import app.webview.listener.WebViewFactory;

/**
 * 网页配置以及各种开关管理类
 */
public class WebSettingsManager {

    /**
     * Set only by init and null until then, so getInstance called before init returns null.
     */
    public static WebSettingsManager instance;
    public JsBridge cookieStore;
    public NavigationCallbacks browsingDataClearer;
    public TabModel2 tabModel;
    public final Context context;
    public final WebViewFactory webViewFactory;
    public final IWebSettings webSettings;

    /**
     * Runs its steps in a fixed order: factory, database, settings, then ad blocking.
     * webViewFactory and webSettings are final, so they stay fixed for the manager's life.
     */
    public WebSettingsManager(Context context) {
        this.context = context;

        webViewFactory = new WebViewClientFactory();

        BrowserDatabase.getInstance().initDatabase(context);

        webSettings = AppSettings.getInstance(context);

        AdblockManager.getInstance().init(context);
    }

    public static WebSettingsManager getInstance() {
        return instance;
    }

    /**
     * A second call is ignored even with a different context, so the first context is kept for the
     * life of the process.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new WebSettingsManager(context);
        }
    }

    /**
     * Creates a model only if none exists. A call with another activity or mode while one is alive
     * keeps the old model, so releaseTabModel must come first to switch.
     */
    public void createTabModel(
            Activity activity, int mode) {


            if (tabModel == null)
                tabModel = new TabModelImpl(activity, mode);

    }

    /**
     * Destroys the current model if there is one and always clears the field, so a later
     * createTabModel builds a fresh one.
     */
    public void releaseTabModel() {
        if (tabModel != null)
            tabModel.destroy();
        tabModel = null;


    }

    /**
     * Built on first request and reused afterwards; the JsBridge returned is a CookieStoreImpl
     * bound to the manager's context.
     */
    public JsBridge getCookieStore() {
        if (cookieStore == null) {
            cookieStore = new CookieStoreImpl(context);
        }
        return cookieStore;
    }

    public TabModel2 getTabModel() {
        return tabModel;
    }

    public NavigationCallbacks getBrowsingDataClearer() {
        if (browsingDataClearer == null) {
            browsingDataClearer = new BrowsingDataClearer(context);
        }
        return browsingDataClearer;
    }

    public IWebSettings getWebSettings() {
        return webSettings;
    }

    public WebViewFactory getWebViewFactory() {
        return webViewFactory;
    }
}
