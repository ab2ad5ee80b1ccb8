package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnevia.browser.MainScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A link in the main screen's page to an app that is not installed opens the app's page in the
 * store app, or the store's web page when no store app answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreOpenerTest {

    @Rule
    public final MainScreen screen = new MainScreen();

    private static void answer(Application app, String scheme) {
        ComponentName component = new ComponentName("handler." + scheme, "handler." + scheme + ".View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void opensTheStoreAppOrElseTheWebPage() {
        screen.launch();
        WebView page = (WebView) screen.openPage("https://page.example/").getContentView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        String link = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end";

        answer(app, "https");
        assertTrue(client.shouldOverrideUrlLoading(page, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.scanner"), started.getData());

        answer(app, "market");
        assertTrue(client.shouldOverrideUrlLoading(page, link));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.scanner"), started.getData());
    }
}
