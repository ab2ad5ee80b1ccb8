/*
 * Starts BrowserActivity through the MainScreen rule and drives it as the system would. Launcher
 * and implicit intents are resolved against the manifest, new intents go through the rule's
 * controller, and activity and permission results and back presses are called directly. State is
 * read from the tab manager, the search input view, window flags, the requested orientation, the
 * settings in AppContainer and WebSettingsManager, and the dialogs and toasts the shadows record.
 * Delayed steps such as posted screens, licence retries and the licence check are moved on with
 * idle, which advances the main looper's clock.
 */
package com.calnevia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.afollestad.materialdialogs.DialogAction;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.downloadprovider.DownloadManagerActivity;
import com.calnevia.browser.settings.CategorySettingsActivity;
import com.calnevia.browser.settings.browsing.BrowserSettingsActivity;
import com.calnevia.browser.settings.privacy.PrivacySettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.util.IntentUtils;

/**
 * The main screen as the launcher starts it: its home tab, the intents it routes, the results it
 * takes, back and exit, night mode, orientation and fullscreen, and the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Rule
    public final MainScreen screen = new MainScreen();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String url(Tab2 tab) {
        return tab.getUrl();
    }

    private static String searchUrl(String query) {
        // Builds the expected search URL the same way the app does for the current engine, so
        // tests do not depend on which engine is set.
        return AppContainer.getInstance().getSearch().buildSearchUrl(AppContainer.getInstance().getSettings().getSearchEngine(), query);
    }

    @Test
    public void launcherFromTheManifestShowsTheHomeTab() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first activity answering MAIN and LAUNCHER in the app's package must be
        // BrowserActivity.
        assertEquals(BrowserActivity.class.getName(), launchers.get(0).activityInfo.name);

        BrowserActivity activity = screen.launch(main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name));
        assertEquals(1, activity.tabManager.getTabCount());
        // A fresh start shows a single home tab.
        assertEquals("v://newtab/", activity.tabManager.getCurrentTab().getUrl());
        assertTrue(activity.websiteEditBar.getView().isShown());
        assertNotNull(activity.findViewById(R.id.multi_bottombar));
    }

    @Test
    public void restoresTheSavedTabsWhenSessionRestoreIsOn() {
        AppContainer.getInstance().getSettings().setRestoreTabOnStart(true);
        BrowserActivity first = screen.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://restored.test/")).setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class));
        // The first activity is torn down fully before the second launch, which then reads the
        // saved session.
        screen.controller.pause().stop().destroy();

        BrowserActivity second = screen.launch();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < second.tabManager.getCurrentModel().getCount(); i++) {
            urls.add(url(second.tabManager.getCurrentModel().getTab(i)));
        }
        assertTrue(urls.toString(), urls.contains("https://restored.test/"));
        // The restored tab and at least one other tab are open.
        assertTrue(second.tabManager.getTabCount() >= 2);
    }

    /** Resolves an implicit intent against the manifest, as the system would, and aims it at what it found. */
    public static Intent resolved(Intent intent) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // An intent no activity answers fails with its own description as the message.
        assertFalse(intent.toString(), found.isEmpty());
        assertEquals(BrowserActivity.class.getName(), found.get(0).activityInfo.name);
        // A copy is aimed explicitly at the class found, leaving the passed intent unchanged.
        return new Intent(intent).setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
    }

    @Test
    public void openUrlIntentsOfEveryFormResolveToTheMainScreenAndLoad() {
        BrowserActivity activity = screen.launch();
        // search and tiles (http, https), bookmarks and history, offline pages and file bookmarks (v://)
        String[][] forms = {{"http://alpha.test/page", "http://alpha.test/page"}, {"https://same.test/", "https://same.test/"},
                {"v://file:///sdcard/download/page.mht", "file:///sdcard/download/page.mht"}, {"v://content://files.test/page", "content://files.test/page"}};
        for (String[] form : forms) {
            IntentUtils.openUrl(activity, form[0], false);
            screen.controller.newIntent(resolved(shadowOf(activity).getNextStartedActivity()));
            // With false no new tab is asked for, so each form loads in the one tab and the count
            // stays 1.
            assertEquals(1, activity.tabManager.getTabCount());
            assertEquals(form[1], url(activity.tabManager.getCurrentTab()));
        }
        // About's links ask for a new tab.
        IntentUtils.openUrl(activity, "https://new.test/", true);
        screen.controller.newIntent(resolved(shadowOf(activity).getNextStartedActivity()));
        assertEquals(2, activity.tabManager.getTabCount());
        assertEquals("https://new.test/", url(activity.tabManager.getCurrentTab()));
    }

    @Test
    public void viewFromAnotherAppOpensANewTabAndBackWithNoHistoryExits() {
        BrowserActivity activity = screen.launch();
        screen.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.test/page")));
        Tab2 tab = activity.tabManager.getCurrentTab();
        assertEquals("https://other.test/page", url(tab));
        // The tab is marked as coming from another app, and back with no history finishes the
        // activity at once instead of asking.
        assertTrue(tab.isFromExternalApp());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webSearchProcessTextAndSendOpenTheirSearchesAndUrls() {
        BrowserActivity activity = screen.launch();
        screen.controller.newIntent(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "red fox"));
        assertEquals(searchUrl("red fox"), url(activity.tabManager.getCurrentTab()));

        screen.controller.newIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "blue whale"));
        assertEquals(searchUrl("blue whale"), url(activity.tabManager.getCurrentTab()));

        screen.controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at https://shared.test/a?b=1 now"));
        assertEquals("https://shared.test/a?b=1", url(activity.tabManager.getCurrentTab()));
        // The home tab plus one per intent above: 1 + 3 = 4.
        assertEquals(4, activity.tabManager.getTabCount());
    }

    @Test
    public void downloadNotificationOpensTheDownloadManager() {
        BrowserActivity activity = screen.launch();
        screen.controller.newIntent(new Intent(activity.getPackageName() + ".intent.action.DOWNLOAD_NOTIFICATION"));
        // The download manager is started after a delay, which idle(500) runs.
        idle(500);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void widgetActionsOpenTheSearchInputAndAskForTheCamera() {
        BrowserActivity activity = screen.launch();
        screen.controller.newIntent(new Intent("com.calnevia.browser.ACTION_SEARCH_WIDGET_CLICK"));
        idle(100);
        assertTrue(activity.searchInputView.isShowing());

        screen.controller.newIntent(new Intent("com.calnevia.browser.ACTION_QRCODE_WIDGET_CLICK"));
        idle(100);
        // The QR widget asks for the camera permission with request code 3.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void urlExtraLoadsInTheCurrentTab() {
        BrowserActivity activity = screen.launch(new Intent().setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", "extra.test/x"));
        assertEquals(1, activity.tabManager.getTabCount());
        assertEquals("http://extra.test/x", url(activity.tabManager.getCurrentTab()));
    }

    @Test
    public void scanResultLoadsAndVoiceResultFillsTheSearchInput() {
        BrowserActivity activity = screen.launch();
        activity.onActivityResult(0xc0de, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://scanned.test/"));
        // A scan result that is a URL loads as it is; plain words, next, become a search with the
        // current engine.
        assertEquals("https://scanned.test/", url(activity.tabManager.getCurrentTab()));

        activity.onActivityResult(0xc0de, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "plain words"));
        assertEquals(searchUrl("plain words"), url(activity.tabManager.getCurrentTab()));

        ArrayList<String> spoken = new ArrayList<>(Arrays.asList("spoken query", "other"));
        activity.onActivityResult(16, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        TextView input = activity.searchInputView.findViewById(R.id.edittext);
        // The first recognised result fills the search input; the others are not used.
        assertEquals("spoken query", input.getText().toString());
    }

    /** A page asks for the camera, which the app lacks, and Allow is tapped: nothing is answered yet. */
    private BrowserActivity allowACameraRequestWithoutThePermission(List<String> answers) {
        BrowserActivity activity = screen.launch();
        screen.openPage("https://camera.test/");
        // The chrome client the tab set on its WebView receives the request as the engine would
        // send it.
        WebChromeClient chrome = shadowOf((WebView) activity.tabManager.getCurrentTab().getContentView()).getWebChromeClient();
        chrome.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse("https://camera.test/");
            }
            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }
            public void grant(String[] resources) {
                answers.addAll(Arrays.asList(resources));
            }
            public void deny() {
                answers.add("denied");
            }
        });
        // The positive button is found by its DialogAction.POSITIVE tag; without the CAMERA
        // permission, Allow requests it with code 4 and leaves the page unanswered.
        MainScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogAction.POSITIVE));
        assertEquals(List.of(), answers);
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        return activity;
    }

    @Test
    public void aPageCameraRequestIsGrantedWhenTheCameraPermissionIsGranted() {
        List<String> answers = new ArrayList<>();
        BrowserActivity activity = allowACameraRequestWithoutThePermission(answers);
        // The permission is granted to the application before the result is delivered with the
        // same request code 4.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The page's request is granted with exactly the resource it asked for.
        assertEquals(List.of(PermissionRequest.RESOURCE_VIDEO_CAPTURE), answers);
    }

    @Test
    public void aPageCameraRequestIsDeniedWhenTheCameraPermissionIsDenied() {
        List<String> answers = new ArrayList<>();
        BrowserActivity activity = allowACameraRequestWithoutThePermission(answers);
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result denies the page's request.
        assertEquals(List.of("denied"), answers);
    }

    @Test
    public void reloadingTheCurrentTabReloadsItsPage() {
        BrowserActivity activity = screen.launch();
        WebView webView = (WebView) screen.openPage("https://reload.test/").getContentView();
        activity.reloadCurrentTab();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void backClosesTheMenuThenTheSearchInputThenAsksThenExits() {
        BrowserActivity activity = screen.launch();
        // onSearchQuery(null) opens the search input and the menu opens over it; back then closes
        // the newest first.
        activity.onSearchQuery(null);
        activity.onPopupMenuRequested();
        assertTrue(activity.popupMenu.isPopupShown());
        activity.onBackPressed();
        assertFalse(activity.popupMenu.isPopupShown());
        assertTrue(activity.searchInputView.isShowing());
        activity.onBackPressed();
        assertFalse(activity.searchInputView.isShowing());
        assertFalse(activity.isFinishing());

        // With nothing left to close, the first press only shows the toast; a second press soon
        // after finishes.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.quit_press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartOnlyAskAgain() {
        BrowserActivity activity = screen.launch();
        activity.onBackPressed();
        // Moving the earlier press 2.5 s into the past puts the next press outside the two-second
        // window, so it asks again instead of finishing.
        activity.lastBackPressTime -= 2500;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitFinishesAndPostsTheClearDataScreenWhenThePromptIsSet() {
        AppContainer.getInstance().getSettings().setClearHistoryOnExit(true);
        BrowserActivity activity = screen.launch();
        activity.exitBrowser();
        assertTrue(activity.isFinishing());
        // The privacy screen is posted rather than started at once and appears only after
        // idle(300); it is read from the application's started intents.
        idle(300);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacySettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void onlyTheBackPressThatExitsPostsTheClearDataScreen() {
        AppContainer.getInstance().getSettings().setClearHistoryOnExit(true);
        BrowserActivity activity = screen.launch();
        activity.onBackPressed();
        idle(300);
        assertFalse(activity.isFinishing());
        // The press that only asks posts nothing, even after 300 ms.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        idle(300);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacySettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void nightModeSettingIsAppliedAtStartAndOnChange() {
        // Set before launch, so mode 2 is applied at start as night; mode 1 applied later turns
        // night off.
        AppContainer.getInstance().getSettings().setUiMode(2);
        BrowserActivity activity = screen.launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        AppContainer.getInstance().getSettings().setUiMode(1);
        activity.applyNightModeSetting();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // Following the system (not night here) stores the system's state in both settings.
        AppContainer.getInstance().getSettings().setUiMode(0);
        AppContainer.getInstance().getSettings().setNightMode(true);
        WebSettingsManager.getInstance().getWebSettings().setNightMode(true);
        activity.applyNightModeSetting();
        assertFalse(AppContainer.getInstance().getSettings().isNightMode());
        assertFalse(WebSettingsManager.getInstance().getWebSettings().isNightMode());
    }

    @Test
    public void eachRotationRowLocksTheMainScreenAsItsLabelSays() {
        AppContainer.getInstance().getSettings().setRotation(2);
        BrowserActivity activity = screen.launch();
        // Rotation 2 set before launch locks the main screen to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        MainScreen.tap(activity.bottombar.currentBottombar.findViewById(R.id.nav_menu));
        MainScreen.tap(activity.popupMenu.popupMenu.findViewById(R.id.popupmenu_settings));
        // Each settings screen is built from the intent the previous screen started: popup menu,
        // category settings, browser settings.
        CategorySettingsActivity settings = Robolectric.buildActivity(CategorySettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settings.browserSettingsLayout.performClick();
        BrowserSettingsActivity browserSettings = Robolectric.buildActivity(BrowserSettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        Map<String, Integer> byLabel = Map.of("Landscape", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                "Portrait", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "System", ActivityInfo.SCREEN_ORIENTATION_USER);
        // Rows are found by their tag in the dialog; the expected orientation comes from the row's
        // label, not its tag, so a label that does not match the orientation applied fails with
        // that label as the message.
        for (int row : new int[] {1, 0, 2}) {
            browserSettings.rotationLayout.performClick();
            TextView item = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(row);
            String label = item.getText().toString();
            item.performClick();
            idle(0);
            assertEquals(label, byLabel.get(label).intValue(), activity.getRequestedOrientation());
        }
    }

    @Test
    public void slideBackEventShowsOrHidesTheEdgeArrows() {
        BrowserActivity activity = screen.launch();
        AppContainer.getInstance().getSettings().setSlideBack(true);
        // Posting the message with tag 263 makes the activity reread the slide-back setting: both
        // arrows show when it is on, and the back arrow is gone when it is off.
        MainThreadDispatcher.getInstance().post(new TaggedMessage(263));
        idle(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_arrow_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_arrow_forward).getVisibility());

        AppContainer.getInstance().getSettings().setSlideBack(false);
        MainThreadDispatcher.getInstance().post(new TaggedMessage(263));
        idle(0);
        assertEquals(View.GONE, activity.findViewById(R.id.view_arrow_back).getVisibility());
    }

    @Test
    public void fullscreenSettingHidesTheStatusBarOnFocus() {
        AppContainer.getInstance().getSettings().setFullscreen(true);
        BrowserActivity activity = screen.launch();
        // The fullscreen flag is applied when the window gains focus.
        activity.onWindowFocusChanged(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    private static void collect(View view, List<TextView> out) {
        // Gathers every TextView in the tree, depth-first and in child order.
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static TextView withText(Dialog dialog, String text) {
        List<TextView> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        for (TextView view : views) {
            // contentEquals compares the text as a CharSequence; the first match is returned, or
            // null when none shows the text.
            if (text.contentEquals(view.getText())) return view;
        }
        return null;
    }

    @Test
    public void licenceCheckShowsTheRefusalDialogAndQuitFinishes() {
        long start = SystemClock.uptimeMillis();
        BrowserActivity activity = screen.launch();
        // The check is posted 3 s after onCreate: nothing is asked before that.
        idle(start + 2900 - SystemClock.uptimeMillis());
        assertNull(ShadowDialog.getLatestDialog());
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(withText(dialog, activity.getString(R.string.unlicensed_dialog_title)));
        assertNotNull(withText(dialog, activity.getString(R.string.unlicensed_dialog_body)));

        // Restoring access asks again; the stand-in refuses again and the dialog comes back.
        withText(dialog, activity.getString(R.string.restore_access_button)).performClick();
        idle(0);
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog instance is shown, not the first one again.
        assertTrue(again != dialog && again.isShowing());

        withText(again, activity.getString(R.string.quit_button)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceRetryCodeRetriesAfterASecondThenAsksWithRetry() {
        BrowserActivity activity = screen.launch();
        idle(3000);
        // Failure code 291 schedules a retry: restartCount is still 0 after 999 ms and becomes 1
        // at 1000 ms.
        activity.licenseCallback.onLicenseFailed(291);
        idle(999);
        assertEquals(0, activity.restartCount);
        idle(1);
        assertEquals(1, activity.restartCount);

        // Past three retries the retry code asks at once, with a retry button.
        activity.restartCount = 3;
        activity.licenseCallback.onLicenseFailed(291);
        idle(0);
        // idle(0) is enough here, since this dialog is not delayed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialog, activity.getString(R.string.unlicensed_dialog_retry_body)));
        assertNotNull(withText(dialog, activity.getString(R.string.retry_button)));
    }
}
