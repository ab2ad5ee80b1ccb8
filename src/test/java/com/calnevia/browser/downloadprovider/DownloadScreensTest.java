/*
 * Drives the download feature end to end under Robolectric against the test server from
 * DownloadTestBase: the page's download offer, hand-off to an external downloader, notifications,
 * the manager screen's downloaded and offline-page lists, and the settings and path screens. Each
 * test builds its own activities and reads results back through the DownloadManager and
 * DownloadSettings singletons. It also reads the app container's database and the files on disk.
 * Downloads are finished by putting bytes on the server, enqueuing a request and calling runQueue.
 * The @Before step clears FileProvider's static root cache so each test's directories are
 * registered afresh.
 */
package com.calnevia.browser.downloadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevia.browser.downloadprovider.downloaded.DownloadedFragment;
import com.calnevia.browser.downloadprovider.settings.DownloadPathSettingActivity;
import com.calnevia.browser.downloadprovider.settings.DownloadSettingActivity;
import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.DownloadRequest;
import com.calnevia.tools.downloader.DownloadTestBase;
import com.calnevia.tools.downloader.db.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import android.net.Uri;

import com.calnevia.browser.database.OfflinePage;
import com.calnevia.browser.downloadprovider.offline.OfflinePageFragment;
import com.calnevia.browser.BrowserActivityTest;

import app.container.AppContainer;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;

import app.download.DownloadHelper;
import app.download2.ExternalDownloaders;
import app.util.IntentUtils;
import app.util.StoragePaths;
import app.resource.IdRes;
import download.DownloadActions;

