/*
 * Tests that the current tab collects the media a page loads and shows it. The screen is launched
 * in Robolectric and given a page from a LocalFileServer; the test then makes the WebView's
 * loading callbacks itself for three served files. It waits until the static DownloadQueue holds
 * two entries, then checks the toolbar sniffer button, the tab's resource drawer and the floating
 * image button. The MainScreen rule rebuilds app state before each test, and startAnew and stop
 * give each test an empty queue and a fresh server.
 */
package com.calnevia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnevia.browser.core.impl.view.KWebPage;
import com.calnevia.browser.plus.R;
import com.calnevia.tools.downloader.LocalFileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.DownloadQueue;
import app.media.MediaItem;
import browser.media.ImageListJsBridge;

/** A page in the current tab loads a video, a playlist and an image: the tab collects and shows them. */
@RunWith(RobolectricTestRunner.class)
public class PageSnifferTest {
    @Rule
    public final MainScreen screen = new MainScreen();
    private LocalFileServer server;

    @Before
    public void startAnew() throws Exception {
        // DownloadQueue is static, so entries left by an earlier test would count toward the
        // size-2 wait below.
        DownloadQueue.clear();
        server = new LocalFileServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void mediaThePageLoadsIsListedForTheCurrentTab() throws Exception {
        server.files.put("/v/clip.mp4", new byte[600 * 1024]);
        server.files.put("/v/list.m3u8", "#EXTM3U\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        server.files.put("/v/cover.jpg", new byte[700 * 1024]);
        String page = server.url("/page.html");
        // The "url" extra makes the screen load the page in its current tab at launch, as the next
        // asserts confirm.
        BrowserActivity activity = screen.launch(new Intent().setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", page));
        KWebPage webPage = (KWebPage) activity.tabManager.getCurrentTab().controller.currentTab();
        WebView webView = webPage.getWebView();
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        View snifferButton = activity.findViewById(R.id.sniffer_video_download);
        assertEquals(View.GONE, snifferButton.getVisibility());

        // the callbacks the WebView makes while the page loads
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric's WebView loads nothing itself, so the client's callbacks are called in
        // loading order: page start, then each resource's request and load.
        client.onPageStarted(webView, page, null);
        for (String path : new String[]{"/v/clip.mp4", "/v/cover.jpg", "/v/list.m3u8"}) {
            // A null response lets the WebView fetch the resource itself instead of the client
            // serving it.
            assertEquals(null, client.shouldInterceptRequest(webView, server.url(path)));
            client.onLoadResource(webView, server.url(path));
        }
        // Polls for up to 10 seconds of wall time until the video and playlist are queued.
        // Sleeping lets work off the main thread progress, and idle(0) runs what it posted to the
        // looper. If the deadline passes, the asserts below fail rather than hang.
        long deadline = System.currentTimeMillis() + 10000;
        while (DownloadQueue.getQueue().size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle(0);
        }
        idle(100);
        // the image is no video: it is not fetched and not listed
        assertFalse(server.requests.toString().contains("cover.jpg"));
        assertEquals(View.VISIBLE, snifferButton.getVisibility());
        assertTrue(webPage.floatButton.isVideoButtonActivated());

        // the toolbar's sniffer button opens the tab's resource list
        snifferButton.performClick();
        // 40 frames of 16 ms give 640 ms of looper time, and computeScroll advances the drawer's
        // slide on each frame.
        for (int frame = 0; frame < 40; frame++) {
            // the drawer slides in as frames are drawn
            idle(16);
            webPage.computeScroll();
        }
        assertTrue(webPage.isDrawerOpen(Gravity.END));
        List<String> listed = new ArrayList<>();
        for (Object item : webPage.resourceView.adapter.getData()) {
            listed.add(((MediaItem) item).getUrl());
        }
        // Two entries, the clip and the playlist; the cover image is not listed.
        assertEquals(2, listed.size());
        assertTrue(listed.contains(server.url("/v/clip.mp4")));
        assertTrue(listed.contains(server.url("/v/list.m3u8")));

        // the page's image script reports its images through the bridge the tab installed
        ImageListJsBridge images = (ImageListJsBridge) shadowOf(webView).getJavascriptInterface("PureImageDownloadJs");
        // The JSON takes the shape the page's image script sends, with web_url set to the loaded
        // page.
        images.onImageListFetched("{\"web_url\":\"" + page + "\",\"image_url_list\":[\"" + server.url("/v/cover.jpg") + "\"]}");
        idle(100);
        assertTrue(webPage.floatButton.isImageButtonActivated());
        assertEquals(1, webPage.floatButton.imageCount);
        // a later report adds to the page's images
        images.onImageListFetched("{\"web_url\":\"" + page + "\",\"image_url_list\":[\"" + server.url("/v/photo.png") + "\"]}");
        idle(100);
        assertEquals(2, webPage.floatButton.imageCount);
        webPage.floatButton.imageButton.performClick();
        // The image button opens a list dialog with one row per collected image.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, dialog.getListView().getAdapter().getCount());
    }
}
