package com.calnevia.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.MainScreen;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.settings.browsing.BrowserSettingsActivity;
import com.calnevia.commonview.swipeback.SwipeBackLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Slide back on a settings screen opened from the main screen's menu: a drag from the left edge
 * let go past the threshold finishes the screen; one from elsewhere, or let go short of it, does not.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {
    @Rule
    public final MainScreen mainScreen = new MainScreen();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The main screen as the launcher starts it, its menu's Settings row, then Browser settings. */
    private BrowserSettingsActivity openBrowserSettings() {
        BrowserActivity main = mainScreen.launch();
        MainScreen.tap(main.bottombar.currentBottombar.findViewById(R.id.nav_menu));
        MainScreen.tap(main.popupMenu.popupMenu.findViewById(R.id.popupmenu_settings));
        CategorySettingsActivity hub = Robolectric.buildActivity(CategorySettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle(0);
        hub.browserSettingsLayout.performClick();
        BrowserSettingsActivity screen = Robolectric.buildActivity(BrowserSettingsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        idle(0);
        return screen;
    }

    /**
     * Drags through the screen's window from x = from to x = to, holds still, lets go, and runs
     * the settling to its end as the draw passes would.
     */
    private static void drag(BrowserSettingsActivity screen, float from, float to) {
        View decor = screen.getWindow().getDecorView();
        float y = decor.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_UP, to, y, 0));
        SwipeBackLayout layout = screen.getSwipeBackLayout();
        while (layout.dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
            idle(16);
            layout.computeScroll();
        }
        idle(0);
    }

    @Test
    public void anEdgeDragLetGoPastTheThresholdFinishesTheScreen() {
        BrowserSettingsActivity screen = openBrowserSettings();
        int width = screen.getWindow().getDecorView().getWidth();
        drag(screen, 2, width * 0.6f);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDragFromAwayFromTheEdgeOrLetGoShortOfTheThresholdLeavesItOpen() {
        BrowserSettingsActivity screen = openBrowserSettings();
        int width = screen.getWindow().getDecorView().getWidth();
        drag(screen, width * 0.3f, width * 0.9f);
        assertEquals(0, screen.getSwipeBackLayout().contentView.getLeft());
        drag(screen, 2, width * 0.2f);
        assertEquals(0, screen.getSwipeBackLayout().contentView.getLeft());
        assertFalse(screen.isFinishing());
    }
}
