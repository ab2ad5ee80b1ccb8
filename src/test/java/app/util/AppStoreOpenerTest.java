/*
 * Reaches the settings screen as a user does, through the main screen's popup and tools menus,
 * builds it from the intent that was started, and taps its rate row twice. checkActivities(true)
 * makes a start fail when no activity resolves the intent. So the first tap, with only an https
 * handler registered, lands on the web page, and the second, once a market handler exists too,
 * opens the store URI.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.MainScreen;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.settings.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings' rate row, on the screen the main screen's tools menu opens: it opens the app's
 * page in the store app, or the store's web page when no store app answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreOpenerTest {

    @Rule
    public final MainScreen screen = new MainScreen();

    private static void answer(Application app, String scheme) {
        // Registers a made-up activity per scheme with a VIEW filter in the DEFAULT category, so
        // implicit view intents with that scheme resolve to it.
        ComponentName component = new ComponentName("handler." + scheme, "handler." + scheme + ".View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void rateRowOpensTheStoreAppOrElseTheWebPage() {
        BrowserActivity main = screen.launch();
        screen.openPage("https://page.example/");
        MainScreen.tap(main.bottombar.currentBottombar.findViewById(R.id.nav_menu));
        MainScreen.tapItem(main.popupMenu.popupMenu.recyclerView, R.id.popupmenu_more_tools);
        // The clear-data row starts the settings screen whose intent is built into an activity
        // next.
        MainScreen.tapItem(main.popupMenu.toolsMenu.recyclerView, R.id.popupmenu_clear_data);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);

        answer(app, "https");
        settings.rateAppRow.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        // Only https resolves at this point, so the row opens the web page with the app's package
        // as the id.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()), started.getData());

        answer(app, "market");
        settings.rateAppRow.performClick();
        started = shadowOf(settings).getNextStartedActivity();
        // The https handler is still registered; once market also resolves, the store URI is
        // chosen ahead of the web page.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), started.getData());
    }
}
