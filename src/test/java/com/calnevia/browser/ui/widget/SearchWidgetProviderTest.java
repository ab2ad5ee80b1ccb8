/*
 * Creates a widget from SearchWidgetProvider through Robolectric's AppWidgetManager shadow and
 * checks that the view built for it holds the search bar and the scan button. It then reads the
 * two PendingIntents the provider builds. Both must start BrowserActivity, each with its own
 * action.
 */
package com.calnevia.browser.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home-screen widget's update lays out the search bar and the scan button, each opening the
 * main screen with its own action (the main screen's test follows both actions to their screens).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetProviderTest {

    @Test
    public void updateGivesTheSearchBarAndTheScanButtonTheirIntents() {
        Application app = RuntimeEnvironment.getApplication();
        // createWidget inflates R.layout.search_widget_layout for a new widget id, and getViewFor
        // returns the view made for that id.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(SearchWidgetProvider.class, R.layout.search_widget_layout);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertNotNull(widget.findViewById(R.id.search_bar_layout));
        assertNotNull(widget.findViewById(R.id.qrcode));

        PendingIntent search = SearchWidgetProvider.getSearchPendingIntent(app);
        PendingIntent scan = SearchWidgetProvider.getQrCodePendingIntent(app);
        // Each PendingIntent must launch an activity rather than send a broadcast or start a
        // service.
        assertTrue(shadowOf(search).isActivityIntent());
        assertTrue(shadowOf(scan).isActivityIntent());
        Intent searchIntent = shadowOf(search).getSavedIntent();
        Intent scanIntent = shadowOf(scan).getSavedIntent();
        assertEquals("com.calnevia.browser.ACTION_SEARCH_WIDGET_CLICK", searchIntent.getAction());
        assertEquals("com.calnevia.browser.ACTION_QRCODE_WIDGET_CLICK", scanIntent.getAction());
        assertEquals(BrowserActivity.class.getName(), searchIntent.getComponent().getClassName());
        assertEquals(BrowserActivity.class.getName(), scanIntent.getComponent().getClassName());
        // The search intent carries FLAG_ACTIVITY_NEW_TASK, so it can start BrowserActivity from
        // outside any existing task.
        assertTrue((searchIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