/** The page's download offer, the notifications, the download manager screen and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest extends DownloadTestBase {

    /** FileProvider keeps, for the whole run, the roots of the first test that used it; each test has its own directories. */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a static field, so it is read with a null receiver after making it
        // accessible.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Serves size bytes at path, enqueues a request for that URL and drives the queue with
     * runQueue before returning the id; callers then read the task's info by that id.
     */
    long download(String path, int size) {
        server.files.put(path, bytes(size));
        long id = DownloadManager.getInstance().enqueue(new DownloadRequest().setUrl(server.url(path)));
        runQueue();
        return id;
    }

    @Test
    public void thePageDownloadOfferShowsNameAndSizeAndConfirmQueuesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.url("/files/report");
        CookieManager.getInstance().setCookie(url, "sid=42");
        // The content disposition supplies the file name, and the size 2 * 1024 * 1024 = 2097152
        // bytes should be shown as "2.00 MB"; no cookie is passed here, so the cookie checked
        // below must come from CookieManager.
        DownloadHelper.startDownload(activity, url, "TestAgent", "attachment; filename=\"report.pdf\"",
                "application/pdf", 2 * 1024 * 1024, "https://page.example/", null);

        // The latest dialog is the download offer opened by startDownload; its download button
        // confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("report.pdf", ((TextView) dialog.findViewById(IdRes.filename)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(IdRes.size_info)).getText().toString().endsWith("2.00 MB"));
        dialog.findViewById(IdRes.download).performClick();

        // After confirming, exactly one unfinished task exists, carrying the URL, the name from
        // the disposition, the agent, the cookie set above and the referer, and status 190.
        List<DownloadInfo> queued = DownloadManager.getInstance().getUnfinishedList();
        assertEquals(1, queued.size());
        assertEquals(url, queued.get(0).getUrl());
        assertEquals("report.pdf", queued.get(0).getFileName());
        assertEquals("TestAgent", queued.get(0).getUserAgent());
        assertEquals("sid=42", queued.get(0).getCookie());
        assertEquals("https://page.example/", queued.get(0).getReferer());
        assertEquals(190, queued.get(0).getStatus());
    }

    @Test
    public void aDownloadGoesToTheChosenExternalDownloaderWhenOneIsInstalled() {
        PackageInfo idm = new PackageInfo();
        idm.packageName = "idm.internet.download.manager";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(idm);
        // The flag is cleared after installing the package, so the external-downloader check runs
        // again and can see it.
        ExternalDownloaders.initialized = false;
        DownloadSettings.getInstance().setThirdDownloaderEnabled(true);
        // With the third-party downloader on and asking off, startDownload starts the external app
        // directly.
        DownloadSettings.getInstance().setAskNewTask(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.url("/files/movie.mp4");
        DownloadHelper.startDownload(activity, url, "TestAgent", null, "video/mp4", 1000, null, null);

        // The request is handed on by URL to the installed package, and nothing is queued in the
        // built-in manager.
        Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("idm.internet.download.manager", external.getComponent().getPackageName());
        assertEquals(url, external.getDataString());
        assertTrue(DownloadManager.getInstance().getUnfinishedList().isEmpty());
    }

    @Test
    public void aNotificationShowsTheDownloadAndOpensTheManagerAndItsClearingIsStored() throws Exception {
        long id = download("/notes.txt", 4000);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the download id cast to int.
        Notification notification = shadowOf(nm).getNotification((int) id);
        assertNotNull(notification);
        // The notification's RemoteViews are inflated into a real view so its title and state
        // texts can be read.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("notes.txt", ((TextView) shown.findViewById(IdRes.title)).getText().toString());
        assertEquals(app.getString(com.calnevia.browser.plus.R.string.download_success),
                ((TextView) shown.findViewById(IdRes.state)).getText().toString());

        // The intent saved in the content PendingIntent carries the notification action.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DownloadActions.getNotificationAction(app), open.getAction());
        // The main screen takes the notification's action and hands it on to the manager.
        ResolveInfo target = app.getPackageManager().resolveActivity(open, 0);
        assertEquals("com.calnevia.browser.BrowserActivity", target.activityInfo.name);

        // Sending the delete intent acts as the user clearing the notification; idling the main
        // looper lets its handling run, after which the task's notify flag is stored as false.
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DownloadManager.getInstance().getInfo(id).getNotify());
    }

    @Test
    public void theManagerScreenListsOpensAndDeletesDownloads() throws Exception {
        long done = download("/notes.txt", 4000);
        DownloadInfo finished = DownloadManager.getInstance().getInfo(done);
        // The second task is paused right after enqueueing and runQueue is never called for it, so
        // it stays unfinished.
        long paused = DownloadManager.getInstance().enqueue(new DownloadRequest().setUrl(server.url("/later.bin")));
        DownloadManager.getInstance().pause(paused);

        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadedFragment fragment = (DownloadedFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // a section header and a row for each of the two lists
        assertEquals(4, fragment.adapter.getData().size());
        RecyclerView list = fragment.recyclerView;
        // Measuring and laying out the list creates view holders, which
        // findViewHolderForAdapterPosition needs in order to return rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // the finished row opens its file
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("notes.txt"));

        // the paused row resumes
        fragment.lastClickTime = 0;
        // Position 1 is the paused row; clicking it returns the task to status 190.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(190, DownloadManager.getInstance().getInfo(paused).getStatus());

        // select all, delete with the files
        fragment.editButton.performClick();
        fragment.selectAllButton.performClick();
        fragment.deleteButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        findText(confirm.getWindow().getDecorView(), activity.getString(com.calnevia.browser.plus.R.string.confirm)).performClick();
        // The delete completes asynchronously, so the loop polls every 20 ms for up to 10 seconds
        // before the assertions.
        long deadline = System.currentTimeMillis() + 10000;
        while (!DownloadManager.getInstance().getInfo(done).getDeleted() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(DownloadManager.getInstance().getInfo(done).getDeleted());
        assertTrue(DownloadManager.getInstance().getInfo(paused).getDeleted());
        // Deleting with the files also removes the finished download from disk.
        assertFalse(new File(finished.getFullSaveFilePath()).exists());
    }

    @Test
    public void theSettingsScreenStoresTheThreadCountAndTheEngineSplitsByIt() throws Exception {
        DownloadSettingActivity activity = Robolectric.buildActivity(DownloadSettingActivity.class).setup().get();
        // Each settings row opens a choice dialog; choosing "2" both stores the thread count and
        // updates the value shown on the screen.
        activity.threadCountLayout.performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        findText(choices.getWindow().getDecorView(), "2").performClick();
        assertEquals(2, DownloadSettings.getInstance().getMaxThreadCount());
        assertEquals("2", activity.threadCountValue.getText().toString());

        activity.countLayout.performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1").performClick();
        assertEquals(1, DownloadSettings.getInstance().getMaxCount());
        // The stored maximum task count is applied to the DownloadManager as well.
        assertEquals(1, DownloadManager.getInstance().getMaxTaskCount());

        activity.autoReconnectLayout.performClick();
        // One click on the auto-reconnect row turns the setting off.
        assertFalse(DownloadSettings.getInstance().isAutoReconnect());

        // A 3 MB file with a thread count of 2 finishes with status 200 split over two threads, so
        // the server sees one probe plus two ranged requests, three in all.
        long id = download("/big.bin", 3 * 1024 * 1024);
        assertEquals(200, DownloadManager.getInstance().getInfo(id).getStatus());
        assertEquals(2, DownloadManager.getInstance().getInfo(id).getThreadCount());
        // the probe and one ranged request per thread
        assertEquals(3, server.requests.size());
    }

    /**
     * Opens the manager screen on page 1 and returns its offline-page fragment, or null if the
     * fragment list has none.
     */
    OfflinePageFragment openOfflinePages() {
        Intent intent = new Intent().putExtra("selectedPage", 1);
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OfflinePageFragment) {
                return (OfflinePageFragment) f;
            }
        }
        return null;
    }

    @Test
    public void offlinePagesAreListedOpenedAndDeleted() throws Exception {
        File mht = new File(DownloadSettings.getInstance().getDownloadPath(), "page.mht");
        Files.write(mht.toPath(), "MIME-Version: 1.0".getBytes());
        // The database row points at the .mht file written into the download path, so deleting the
        // row can be checked against the file.
        AppContainer.getInstance().getDatabase().insertOfflinePage(new OfflinePage(null, "A page", mht.getPath(), 17, 1, "https://a.example/"));
        OfflinePageFragment fragment = openOfflinePages();
        DownloadManagerActivity activity = (DownloadManagerActivity) fragment.getActivity();
        assertEquals(1, fragment.adapter.getData().size());

        fragment.onItemClick(fragment.adapter, null, 0);
        Intent open = BrowserActivityTest.resolved(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(IntentUtils.openUrlAction, open.getAction());
        assertEquals("v://" + Uri.fromFile(mht), open.getDataString());
        assertTrue(activity.isFinishing());

        // The first activity finished on opening the page, so a new one is built for the delete
        // flow.
        fragment = openOfflinePages();
        fragment.editButton.performClick();
        fragment.selectAllButton.performClick();
        fragment.deleteButton.performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(com.calnevia.browser.plus.R.string.confirm)).performClick();
        // Deleting offline pages takes effect without polling: the row and the .mht file are both
        // gone when confirm returns.
        assertTrue(AppContainer.getInstance().getDatabase().getOfflinePages().isEmpty());
        assertFalse(mht.exists());
    }

    @Test
    public void thePathScreenStoresTheChosenFolderAndNewDownloadsGoThere() throws Exception {
        // mkdirs must return true, so the Movies folder is newly created for this test and appears
        // in the folder list.
        File movies = new File(StoragePaths.getPublicStorageRoot(), "Movies");
        assertTrue(movies.mkdirs());
        DownloadPathSettingActivity activity = Robolectric.buildActivity(DownloadPathSettingActivity.class).setup().get();
        activity.internalLayout.performClick();
        List<DownloadPathSettingActivity.FolderItem> folders = activity.folderAdapter.getData();
        // index stays -1 if no folder named Movies is listed.
        int index = -1;
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).name.equals("Movies")) {
                index = i;
            }
        }
        activity.onItemClick(activity.folderAdapter, null, index);
        activity.saveButton.performClick();
        // The stored path ends in a slash after the folder path.
        assertEquals(movies.getPath() + "/", DownloadSettings.getInstance().getDownloadPath());

        server.files.put("/a.bin", bytes(100));
        long id = DownloadManager.getInstance().enqueue(new DownloadRequest().setUrl(server.url("/a.bin")));
        runQueue();
        // A download enqueued after saving lands in the chosen folder under its stored file name.
        assertTrue(new File(movies, DownloadManager.getInstance().getInfo(id).getFileName()).isFile());
    }
}
