package com.calnevia.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.customview.widget.ViewDragHelper;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.settings.browsing.BrowserSettingsActivity;
import com.calnevia.commonview.swipeback.SwipeBackLayout;
import com.calnevia.tools.downloader.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;

/**
 * Slide back on a settings screen opened from the main screen's menu: a drag from the left edge
 * let go past the threshold finishes the screen; one from elsewhere, or let go short of it, does not.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {
    private ActivityController<BrowserActivity> controller;

    @Before
    public void startAnew() throws Exception {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        MainThreadDispatcher.INSTANCE = new MainThreadDispatcher();
        RuntimeEnvironment.getApplication().onCreate();
        DownloadService.running = true;
    }

    @After
    public void stop() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        DownloadService.running = false;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The main screen as the launcher starts it, its menu's Settings row (handed to the menu's own
     * item listener, as a tap on the row does), then Browser settings.
     */
    private BrowserSettingsActivity openBrowserSettings() {
        controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class)).setup();
        idle(0);
        BrowserActivity main = controller.get();
        main.popupMenu.new PopupMenuItemListener().onItemClick(R.id.popupmenu_settings);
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
