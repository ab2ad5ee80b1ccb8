/*
 * Drives the page's long-press context menu under Robolectric. Each test fakes the node under the
 * finger by filling the static focus fields of EngineWebViewShadow and the WebView's hit-test
 * result, then calls the page's long-click handler and taps one item through longPressAndPick.
 * Results are read back from the tab model, the system clipboard or the WebView's last loaded URL.
 * For sharing, they are read from the chooser intent and the file its stream points to. The focus
 * fields are static and outlive a test, so every call of longPressAndPick writes all three of
 * them.
 */
package app.contextmenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.MainScreen;
import com.calnevia.browser.core.impl.view.KWebPage;
import com.calnevia.browser.plus.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.net.InetSocketAddress;

import app.browser.tabs.Tab2;
import app.ui.menu.EngineWebViewShadow;
import app.util.StoragePaths;

/**
 * A long press on a link or an image in the main screen's page opens the context menu; each item
 * reaches its result in the tab model, the clipboard or the tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineWebViewShadow.class)
public class LongPressMenuItemsTest {

    @Rule
    public final MainScreen screen = new MainScreen();

    /**
     * Both fields are set afresh in openAPage before each test; tab is the tab whose WebView and
     * page view the helpers cast.
     */
    BrowserActivity activity;
    Tab2 tab;

    @Before
    public void openAPage() {
        // The activity must exist before openPage can load the page into one of its tabs.
        activity = screen.launch();
        tab = screen.openPage("https://page.example/");
    }

    /** Long-presses a node of the given hit-test type and taps the menu item with the id. */
    private void longPressAndPick(int type, String extra, String href, String title, String src, int itemId) {
        // The shadow hands these three values back when the page asks the engine for the focused
        // node, so the menu's link and image items see them; the image tests pass null for href
        // and title.
        EngineWebViewShadow.focusedHref = href;
        EngineWebViewShadow.focusedTitle = title;
        EngineWebViewShadow.focusedSrc = src;
        WebView webView = (WebView) tab.getContentView();
        // The hit-test type decides which kind of menu the long press builds, and extra carries
        // the link or image URL for it.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        KWebPage page = (KWebPage) tab.getTopView();
        // The page is passed as the long-clicked view itself.
        page.handleLongClick(page);
        // Runs the work the long press posted, so the menu dialog exists before getLatestDialog is
        // asked for it.
        MainScreen.idle();
        // getLatestDialog returns the dialog most recently shown, so a long press that showed
        // nothing fails on the assertion below instead of on the tap.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        MainScreen.tap(menu.findViewById(itemId));
    }

    private String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read, as text, so each copy replaces what the
        // test sees.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void linkOpensInNewTab() {
        longPressAndPick(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.example/",
                "https://link.example/", "Link text", null, R.id.contextmenu_open_in_new_tab);
        // The page's tab plus the link's tab gives 2, and the new one becomes the current tab.
        assertEquals(2, activity.tabManager.getCurrentModel().getCount());
        assertEquals("https://link.example/", activity.tabManager.getCurrentTab().getOriginalUrl());
    }

    @Test
    public void linkOpensInBackgroundTab() {
        longPressAndPick(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.example/",
                "https://link.example/", "Link text", null, R.id.contextmenu_open_in_background);
        assertEquals(2, activity.tabManager.getCurrentModel().getCount());
        // The count is 2 as in the foreground case, but the page's tab stays current and the link
        // waits at index 1, after it.
        assertEquals(tab, activity.tabManager.getCurrentTab());
        assertEquals("https://link.example/", activity.tabManager.getCurrentModel().getTab(1).getOriginalUrl());
    }

    @Test
    public void copiesLinkAddressAndText() {
        longPressAndPick(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.example/",
                "https://link.example/", "Link text", null, R.id.contextmenu_copy_link_address);
        assertEquals("https://link.example/", clipboardText());
        // A second long press on the same page copies the link text, which replaces the address in
        // the clipboard.
        longPressAndPick(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.example/",
                "https://link.example/", "Link text", null, R.id.contextmenu_copy_link_text);
        assertEquals("Link text", clipboardText());
    }

    @Test
    public void imageOpensInTheTab() {
        longPressAndPick(WebView.HitTestResult.IMAGE_TYPE, "https://img.example/a.jpg",
                null, null, "https://img.example/a.jpg", R.id.contextmenu_open_image);
        assertEquals("https://img.example/a.jpg", shadowOf((WebView) tab.getContentView()).getLastLoadedUrl());
    }

    @Test
    public void imageIsFetchedAndShared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is reported mounted and rootPath emptied before the activity saves anything, so
        // the image directory read at the end is worked out under the same conditions as the save.
        StoragePaths.rootPath = null;
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        // Port 0 lets the system pick a free loopback port; the server answers /b.png with the png
        // bytes and a length header that matches them.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/b.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            // The port actually bound is read back only after start, so the image URL is known.
            String src = "http://127.0.0.1:" + server.getAddress().getPort() + "/b.png";
            longPressAndPick(WebView.HitTestResult.IMAGE_TYPE, src, null, null, src, R.id.contextmenu_share_image);
            Intent chooser = null;
            // The fetch runs off the main thread, so the loop polls up to 100 times 50 ms apart,
            // about 5 s, idling the main looper each pass so work posted back to it runs. If no
            // chooser is started by then, chooser stays null and the next line fails.
            for (int i = 0; i < 100 && chooser == null; i++) {
                Thread.sleep(50);
                MainScreen.idle();
                chooser = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The last path segment of the shared Uri names the file inside the image directory;
            // its bytes must equal png exactly.
            File saved = new File(StoragePaths.getImageDir(activity), shared.getLastPathSegment());
            assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 waits for no
            // exchange to finish.
            server.stop(0);
        }
    }
}
