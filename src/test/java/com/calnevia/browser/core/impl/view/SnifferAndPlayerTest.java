/*
 * Exercises media handling against the local HTTP server from DownloadTestBase, where server.files
 * maps paths to bodies, server.requests records requests and server.url builds addresses. Sniffed
 * URLs go through MediaDispatcher, which requests some of them and fills the static DownloadQueue
 * that KResourceView lists. Further tests cover the tab's sniffer popup, the quality dialogs that
 * either queue a download in DownloadManager or start PlayerActivity, a master playlist parsed
 * into SiteRegistry's cache, and the player's resume position. Each test clears the queue and
 * starts a fresh plain activity to host views and dialogs.
 */
package com.calnevia.browser.core.impl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calnevia.browser.core.impl.tab.TabUma$TabCreationState;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.plus.R;
import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.DownloadTestBase;
import com.calnevia.tools.downloader.db.DownloadInfo;
import com.calnevia.tools.player.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.browser.tabs.Tab2;
import app.media.DownloadQueue;
import app.media.MediaDispatcher;
import app.media.MediaItem;
import app.media.MediaVariant;
import app.media.SiteRegistry;
import app.media.playlist.M3u8Loader;
import browser.media.VideoData;
import ui.sniffer.SnifferResourcePopup;

/** Media a page loads is collected and listed; the sniffer popup, the video dialog and the player. */
@RunWith(RobolectricTestRunner.class)
public class SnifferAndPlayerTest extends DownloadTestBase {
    Activity activity;

