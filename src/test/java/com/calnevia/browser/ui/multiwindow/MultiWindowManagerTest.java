package com.calnevia.browser.ui.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.plus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.ui.menu.MenuHostActivity;

/**
 * The tab switcher lists the open tabs and selects, closes and opens tabs through the tab model.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiWindowManagerTest {

    MenuHostActivity activity;
    MultiWindowManager manager;
    RecyclerView list;

    @Before
    public void startAnew() {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        activity = Robolectric.buildActivity(MenuHostActivity.class).setup().get();
        activity.tabModel.openTab("https://a.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        activity.tabModel.openTab("https://b.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        manager = new MultiWindowManager(activity, activity.tabModel, activity.multiWindowContainer);
        manager.show();
        list = manager.multiWindow.findViewById(android.R.id.list);
        layout();
    }

    private void layout() {
        ShadowLooper.idleMainLooper();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    private String urlOfRow(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.multiwindow_item_url)).getText().toString();
    }

    @Test
    public void listsTabsAndSelectsOne() {
        assertTrue(manager.isShown());
        assertEquals(2, list.getChildCount());
        assertEquals("https://a.example/", urlOfRow(0));
        assertTrue(list.getChildAt(1).isSelected());

        list.getChildAt(0).performClick();
        assertEquals("https://a.example/", activity.tabModel.getCurrentTab().getOriginalUrl());
        assertFalse(manager.isShown());
    }

    @Test
    public void closesATabWithItsButton() {
        Tab2 first = activity.tabModel.getCurrentModel().getTab(0);
        list.getChildAt(0).findViewById(R.id.multiwindow_item_close).performClick();
        layout();
        assertEquals(1, activity.tabModel.getCurrentModel().getCount());
        assertFalse(activity.tabModel.getCurrentModel().contains(first));
        assertEquals(1, list.getChildCount());
        assertEquals("https://b.example/", urlOfRow(0));
    }

    @Test
    public void opensNewAndIncognitoTabs() {
        manager.multiWindow.findViewById(R.id.multiwindow_title).performClick();
        assertEquals(3, activity.tabModel.getCurrentModel().getCount());
        assertFalse(manager.isShown());

        manager.show();
        manager.multiWindow.findViewById(R.id.multiwindow_incognito).performClick();
        assertTrue(activity.tabModel.isIncognitoSelected());
        assertTrue(activity.tabModel.getCurrentTab().isIncognito());
        assertEquals(1, activity.tabModel.getCurrentModel().getCount());
    }
}
