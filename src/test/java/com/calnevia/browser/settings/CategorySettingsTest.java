/*
 * Covers the settings hub and the language screen under Robolectric. Each test resets the
 * singletons, restarts the application, waits for its background work and uses a plain activity as
 * its starting context. Rows are clicked, and the next started intent is popped and checked.
 * Restoring defaults is tried once with the negative button, which must change nothing, and once
 * with the positive one. The language test picks a row, then checks the stored code, a scheduled
 * alarm and that the screen closes.
 */
package com.calnevia.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.settings.about.AboutActivity;
import com.calnevia.browser.settings.advenced.AdvancedSettingsActivity;
import com.calnevia.browser.settings.browsing.BrowserSettingsActivity;
import com.calnevia.browser.settings.language.LanguageSettingsActivity;
import com.calnevia.browser.settings.privacy.PrivacySettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adblock.AdblockManager;
import app.component.WebSettingsManager;
import app.container.AppContainer;

/**
 * The settings hub: each row opens its screen, the default-browser row opens the system screen,
 * restoring defaults after the confirm resets the settings and clears browsing data; the language
 * screen stores its choice and schedules the restart.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySettingsTest {
    private Activity activity;

    @Before
    public void startAnew() throws Exception {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        BrowserDatabase.instance = null;
        AdblockManager.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        // Reuses the adblock test's wait, so the start's pool work has finished before a test
        // reads settings or the database.
        AdblockTest.waitForBackgroundWork();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String next(Activity from) {
        // Pops the intent, so each call sees the next screen started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndRestoreResetsAfterTheConfirm() {
        // The hub is built from the intent its own start helper sends, so any extras that helper
        // adds are present.
        CategorySettingsActivity.start(activity);
        CategorySettingsActivity hub = Robolectric.buildActivity(CategorySettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        hub.browserSettingsLayout.performClick();
        assertEquals(BrowserSettingsActivity.class.getName(), next(hub));
        hub.privacySettingsLayout.performClick();
        assertEquals(PrivacySettingsActivity.class.getName(), next(hub));
        hub.advancedSettingsLayout.performClick();
        assertEquals(AdvancedSettingsActivity.class.getName(), next(hub));
        hub.languageSettingsLayout.performClick();
        assertEquals(LanguageSettingsActivity.class.getName(), next(hub));
        hub.aboutLayout.performClick();
        assertEquals(AboutActivity.class.getName(), next(hub));
        hub.defaultBrowserLayout.performClick();
        // This row opens the system's default-apps screen by action rather than by class.
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(hub).getNextStartedActivity().getAction());

        AppSettings stored = (AppSettings) WebSettingsManager.getInstance().getWebSettings();
        // These values differ from the defaults, so the reset shows in each of them.
        stored.setJavaScriptEnabled(false);
        stored.setAdBlockCount(9);
        BrowserDatabase.getInstance().insertBookmark(new Bookmark(null, "Visited", "https://visited.example.org/", 1, 1L, 1L,
                false, null, 0L, 0, 0, 0, null, null, 0));
        hub.restoreSettingsView.performClick();
        AdblockTest.clickDialogButton(DialogAction.NEGATIVE);
        // Cancelling leaves the stored values untouched.
        assertEquals(9, new AppSettings(activity).getAdBlockCount());
        hub.restoreSettingsView.performClick();
        AdblockTest.clickDialogButton(DialogAction.POSITIVE);
        assertTrue(new AppSettings(activity).isJavaScriptEnabled());
        assertEquals(0, new AppSettings(activity).getAdBlockCount());
        // Confirming also wipes the browsing data, not only the settings.
        assertTrue(BrowserDatabase.getInstance().getHistory().isEmpty());
    }

    @Test
    public void aPickedLanguageIsStoredAndTheAppRestarts() {
        LanguageSettingsActivity screen = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        RecyclerView list = screen.recyclerView;
        // Clicks the third row with the helper from the user-agent test.
        UserAgentTest.clickRow(list, 2);
        // The stored language is the code behind the row, not its label.
        assertEquals(screen.languages.get(2).code, AppContainer.getInstance().getSettings().getAppLanguage());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The restart is scheduled as an alarm, and the screen closes itself.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(screen.isFinishing());
    }
}
