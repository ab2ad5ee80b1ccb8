package com.calnevia.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.tools.downloader.DownloadService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;

/**
 * The main screen as the launcher starts it, for tests that drive it: the settings, tab model and
 * event bus made anew before each test, as BrowserActivityTest does, and the screen closed after.
 */
public class MainScreen extends ExternalResource {

    public ActivityController<BrowserActivity> controller;

    @Override
    protected void before() throws Exception {
        // Activities that earlier tests left open stay in AppCompat's list, and a night-mode change
        // would recreate them too: only this test's screen is to be themed.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        MainThreadDispatcher.INSTANCE = new MainThreadDispatcher();
        RuntimeEnvironment.getApplication().onCreate();
        // exitBrowser ends the process unless a download runs; no test may end the JVM.
        DownloadService.running = true;
    }

    @Override
    protected void after() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        DownloadService.running = false;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Starts the screen from the launcher's intent and lets its first layout pass run. */
    public BrowserActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class));
    }

    /** Starts the screen from the intent and lets its first layout pass run. */
    public BrowserActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Loads the page in the current tab, the home tab the screen starts with. */
    public Tab2 openPage(String url) {
        Tab2 tab = controller.get().tabManager.getCurrentTab();
        tab.loadUrlDefault(url);
        idle();
        return tab;
    }

    /** Taps the view, then lets the layout passes and what the tap posted run. */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Taps the item with the id in a grid of the popup or tools menu. */
    public static void tapItem(RecyclerView grid, int itemId) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Integer.valueOf(itemId).equals(grid.getChildAt(i).getTag())) {
                tap(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    /** Runs what the main looper has due: posted work, layout passes and their listeners. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
    }
}
