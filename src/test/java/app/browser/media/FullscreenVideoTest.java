package app.browser.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.plus.R;
import com.calnevia.tools.downloader.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collection;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;

/** A page's video asks the tab's chrome client for fullscreen on the main screen, then leaves it. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoTest {
    private ActivityController<BrowserActivity> controller;

    @Before
    public void startAnew() throws Exception {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        MainThreadDispatcher.INSTANCE = new MainThreadDispatcher();
        RuntimeEnvironment.getApplication().onCreate();
        DownloadService.running = true;
    }

    @After
    public void stop() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        DownloadService.running = false;
    }

    @Test
    public void aVideoGoesFullscreenOverThePageAndBack() {
        controller = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BrowserActivity activity = controller.get();
        activity.tabManager.getCurrentTab().loadUrlDefault("https://video.test/");
        shadowOf(Looper.getMainLooper()).idle();
        WebChromeClient chrome = shadowOf((WebView) activity.tabManager.getCurrentTab().getContentView()).getWebChromeClient();
        ViewGroup root = activity.findViewById(R.id.root_layout);
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();

        View video = new View(activity);
        boolean[] hidden = new boolean[1];
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = (View) video.getParent();
        assertSame(overlay, root.getChildAt(root.getChildCount() - 1));
        assertTrue(video.isShown());
        assertTrue(video.getHeight() > 0);
        assertEquals(root.getHeight(), video.getHeight());
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertNull(overlay.getParent());
        assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