    @Before
    public void emptyQueue() {
        // The queue is static, so without clearing it, entries from an earlier test would change
        // the counts.
        DownloadQueue.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void mediaThePageLoadsIsCollectedAndListedAndPlayed() throws Exception {
        // The clip is 600 × 1024 = 614400 bytes, above 512 × 1024 = 524288. The small file's 1000
        // bytes are below that bound.
        server.files.put("/v/clip.mp4", bytes(600 * 1024));
        server.files.put("/v/small.mp4", bytes(1000));
        server.files.put("/v/list.m3u8", "#EXTM3U\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        server.files.put("/v/cover.jpg", bytes(700 * 1024));
        String page = server.url("/page.html");
        for (String path : new String[]{"/v/clip.mp4", "/v/cover.jpg", "/v/list.m3u8", "/v/small.mp4"}) {
            // All four URLs are reported with the same title and page address.
            MediaDispatcher.handleSniffedUrl("Clip", page, server.url(path));
        }
        // Polls for at most 10 s until three requests and two queue entries exist. The extra 300
        // ms afterwards lets any late request or entry show up in the exact counts asserted below.
        long deadline = System.currentTimeMillis() + 10000;
        while ((server.requests.size() < 3 || DownloadQueue.getQueue().size() < 2) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        // the image is no video and the small file is under 512 KiB; the playlist counts whatever its size
        assertEquals(3, server.requests.size());
        assertTrue(DownloadQueue.containsUrl(server.url("/v/clip.mp4")));
        assertTrue(DownloadQueue.containsUrl(server.url("/v/list.m3u8")));

        // refresh reads the queue. Layout at 1000x2000 creates the view holders. The clip's
        // position is looked up because the adapter's order is not assumed.
        KResourceView view = new KResourceView(activity);
        view.refresh();
        assertEquals(2, view.adapter.getData().size());
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
        int clip = ((MediaItem) view.adapter.getData().get(0)).getUrl().endsWith("clip.mp4") ? 0 : 1;
        view.recyclerView.findViewHolderForAdapterPosition(clip).itemView.findViewById(R.id.icon_play).performClick();
        // The play icon starts PlayerActivity, recorded on the application, with the clip's
        // address in the url extra.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.url("/v/clip.mp4"), play.getStringExtra("url"));
    }

    @Test
    public void thePopupShowsForTheTabsPageAndOpensItsVideos() {
        String page = "https://videos.example/watch";
        AtomicInteger videoShows = new AtomicInteger();
        // The anonymous tab reports the page as its original URL and counts showVideos calls
        // instead of showing anything.
        Tab2 tab = new Tab2(1, -1, false, activity, TabModel.TabLaunchType.FROM_EXTERNAL_APP, TabUma$TabCreationState.LIVE_IN_FOREGROUND, null) {
            @Override
            public String getOriginalUrl() {
                return page;
            }

            @Override
            public void showVideos() {
                videoShows.incrementAndGet();
            }
        };
        // The proxy returns the tab from getCurrentTab, false from boolean methods, 0 from int
        // methods and null from everything else.
        TabModel2 model = (TabModel2) Proxy.newProxyInstance(TabModel2.class.getClassLoader(), new Class[]{TabModel2.class},
                (p, m, a) -> m.getName().equals("getCurrentTab") ? tab : m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null);
        View anchor = new View(activity);
        activity.setContentView(anchor);
        // The anchor starts GONE. A URL other than the tab's makes it visible but creates no
        // popup.
        anchor.setVisibility(View.GONE);
        SnifferResourcePopup popup = new SnifferResourcePopup(activity, model, anchor);

        popup.onUrlChanged("https://other.example/");
        assertEquals(View.VISIBLE, anchor.getVisibility());
        assertEquals(null, popup.popupWindow);

        // The tab's own URL shows the popup once the looper drains. Tapping it calls showVideos
        // once, and after 5 s of looper time the popup is dismissed and cleared.
        popup.onUrlChanged(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.popupWindow.isShowing());
        popup.popupView.performClick();
        assertEquals(1, videoShows.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, popup.popupWindow);
    }

    @Test
    public void theVideoDialogQueuesTheChosenVideoOrPlaysIt() {
        MediaVariant hd = variant("/v/hd.mp4", "720p", "Holiday");
        MediaVariant sd = variant("/v/sd.mp4", "360p", "Holiday small");
        List<MediaVariant> videos = Arrays.asList(hd, sd);

        // hd is item 0 and sd item 1. Choosing item 1 queues sd, named from its title plus the
        // .mp4 extension.
        VideoDownloadDialog dialog = new VideoDownloadDialog(activity, videos);
        dialog.showDialog();
        assertEquals("720p", dialog.qualityItems[0].qualityView.getText().toString());
        dialog.qualityItems[1].itemView.performClick();
        dialog.downloadButton.performClick();
        List<DownloadInfo> queued = DownloadManager.getInstance().getUnfinishedList();
        assertEquals(1, queued.size());
        assertEquals(server.url("/v/sd.mp4"), queued.get(0).getUrl());
        assertEquals("Holiday small.mp4", queued.get(0).getFileName());

        // A new dialog keeps its default choice. Play online starts the player with the first
        // variant's URL and title.
        VideoDownloadDialog again = new VideoDownloadDialog(activity, videos);
        again.showDialog();
        again.playOnlineButton.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.url("/v/hd.mp4"), play.getStringExtra("url"));
        assertEquals("Holiday", play.getStringExtra("title"));
    }

    @Test
    public void aWebmVideoWithNoTitleIsSavedUnderItsOwnName() {
        // With an empty title the file name falls back to the URL's last path segment, trip.webm.
        VideoDownloadDialog dialog = new VideoDownloadDialog(activity, Arrays.asList(variant("/v/trip.webm", "720p", "")));
        dialog.showDialog();
        dialog.downloadButton.performClick();
        assertEquals("trip.webm", DownloadManager.getInstance().getUnfinishedList().get(0).getFileName());
    }

    @Test
    public void anHlsPlaylistIsParsedIntoVariantsAndTheListDialogQueuesOne() throws Exception {
        // A master playlist with two stream entries. fetchPlaylist works in the background, so the
        // cache keyed by the page URL is polled for at most 10 s.
        server.files.put("/hls/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720\nhigh/index.m3u8\n").getBytes(StandardCharsets.UTF_8));
        String page = server.url("/show.html");
        M3u8Loader.fetchPlaylist("Show", page, server.url("/hls/master.m3u8"));
        long deadline = System.currentTimeMillis() + 10000;
        while (SiteRegistry.getCachedResult(page) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        VideoData data = (VideoData) SiteRegistry.getCachedResult(page);
        assertEquals(2, data.getVideoList().size());

        VideoListDialog dialog = new VideoListDialog(activity, data);
        dialog.showDialog();
        String chosen = dialog.selectedVideo.getUrl();
        // Variant paths resolve against the master: low/index.m3u8 becomes /hls/low/index.m3u8.
        // Either variant is accepted as the preselected one.
        assertTrue(chosen.equals(server.url("/hls/low/index.m3u8")) || chosen.equals(server.url("/hls/high/index.m3u8")));
        dialog.downloadButton.performClick();
        DownloadInfo queued = DownloadManager.getInstance().getUnfinishedList().get(0);
        assertEquals(chosen, queued.getUrl());
        // The queued entry is marked as a playlist download and named Show.mp4 from the page
        // title.
        assertTrue(queued.getIsM3u8());
        assertEquals("Show.mp4", queued.getFileName());
    }

    /**
     * Builds a variant served by the test server with the given resolution and title. The size
     * text is always "1 MB".
     */
    MediaVariant variant(String path, String resolution, String title) {
        MediaVariant video = new MediaVariant();
        video.setUrl(server.url(path));
        video.setResolution(resolution);
        video.setTitle(title);
        video.setSize("1 MB");
        return video;
    }

    @Test
    public void thePlayerResumesAVideoWhereItWasLeft() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("url", server.url("/v/clip.mp4")).putExtra("title", "Clip");
        // The first player seeks to 42000 ms and is taken through pause, stop and destroy before
        // the second starts with the same intent.
        ActivityController<PlayerActivity> first = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        first.get().videoView.seekTo(42000);
        first.pause().stop().destroy();

        PlayerActivity second = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals(42000, second.videoView.getCurrentPosition());

        Intent other = new Intent(intent).putExtra("url", server.url("/v/other.mp4"));
        // A different URL starts at 0, so the saved position belongs to the clip's URL only.
        assertEquals(0, Robolectric.buildActivity(PlayerActivity.class, other).setup().get().videoView.getCurrentPosition());
        assertFalse(second.isFinishing());
    }
}
