/*
 * Checks BottomSettingActivity together with a MultiBottombar built in a separate activity. A
 * subscriber registered with MainThreadDispatcher records each message's what, and on 257 moves
 * that bar to the stored mode, so the test sees both the stored value and its effect on an open
 * browser. Tapping the url2 preview is expected to store mode 4. The subscriber is removed in
 * finally so a failed assertion leaves no listener behind for later tests. A second test opens the
 * screen with nightMode set and checks the night styling.
 */
package com.calnevia.browser.settings.bottombar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.ui.bottombar.MultiBottombar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.eventbus.Experimental;

/**
 * The bottom-bar style screen shows the six styles, stores the one tapped and posts 257, on which
 * an open browser's bottom bar switches to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomSettingActivityTest {

    /**
     * Every what received, in order; the test expects exactly one 257.
     */
    final List<Integer> messages = new ArrayList<>();
    /**
     * The bar of the open browser, moved by the subscriber.
     */
    MultiBottombar openBrowsersBar;

    /** Does on 257 what the browser screen does: shows the stored style. */
    public class Browser {
        @Experimental
        public void onSettingsChanged(TaggedMessage message) {
            // Records every message before filtering, so extra or missing posts show up in the
            // list check.
            messages.add(message.getWhat());
            // Only 257 makes the bar reread the stored mode.
            if (message.getWhat() == 257) {
                openBrowsersBar.setPosition(AppContainer.getInstance().getSettings().getBottomBarMode());
            }
        }
    }

    @Before
    public void startAnew() {
        // Cleared before onCreate so each test starts from freshly built settings.
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void storesTheTappedStyleAndTheOpenBrowserSwitches() {
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        openBrowsersBar = new MultiBottombar(browser);
        // Starts the bar at the stored mode so the later switch to url2 is an observable change.
        openBrowsersBar.setPosition(AppContainer.getInstance().getSettings().getBottomBarMode());
        Browser subscriber = new Browser();
        MainThreadDispatcher.getInstance().register(subscriber);
        try {
            BottomSettingActivity screen = Robolectric.buildActivity(BottomSettingActivity.class).setup().get();
            assertEquals(View.VISIBLE, screen.bottombar1Selected.getVisibility());

            // The url2 preview maps to mode 4; its marker shows and the previous style's marker
            // hides.
            screen.findViewById(R.id.bottombar_url2_layout).performClick();

            assertEquals(4, AppContainer.getInstance().getSettings().getBottomBarMode());
            assertEquals(View.VISIBLE, screen.bottombarUrl2Selected.getVisibility());
            assertEquals(View.GONE, screen.bottombar1Selected.getVisibility());
            assertEquals(List.of(257), messages);
            // The open bar now uses urlBottombar2, and standardBottombar1 is hidden.
            assertEquals(openBrowsersBar.urlBottombar2, openBrowsersBar.currentBottombar);
            assertEquals(View.GONE, openBrowsersBar.standardBottombar1.getVisibility());

            // Opened again, the screen marks the stored style; the previews do not react to taps.
            BottomSettingActivity again = Robolectric.buildActivity(BottomSettingActivity.class).setup().get();
            assertEquals(View.VISIBLE, again.bottombarUrl2Selected.getVisibility());
            assertEquals(false, again.bottombarUrl2.urlTextView.isClickable());
        } finally {
            MainThreadDispatcher.getInstance().unregister(subscriber);
        }
    }

    @Test
    public void opensInNightModeWithNightBars() {
        // With nightMode true, the title is activated and the previews are built in night mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomSettingActivity.class).putExtra("nightMode", true);
        BottomSettingActivity screen = Robolectric.buildActivity(BottomSettingActivity.class, intent).setup().get();
        assertEquals(true, screen.title.isActivated());
        assertEquals(true, screen.bottombar3.nightMode);
        assertEquals(true, screen.bottombarUrl3.nightMode);
    }
}
