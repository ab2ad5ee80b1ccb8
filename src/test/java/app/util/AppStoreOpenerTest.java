package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.menu.MenuHostActivity;

/**
 * Rating the app opens its page in the store app, or the store's web page when no store app
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreOpenerTest {

    private static void answer(MenuHostActivity activity, String scheme) {
        ComponentName component = new ComponentName("handler." + scheme, "handler." + scheme + ".View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void opensTheStoreApp() {
        MenuHostActivity activity = Robolectric.buildActivity(MenuHostActivity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
        answer(activity, "market");
        AppStoreOpener.open(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), started.getData());
    }

    @Test
    public void fallsBackToTheWebPage() {
        MenuHostActivity activity = Robolectric.buildActivity(MenuHostActivity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
        answer(activity, "https");
        AppStoreOpener.open(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()), started.getData());
    }
}
