/*
 * Checks the tab switcher against the live tab model. Each test starts from a launched main screen
 * with two tabs and the switcher opened from the bottom bar. The tests then tap rows, the close
 * button, the title and the incognito button, and compare what the tab model and the list show
 * afterwards.
 */
package com.calnevia.browser.ui.multiwindow;

import static com.calnevia.browser.MainScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.MainScreen;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.plus.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.browser.tabs.Tab2;

/**
 * The main screen's tab switcher, opened from the bottom bar: it lists the open tabs and selects,
 * closes and opens tabs through the tab model; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiWindowManagerTest {

    @Rule
    public final MainScreen screen = new MainScreen();

    BrowserActivity activity;
    MultiWindowManager manager;
    RecyclerView list;

    @Before
    public void openTwoTabs() {
        // launch() gives the activity whose tabManager, bottombar and multiWindowManager every
        // test reads.
        activity = screen.launch();
        screen.openPage("https://a.example/");
        activity.tabManager.openTab("https://b.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        // Runs pending main-thread work before the switcher is opened, so its list is built from
        // both tabs.
        MainScreen.idle();
        tap(activity.bottombar.currentBottombar.findViewById(R.id.nav_multitabs));
        manager = activity.multiWindowManager;
        // The view with android.R.id.list inside the switcher holds the tab rows, and row i
        // matches tab i of the current model, as the close test checks.
        list = manager.multiWindow.findViewById(android.R.id.list);
    }

    /**
     * Reads the URL text of a shown row. The row must already be laid out, otherwise getChildAt
     * returns null.
     */
    private String urlOfRow(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.multiwindow_item_url)).getText().toString();
    }

    @Test
    public void listsTabsSelectsOneAndBackCloses() {
        assertTrue(manager.multiWindow.isShown());
        // The switcher fills the whole window width.
        assertEquals(activity.getWindow().getDecorView().getWidth(), manager.multiWindow.getWidth());
        assertEquals(2, list.getChildCount());
        assertEquals("https://a.example/", urlOfRow(0));
        // Row 1, the tab opened last, is the one marked selected.
        assertTrue(list.getChildAt(1).isSelected());

        // Tapping a row makes its tab current and closes the switcher.
        tap(list.getChildAt(0));
        assertEquals("https://a.example/", activity.tabManager.getCurrentTab().getOriginalUrl());
        assertFalse(manager.isShown());

        tap(activity.bottombar.currentBottombar.findViewById(R.id.nav_multitabs));
        assertTrue(manager.isShown());
        // Back closes only the switcher, and the activity stays open.
        activity.onBackPressed();
        assertFalse(manager.isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesATabWithItsButton() {
        Tab2 first = activity.tabManager.getCurrentModel().getTab(0);
        // Closing row 0 removes that tab from the model and its row from the list, which leaves
        // b.example as row 0.
        tap(list.getChildAt(0).findViewById(R.id.multiwindow_item_close));
        assertEquals(1, activity.tabManager.getCurrentModel().getCount());
        assertFalse(activity.tabManager.getCurrentModel().contains(first));
        assertEquals(1, list.getChildCount());
        assertEquals("https://b.example/", urlOfRow(0));
    }

    @Test
    public void opensNewAndIncognitoTabs() {
        // The title opens a new tab, raising the count from 2 to 3, and closes the switcher.
        tap(manager.multiWindow.findViewById(R.id.multiwindow_title));
        assertEquals(3, activity.tabManager.getCurrentModel().getCount());
        assertFalse(manager.isShown());

        tap(activity.bottombar.currentBottombar.findViewById(R.id.nav_multitabs));
        tap(manager.multiWindow.findViewById(R.id.multiwindow_incognito));
        assertTrue(activity.tabManager.isIncognitoSelected());
        assertTrue(activity.tabManager.getCurrentTab().isIncognito());
        // getCurrentModel now returns the incognito model, which holds just the new tab.
        assertEquals(1, activity.tabManager.getCurrentModel().getCount());
    }
}
