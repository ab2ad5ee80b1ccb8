/*
 * Builds one shared set of the app's data sources from a single Context: settings, database,
 * search engines, website store and themes. init creates that instance only on its first call and
 * runs the settings version check. Later calls do nothing, even with another Context. getInstance
 * returns null until init has run.
 */
package app.container;

import android.content.Context;

import com.calnevia.browser.database.AppDatabase;

import search.DefaultSearchEngineSource;
import search.SearchEngineSource;

import theme.ThemeRepository;
import theme.ThemeSource;

import app.theme.SettingsRepository;
import app.theme.SettingsSource;

import app.website.WebsiteStore;
import app.website.WebsiteStoreImpl;

public class AppContainer {

    public static AppContainer instance;
    public final Context context;
    public final AppDatabase database;
    public final SettingsSource settings;
    public final SearchEngineSource search;
    public final WebsiteStore store;
    public final ThemeSource theme;


    public AppContainer(Context context) {
        this.context = context;
        this.settings = new SettingsRepository(context);
        this.database = new AppDatabase(context);
        this.search = new DefaultSearchEngineSource(context);
        this.store = new WebsiteStoreImpl(context);
        // This must come after the database is assigned. The theme repository reads the theme list
        // from that database, and may seed it, while it is being constructed.
        this.theme = new ThemeRepository(context,database);
    }

    public static AppContainer getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new AppContainer(context);
            // Records the installed version once per process; a first run logs the install referrer.
            instance.settings.checkVersion();
        }
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public SettingsSource getSettings() {
        return settings;
    }

    public SearchEngineSource getSearch() {
        return search;
    }

    public WebsiteStore getStore() {
        return this.store;
    }

    public ThemeSource getTheme() {
        return theme;
    }
}
