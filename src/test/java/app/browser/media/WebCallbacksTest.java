/*
 * Calls the WebViewClient and WebChromeClient that a tab's page installs, directly and in
 * WebView's place, and checks what lands in the tab, the database, dialogs and started activities.
 * openAPage clears the app's singletons, reruns the application's onCreate, builds a bare
 * AppCompatActivity, creates the tab model and opens one tab. It then takes both clients from the
 * tab's WebView shadow, and every test shares the fields it fills. Dialog answers go through
 * latestDialog and click, which find the newest shown dialog and press the button tagged with a
 * DialogAction. Settings changed within a test decide whether a callback answers at once or asks
 * the user.
 */
package app.browser.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.browser.tabs.Tab2;
import app.browser.tabs.TabIdManager;
import app.browser.tabs.TabObserverAdapter;
import app.component.StringRes;
import app.component.ViewIds;
import app.component.WebSettingsManager;
import app.container.AppContainer;

/**
 * The page's web callbacks, fired through the WebViewClient and WebChromeClient that a tab's page
 * installs on its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCallbacksTest {
    AppCompatActivity activity;
    TabModel2 model;
    AppSettings settings;
    Tab2 tab;
    WebView web;
    /**
     * Filled in openAPage from the shadow of web; each test calls these in place of the WebView.
     */
    WebViewClient client;
    WebChromeClient chrome;

    @Before
    public void openAPage() {
        // Nulling each singleton before onCreate means the settings, database, tab ids and tab
        // model come from instances built in this setup, not ones left by an earlier test.
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        BrowserDatabase.instance = null;
        TabIdManager.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        settings = AppSettings.getInstance();
        // With the WebView cache off the tab keeps a single WebView; with it on, TabModelTest
        // shows a followed link swapping in a new one, which would leave web and the clients
        // pointing at an old view.
        settings.setWebViewCache(false);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // createTabModel has to run before getTabModel, which returns the model it built.
        WebSettingsManager.getInstance().createTabModel(activity, 0);
        model = WebSettingsManager.getInstance().getTabModel();
        tab = model.openTab("https://a.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
        web = (WebView) tab.getContentView();
        client = shadowOf(web).getWebViewClient();
        chrome = shadowOf(web).getWebChromeClient();
    }

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds in all, idling the main looper after
     * each sleep so results posted back from background work are delivered; the last assert fails
     * the test if done never turned true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the dialog Robolectric saw shown last, failing the test if there is none or it is no
     * longer showing.
     */
    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void click(Dialog dialog, DialogAction action) {
        // Each button carries its DialogAction as its tag and is found from the dialog window's
        // decor view; performClick runs its listener at once, so the effect can be checked on the
        // next line.
        dialog.getWindow().getDecorView().findViewWithTag(action).performClick();
    }

    @Test
    public void pageStartAndFinishRecordHistoryTitleFaviconAndProgress() throws Exception {
        // The video sniffer's scripts need the native engine's key, which the stand-in lacks.
        settings.preferences.edit().putBoolean("resources_sniffer", false).commit();
        // The observer records only progress reports, so the list must end up with
        // onProgressChanged(40) alone, with nothing else reporting progress during the start and
        // finish.
        List<String> events = new ArrayList<>();
        tab.addObserver(new TabObserverAdapter() {
            @Override
            public void onTabProgress(Tab2 t, int progress) {
                events.add("progress " + progress);
            }
        });
        // The callbacks come in the order WebView fires them for one load (start, progress, title,
        // icon, finish), and history is checked only after onPageFinished.
        client.onPageStarted(web, "https://a.example/", null);
        chrome.onProgressChanged(web, 40);
        chrome.onReceivedTitle(web, "Page A");
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        chrome.onReceivedIcon(web, icon);
        client.onPageFinished(web, "https://a.example/");

        assertEquals(List.of("progress 40"), events);
        assertSame(icon, tab.getFavicon());
        BrowserDatabase db = BrowserDatabase.getInstance();
        // History appears asynchronously, so await polls until a row is there instead of reading
        // the list straight away.
        await(() -> db.getHistory() != null && !db.getHistory().isEmpty());
        // The single row is the visit to a.example, and it carries the title given to
        // onReceivedTitle.
        Bookmark visit = (Bookmark) db.getHistory().get(0);
        assertEquals("https://a.example/", visit.getUrl());
        assertEquals("Page A", visit.getTitle());
    }

    @Test
    public void incognitoPagesLeaveNoHistory() throws Exception {
        // The sniffer is off as in the previous test; with incognito on, onPageFinished must leave
        // the history empty.
        settings.setIncognitoMode(true);
        settings.preferences.edit().putBoolean("resources_sniffer", false).commit();
        client.onPageFinished(web, "https://a.example/");
        // Nothing signals that no write happened, so the test waits 200 ms to give any history
        // write time to land before checking that the list is empty.
        Thread.sleep(200);
        assertTrue(BrowserDatabase.getInstance().getHistory().isEmpty());
    }

    /**
     * An intent URL naming another app's package and scheme; tests append either a fallback extra
     * and end, or just end.
     */
    static final String INTENT_URL = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;";

    @Test
    public void aLinkToAnotherSchemeLoadsItsFallbackUrl() {
        String url = INTENT_URL + "S.browser_fallback_url=https%3A%2F%2Ffallback.example%2F;end";
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        assertEquals("https://fallback.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAMissingAppOpensTheStore() {
        // With no app resolving the intent and no fallback given, the client starts a market
        // details intent for the package named in the URL.
        assertTrue(client.shouldOverrideUrlLoading(web, INTENT_URL + "end"));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.scanner", store.getDataString());
    }

    @Test
    public void aLinkToAnInstalledAppAsksBeforeOpeningIt() throws Exception {
        // The resolve info is registered under this exact parsed intent, BROWSABLE category
        // included, and that is what lets the client's package lookup find the installed app.
        Intent target = Intent.parseUri(INTENT_URL + "end", Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.scanner";
        info.activityInfo.name = "com.example.scanner.Scan";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.scanner";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = "com.example.scanner";
        pkg.applicationInfo.name = "Scanner";
        shadowOf(activity.getPackageManager()).installPackage(pkg);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(target, info);

        assertTrue(client.shouldOverrideUrlLoading(web, INTENT_URL + "end"));
        // The client asks in a dialog first; pressing positive starts the app with the intent's
        // own scheme in the data and the package pinned.
        click(latestDialog(), DialogAction.POSITIVE);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("zxing://scan/", started.getDataString());
        assertEquals("com.example.scanner", started.getPackage());
    }

    /**
     * Records whether the client called proceed or cancel; answer stays null while the client is
     * still waiting on the user.
     */
    static class Handled extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }

    /**
     * Builds a new untrusted-certificate error for a.example on each call, so every case gets its
     * own error to go with its own handler.
     */
    static SslError sslError() {
        SslCertificate cert = new SslCertificate("a.example", "Nobody", "20200101000000Z", "20300101000000Z");
        return new SslError(SslError.SSL_UNTRUSTED, cert, "https://a.example/");
    }

    @Test
    public void sslErrorsFollowTheSetting() {
        Handled proceeded = new Handled();
        // Going by these tests, setSslWarning(1) makes the client proceed without asking, 2 makes
        // it cancel, and 0 (in the next tests) shows a dialog.
        settings.setSslWarning(1);
        client.onReceivedSslError(web, proceeded, sslError());
        assertEquals("proceed", proceeded.answer);

        Handled cancelled = new Handled();
        settings.setSslWarning(2);
        client.onReceivedSslError(web, cancelled, sslError());
        assertEquals("cancel", cancelled.answer);
        assertEquals(0, tab.getSecurityLevel());
    }

    @Test
    public void anSslErrorAsksWhenTheSettingSaysSo() {
        Handled asked = new Handled();
        settings.setSslWarning(0);
        client.onReceivedSslError(web, asked, sslError());
        // A null answer shows the handler is left pending until the user picks a button.
        assertNull(asked.answer);
        click(latestDialog(), DialogAction.POSITIVE);
        assertEquals("proceed", asked.answer);
    }

    @Test
    public void anSslChoiceIsRememberedForTheSiteWhenTheUserTicksTheBox() {
        settings.setSslWarning(0);
        // This first handler is not checked; the test is about the choice remembered for the site.
        client.onReceivedSslError(web, new Handled(), sslError());
        Dialog dialog = latestDialog();
        ArrayList<View> boxes = new ArrayList<>();
        // Exactly one view carries the remember-my-choice text, and it is the CheckBox that gets
        // ticked before positive is pressed.
        dialog.getWindow().getDecorView().findViewsWithText(boxes, activity.getString(StringRes.remember_my_choice), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, boxes.size());
        ((CheckBox) boxes.get(0)).setChecked(true);
        click(dialog, DialogAction.POSITIVE);

        // Resetting ShadowDialog clears its latest-dialog record, so the null at the end proves
        // the second error raised no dialog and was answered from the stored choice for a.example.
        ShadowDialog.reset();
        Handled again = new Handled();
        client.onReceivedSslError(web, again, sslError());
        assertEquals("proceed", again.answer);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void httpAuthAsksForTheCredentials() {
        String[] given = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                given[0] = username;
                given[1] = password;
            }
        };
        // The dialog's two fields are looked up by ViewIds, and pressing positive hands their text
        // to handler.proceed.
        client.onReceivedHttpAuthRequest(web, handler, "a.example", "Members");
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(ViewIds.et_username)).setText("ann");
        ((EditText) dialog.findViewById(ViewIds.et_password)).setText("secret");
        click(dialog, DialogAction.POSITIVE);
        assertEquals("ann", given[0]);
        assertEquals("secret", given[1]);
    }

    /**
     * A Boolean rather than a boolean, so null can show that invoke was never called.
     */
    static class Answer implements GeolocationPermissions.Callback {
        Boolean allowed;

        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            allowed = allow;
        }
    }

    @Test
    public void geolocationFollowsTheSetting() {
        // In the same way as the SSL setting, setAccessLocation(1) allows and 2 denies, with no
        // dialog.
        settings.setAccessLocation(1);
        Answer allowed = new Answer();
        chrome.onGeolocationPermissionsShowPrompt("https://a.example/", allowed);
        assertEquals(Boolean.TRUE, allowed.allowed);

        settings.setAccessLocation(2);
        Answer denied = new Answer();
        chrome.onGeolocationPermissionsShowPrompt("https://a.example/", denied);
        assertEquals(Boolean.FALSE, denied.allowed);
    }

    @Test
    public void geolocationAsksOnceAndStoresTheAnswerPerOrigin() {
        settings.setAccessLocation(0);
        // The app already holds location permission here, so the client asks the user; the next
        // test covers the case where it does not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Answer first = new Answer();
        chrome.onGeolocationPermissionsShowPrompt("https://a.example/", first);
        click(latestDialog(), DialogAction.NEGATIVE);
        assertEquals(Boolean.FALSE, first.allowed);
        // Denying stores 2 for the origin in the database, and the next prompt for that origin is
        // answered from it without a dialog.
        assertEquals(2, BrowserDatabase.getInstance().getGeolocationPermission("https://a.example/"));

        ShadowDialog.reset();
        Answer again = new Answer();
        chrome.onGeolocationPermissionsShowPrompt("https://a.example/", again);
        assertEquals(Boolean.FALSE, again.allowed);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void geolocationWithoutTheAppPermissionRequestsIt() {
        settings.setAccessLocation(0);
        Answer answer = new Answer();
        chrome.onGeolocationPermissionsShowPrompt("https://a.example/", answer);
        // Without the app permission the page's callback is left unanswered, and the activity
        // requests the permission with request code 1.
        assertNull(answer.allowed);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aCameraRequestIsGrantedAfterAskingWhenTheAppHoldsThePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] granted = new String[1];
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse("https://a.example/");
            }
            public String[] getResources() {
                // The request asks for video and audio, but grant keeps only the first granted
                // resource, so the check is that video capture comes first in what was granted.
                return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
            }
            public void grant(String[] resources) {
                granted[0] = resources[0];
            }
            public void deny() {
                granted[0] = "denied";
            }
        };
        chrome.onPermissionRequest(request);
        click(latestDialog(), DialogAction.POSITIVE);
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted[0]);
        // Because the app already holds CAMERA, the client asks only through its own dialog and
        // requests no Android permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Only the accept type differs between tests; the other getters return fixed values and
     * createIntent returns null.
     */
    static WebChromeClient.FileChooserParams chooserFor(String acceptType) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{acceptType}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void theFileChooserReturnsThePickedFile() {
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        assertTrue(chrome.onShowFileChooser(web, callback, chooserFor("")));
        // Returning true tells WebView the client has taken the callback; the picker is started
        // for result with request code 11.
        assertEquals(11, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        Uri picked = Uri.parse("content://files/1");
        // The result reaches the chooser callback through the tab rather than the activity, so the
        // tab is handed the same request code 11.
        tab.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0][0]);
    }

    @Test
    public void aCancelledVideoPickerAnswersThePageWithNoFile() {
        Uri[][] chosen = new Uri[1][];
        assertTrue(chrome.onShowFileChooser(web, value -> chosen[0] = value, chooserFor("video/*")));
        // A cancelled pick still answers the page, with an empty array rather than null.
        tab.onActivityResult(11, Activity.RESULT_CANCELED, null);
        assertNotNull(chosen[0]);
        assertEquals(0, chosen[0].length);
    }

    @Test
    public void aPopupOpensInANewTabOnAUserGesture() {
        // The transport is bound to web, and the Message carries it to the client the way WebView
        // does when a page opens a window.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // With the user-gesture argument false the popup is refused and the tab count stays at 1.
        assertFalse(chrome.onCreateWindow(web, false, false, msg));
        assertEquals(1, model.getTabCount());

        // With a user gesture the client returns true and opens a child of tab that becomes
        // current, and the new tab's WebView is put into the transport.
        assertTrue(chrome.onCreateWindow(web, false, true, msg));
        assertEquals(2, model.getTabCount());
        Tab2 popup = model.getCurrentTab();
        assertEquals(tab.getId(), popup.getParentId());
        assertSame(popup.getContentView(), transport.getWebView());
    }

    @Test
    public void jsDialogsAreBlockedByTheSetting() {
        JsResult shown = Shadow.newInstanceOf(JsResult.class);
        // Returning false lets WebView show the alert itself, and the result is left uncancelled.
        assertFalse(chrome.onJsAlert(web, "https://a.example/", "hi", shown));
        assertFalse(shadowOf(shown).wasCancelled());

        // The key the settings screen writes for "block pop-up windows".
        settings.preferences.edit().putBoolean("block_popup_window", true).commit();
        JsResult blocked = Shadow.newInstanceOf(JsResult.class);
        // With pop-ups blocked, the client claims the alert and cancels it, so the page gets no
        // dialog.
        assertTrue(chrome.onJsAlert(web, "https://a.example/", "hi", blocked));
        assertTrue(shadowOf(blocked).wasCancelled());
    }

    @Test
    public void aFailedPageShowsTheErrorPage() {
        // The error page is loaded as HTML data with the failed URL as its base URL, so the page
        // still reports a.example.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://a.example/");
        assertEquals("https://a.example/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<html"));
    }
}
