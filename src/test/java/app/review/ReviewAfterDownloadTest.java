package app.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.view.KWebPage;
import com.calnevia.browser.plus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;


import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.resource.IdRes;
import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import com.calnevia.tools.downloader.DownloadManager;
import app.ui.menu.EngineWebViewShadow;
import app.ui.menu.MenuHostActivity;

/**
 * Saving an image from the long-press menu queues a download, and the in-app review is then asked
 * of Google Play through the Play review library. No Play Store is installed here, so the library
 * ends the request with "Play Store app is either not installed".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineWebViewShadow.class)
public class ReviewAfterDownloadTest {

    MenuHostActivity activity;
    Tab2 tab;

    @Before
    public void startAnew() {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        activity = Robolectric.buildActivity(MenuHostActivity.class).setup().get();
        // No "download added" snackbar: the download hint is the downloads screen's concern.
        DownloadSettings.getInstance().setTipsEnabled(false);
        tab = activity.tabModel.openTab("https://page.example/", TabModel.TabLaunchType.FROM_LINK, null, false);
    }

    @Test
    public void savingAnImageQueuesItAndAsksForAReview() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.jpg", exchange -> {
            byte[] body = new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
            exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String src = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.jpg";
        try {
            saveImageAndCheck(src);
        } finally {
            server.stop(0);
        }
    }

    private void saveImageAndCheck(String src) {
        EngineWebViewShadow.focusedSrc = src;
        WebView webView = (WebView) tab.getContentView();
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, src));
        KWebPage page = (KWebPage) tab.getTopView();
        page.handleLongClick(page);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.contextmenu_save_image).performClick();
        ShadowLooper.idleMainLooper();

        Dialog downloadDialog = ShadowDialog.getLatestDialog();
        assertNotNull(downloadDialog.findViewById(IdRes.download));
        downloadDialog.findViewById(IdRes.download).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(src,
                DownloadManager.getInstance().getInfoManager().listInfos(true).get(0).getUrl());

        boolean asked = false;
        boolean noStore = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            asked |= item.msg.contains("requestInAppReview (" + activity.getPackageName() + ")");
            noStore |= item.msg.contains("Play Store app is either not installed");
        }
        assertTrue(asked);
        assertTrue(noStore);
    }
}
