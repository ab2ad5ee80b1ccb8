/*
 * Queues a download from a page on the main screen through the download sheet, with a
 * LocalFileServer serving four bytes at /a.jpg. One test starts the download from the WebView's
 * download listener and the other from the long-press menu's save-image item. Both end in
 * downloadFromTheSheet, which taps Download and checks the DownloadManager's info list for the
 * URL. Time is moved on by idling the main looper, and the review request is seen only through
 * ShadowLog lines tagged PlayCore.
 */
package app.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.MainScreen;
import com.calnevia.browser.core.impl.view.KWebPage;
import com.calnevia.browser.downloadprovider.DownloadManagerActivity;
import com.calnevia.browser.plus.R;
import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.LocalFileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import app.browser.tabs.Tab2;
import app.resource.IdRes;
import app.ui.menu.EngineWebViewShadow;

/**
 * A download queued from a page on the main screen through the download sheet: the "task added"
 * hint shows, and the in-app review is then asked of Google Play through the Play review library.
 * No Play Store is installed here, so the library ends the request with "Play Store app is either
 * not installed".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineWebViewShadow.class)
public class ReviewAfterDownloadTest {

    @Rule
    public final MainScreen screen = new MainScreen();
    BrowserActivity activity;
    Tab2 tab;
    /**
     * Created before the activity in startAnew and stopped in stop after each test.
     */
    LocalFileServer server;

    @Before
    public void startAnew() throws Exception {
        // Notifications already allowed: the first download asks nothing more.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = new LocalFileServer();
        // The bytes are served at the address server.url("/a.jpg") returns.
        server.files.put("/a.jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        activity = screen.launch();
        tab = screen.openPage("https://page.example/");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void idle(long millis) {
        // idleFor runs the main-looper tasks due within the given time and moves the clock on;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps Download in the sheet and sees the task queued. */
    private void downloadFromTheSheet(String src) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A sheet without the download view fails here instead of on the click below.
        assertNotNull(sheet.findViewById(IdRes.download));
        sheet.findViewById(IdRes.download).performClick();
        idle(0);
        // The task counts as queued when any info from listInfos(true) carries the served URL.
        assertTrue(DownloadManager.getInstance().getInfoManager().listInfos(true).stream().anyMatch(info -> src.equals(info.getUrl())));
    }

    @Test
    public void aDownloadShowsTheHintAndAsksForAReview() {
        String src = server.url("/a.jpg");
        // Calls the download listener the tab registered on its WebView, as the engine does for a
        // file: URL, agent, content disposition, mime type and a length of 4 that matches the
        // served bytes.
        shadowOf((WebView) tab.getContentView()).getDownloadListener()
                .onDownloadStart(src, "UA", "attachment; filename=a.jpg", "image/jpeg", 4);
        // Lets the sheet show before downloadFromTheSheet takes the latest dialog.
        idle(0);
        downloadFromTheSheet(src);

        TextView hint = activity.findViewById(R.id.snackbar_text);
        assertTrue(hint.isShown());
        assertEquals(activity.getString(R.string.download_hint_add_task), hint.getText().toString());
        // The hint's action opens the download manager screen, read from the activity's started
        // intents.
        activity.findViewById(R.id.snackbar_action).performClick();
        assertEquals(DownloadManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The PlayCore log is read only after idle(1000) has run the tasks due in the next second.
        idle(1000);
        boolean asked = false;
        boolean noStore = false;
        // Each flag is set by any matching line, in any order; both must be found.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            asked |= item.msg.contains("requestInAppReview (" + activity.getPackageName() + ")");
            noStore |= item.msg.contains("Play Store app is either not installed");
        }
        assertTrue(asked);
        assertTrue(noStore);
    }

    @Test
    public void savingAnImageFromTheLongPressMenuQueuesIt() {
        String src = server.url("/a.jpg");
        // The shadow returns this as the focused node's src when the page asks, so the menu offers
        // this image.
        EngineWebViewShadow.focusedSrc = src;
        shadowOf((WebView) tab.getContentView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, src));
        KWebPage page = (KWebPage) tab.getTopView();
        page.handleLongClick(page);
        idle(0);
        // Save image leads to the same download sheet, so the check that follows matches the
        // listener path.
        ShadowDialog.getLatestDialog().findViewById(R.id.contextmenu_save_image).performClick();
        idle(0);
        downloadFromTheSheet(src);
    }
}
