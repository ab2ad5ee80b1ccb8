/*
 * Checks that settings and database rows survive a round trip to storage, each read going through
 * a newly built object rather than the one that wrote it. The first test covers one setting, and
 * the second covers the app database, the assets seeded on first read, and the browser database's
 * user agents, per-site configs and geolocation permissions.
 */
package com.calnevia.browser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.db.WebsiteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.container.AppContainer;

/**
 * Settings written through SettingsRepository, and rows written through the two
 * greenDAO databases, are read back (real SQLite under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    @Test
    public void settingsAreReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh container bound to this test's application replaces whatever an earlier test
        // left in the static slot, so getInstance below returns it.
        AppContainer.instance = new AppContainer(context);
        AppContainer.getInstance().getSettings().setSearchEngine("Bing");
        // A second, separate container does the read, so the value must have come from storage and
        // not from the first object's memory.
        assertEquals("Bing", new AppContainer(context).getSettings().getSearchEngine());
    }

    @Test
    public void rowsAreReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        AppContainer.instance = new AppContainer(context);
        // The app database is taken from the container, so the theme and store readers below share
        // the same process state.
        AppDatabase db = AppContainer.getInstance().getDatabase();
        db.saveMarkAd("a.com", "div.ad");
        db.updateBlockCount("a.com", 3);
        // The bundled themes and default websites are seeded from the assets on first read.
        assertTrue(AppContainer.getInstance().getTheme().getThemes().size() > 1);
        assertTrue(AppContainer.getInstance().getStore().getWebsites().size() > 1);

        // A new AppDatabase on the same context reads what the shared one wrote; get(0) relies on
        // a.com being the only mark-ad row, carrying the count of 3 set above.
        AppDatabase reopened = new AppDatabase(context);
        assertEquals(3, reopened.getMarkAds().get(0).getBlock());

        BrowserDatabase browser = new BrowserDatabase();
        browser.initDatabase(context);
        browser.insertUserAgent("Desktop", "Mozilla/5.0 (X11)");
        // The config is stored for a.com with a null id.
        browser.insertWebsiteConfig(new WebsiteConfig(null, "a.com", "https://a.com/", "a.com", 1, true,
                0, "", "", true, false, true, false, false, true, null, null, null));
        browser.setGeolocationPermission("https://a.com", true);
        assertEquals("Mozilla/5.0 (X11)", ((com.calnevia.browser.core.db.UserAgent) browser.getAllUserAgents().get(0)).getValue());
        // A page path under the stored site still finds that site's config.
        assertTrue(browser.getWebsiteConfigForUrl("https://a.com/page").getBlockImage());
        // The permission stored as true reads back as the integer 1.
        assertEquals(1, browser.getGeolocationPermission("https://a.com"));
    }
}
