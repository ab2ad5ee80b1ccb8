/*
 * Exercises user agent choice end to end. It covers the picker's fixed rows and the custom list
 * reached from the picker, whose choice comes back as an activity result. It also covers that
 * list's add, edit and delete dialogs, and the UserAgentView quick switch. Website configs are
 * made through WebsiteSettingsActivity and CustomWebsiteConfigActivity and applied by
 * BrowserTab.onPageStarted. Each check reads the user agent off a SystemWebView attached to
 * AppSettings in startAnew and compares it with entries of ua_value_array. RecyclerView rows are
 * clicked through clickRow, which lays the list out first.
 */
package com.calnevia.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.db.UserAgent;
import com.calnevia.browser.core.db.WebsiteConfig;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.view.KWebPage;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.settings.useragent.CustomUserAgentActivity;
import com.calnevia.browser.settings.useragent.UserAgentActivity;
import com.calnevia.browser.settings.useragent.UserAgentView;
import com.calnevia.browser.settings.websiteconfig.CustomWebsiteConfigActivity;
import com.calnevia.browser.settings.websiteconfig.WebsiteSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.adblock.AdblockManager;
import app.browser.media.BrowserTab;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.webview.SystemWebView;

/**
 * The user agent picked on its screens, custom user agents kept in the database, the quick switch,
 * and per-site settings saved through their screens and applied when the site's page starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
    /**
     * Host activity, used for building pages and for reading settings back.
     */
    private Activity activity;
    /**
     * Open page whose user agent shows whether a choice reaches pages already open.
     */
    private SystemWebView page;
    /**
     * Expected user agents by index: entries 1, 2 and 3 are the strings the iPhone, iPad and
     * computer rows apply.
     */
    private String[] uaValues;

    @Before
    public void startAnew() throws Exception {
        // Cleared before onCreate so each test builds fresh singletons instead of reusing an
        // earlier test's.
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        BrowserDatabase.instance = null;
        AdblockManager.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        AdblockTest.waitForBackgroundWork();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An open page registers its settings with the stored ones, as KWebPage does.
        page = new SystemWebView(activity, false);
        // Attaching after the reset links this page to the fresh AppSettings that the screens
        // write to.
        AppSettings.getInstance().attachSettings(page.getSettings(), null);
        uaValues = activity.getResources().getStringArray(R.array.ua_value_array);
    }

    private String pageUserAgent() {
        // The user agent the open page would send right now.
        return page.getWebView().getSettings().getUserAgentString();
    }

    /**
     * Measures and lays the list out at 1080 by 1920 so view holders exist. Without this,
     * findViewHolderForAdapterPosition returns null and the click throws. The same happens for a
     * position that gets no holder within that size.
     */
    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The title goes into the field with id et_filename and the user agent into et_savepath of the
     * newest dialog, then the positive button is pressed.
     */
    private static void fillUserAgentDialog(String title, String value) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_filename)).setText(title);
        ((EditText) dialog.findViewById(R.id.et_savepath)).setText(value);
        AdblockTest.clickDialogButton(DialogAction.POSITIVE);
    }

    @Test
    public void eachPickedUserAgentReachesTheOpenPage() {
        ActivityController<UserAgentActivity> controller = Robolectric.buildActivity(UserAgentActivity.class).setup();
        UserAgentActivity screen = controller.get();
        // The iPhone, iPad and computer rows store indices 1, 2 and 3, and the page gets uaValues
        // at that index. The result intent carries the last index as uaIndex. The android row
        // applies getUserAgentString2, not an array entry.
        screen.iphoneLayout.performClick();
        assertEquals(uaValues[1], pageUserAgent());
        assertEquals(1, new AppSettings(activity).getUserAgent());
        screen.ipadLayout.performClick();
        assertEquals(uaValues[2], pageUserAgent());
        screen.computerLayout.performClick();
        assertEquals(uaValues[3], pageUserAgent());
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("uaIndex", -1));
        screen.androidLayout.performClick();
        assertEquals(AppSettings.getInstance().getUserAgentString2(), pageUserAgent());

        // The custom row opens the list; the row picked there comes back as the result.
        BrowserDatabase.getInstance().insertUserAgent("Reader", "ReaderBot/1.0");
        // The custom row starts CustomUserAgentActivity; picking row 0 there is expected to store
        // index 4, put the custom string on the page and show its title.
        screen.customLayout.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomUserAgentActivity.class.getName(), opened.getComponent().getClassName());
        CustomUserAgentActivity list = Robolectric.buildActivity(CustomUserAgentActivity.class, opened).setup().get();
        clickRow(list.recyclerView, 0);
        // Hands the list screen's result intent to the picker the way returning from it would.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(4, new AppSettings(activity).getUserAgent());
        assertEquals("ReaderBot/1.0", pageUserAgent());
        assertEquals("Reader", screen.valueView.getText().toString());
    }

    @Test
    public void customUserAgentsAreAddedEditedAndDeleted() {
        CustomUserAgentActivity screen = Robolectric.buildActivity(CustomUserAgentActivity.class).setup().get();
        // With an empty user agent, nothing is stored; only the second fill, with a value, adds a
        // row.
        screen.doneView.performClick();
        fillUserAgentDialog("Reader", "");
        assertTrue(BrowserDatabase.getInstance().getAllUserAgents().isEmpty());
        fillUserAgentDialog("Reader", "ReaderBot/1.0");
        assertEquals("ReaderBot/1.0", ((UserAgent) BrowserDatabase.getInstance().getAllUserAgents().get(0)).getValue());

        // Clicking the row marks it as the selected user agent in the database.
        clickRow(screen.recyclerView, 0);
        assertTrue(BrowserDatabase.getInstance().getSelectedUserAgent() != null);
        // Editing keeps one stored row at index 0 and replaces both its title and its value.
        screen.showEditDialog(screen.adapter.getData().get(0));
        fillUserAgentDialog("Reader 2", "ReaderBot/2.0");
        UserAgent stored = (UserAgent) BrowserDatabase.getInstance().getAllUserAgents().get(0);
        assertEquals("Reader 2", stored.getTitle());
        assertEquals("ReaderBot/2.0", stored.getValue());

        // The menu is shown for row 0 before the delete action is sent, and the delete empties the
        // store.
        screen.showItemMenu(screen.recyclerView.getChildAt(0), 0);
        screen.onMenuItemClick(0, null, 0, R.id.action_delete);
        assertTrue(BrowserDatabase.getInstance().getAllUserAgents().isEmpty());
    }

    @Test
    public void theQuickSwitchWritesTheSettingAndTellsTheMenu() {
        // The quick switch works without a settings screen: clicking row 1 calls the listener,
        // stores index 1 and changes the open page's user agent.
        UserAgentView view = new UserAgentView(activity);
        // A one-element array lets the lambda set a flag, because a captured local must be
        // effectively final.
        boolean[] told = {false};
        view.setListener(() -> told[0] = true);
        clickRow(view.recyclerView, 1);
        assertTrue(told[0]);
        assertEquals(1, new AppSettings(activity).getUserAgent());
        assertEquals(uaValues[1], pageUserAgent());
    }

    @Test
    public void aSiteConfigSavedOnItsScreenAppliesWhenThatSitesPageStarts() {
        WebsiteSettingsActivity sites = Robolectric.buildActivity(WebsiteSettingsActivity.class).setup().get();
        // The add button opens a URL dialog. "not a url" leaves it showing; a valid URL starts
        // CustomWebsiteConfigActivity.
        sites.doneView.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("not a url");
        AdblockTest.clickDialogButton(DialogAction.POSITIVE);
        assertTrue(dialog.isShowing());
        dialog.getInputEditText().setText("https://app.example.org/");
        AdblockTest.clickDialogButton(DialogAction.POSITIVE);
        Intent opened = shadowOf(sites).getNextStartedActivity();
        assertEquals(CustomWebsiteConfigActivity.class.getName(), opened.getComponent().getClassName());

        CustomWebsiteConfigActivity config = Robolectric.buildActivity(CustomWebsiteConfigActivity.class, opened).setup().get();
        // The config is enabled, has JavaScript off and uses user agent item 1 from the select
        // list. After finish, exactly one config is stored, keyed by the host alone.
        config.enableSwitch.setChecked(true);
        config.javaScriptSwitch.setChecked(false);
        config.userAgentLayout.performClick();
        clickRow(findSelectList(), 1);
        config.finish();
        List<?> stored = BrowserDatabase.getInstance().getWebsiteConfigs();
        assertEquals(1, stored.size());
        assertEquals("app.example.org", ((WebsiteConfig) stored.get(0)).getHost());

        // Starting a page on that host applies the config to it: JavaScript off and uaValues[1].
        BrowserTab tab = new BrowserTab(activity, null, page);
        tab.onPageStarted("https://app.example.org/start", null);
        assertFalse(page.getWebView().getSettings().getJavaScriptEnabled());
        assertEquals(uaValues[1], pageUserAgent());

        // A second page, attached the same way, on another host keeps the global JavaScript and
        // user agent.
        SystemWebView other = new SystemWebView(activity, false);
        AppSettings.getInstance().attachSettings(other.getSettings(), null);
        new BrowserTab(activity, null, other).onPageStarted("https://news.example.org/", null);
        assertTrue(other.getWebView().getSettings().getJavaScriptEnabled());
        assertEquals(AppSettings.getInstance().getUserAgentString2(), other.getWebView().getSettings().getUserAgentString());

        // The SSL dialog's action opens the same screen.
        KWebPage.openWebsiteConfig(activity, "https://app.example.org/", null);
        // The intent is resolved through the package manager, so it can name an action rather than
        // a component.
        Intent byAction = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomWebsiteConfigActivity.class.getName(),
                byAction.resolveActivity(activity.getPackageManager()).getClassName());
    }

    /**
     * Finds the first RecyclerView inside the newest dialog, the user agent select list here.
     */
    private static RecyclerView findSelectList() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return findRecycler(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search through ViewGroups; it returns the first RecyclerView met, or null if
     * there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
