/*
 * Drives the current tab's WebChromeClient under Robolectric the way a page's video does.
 * onShowCustomView hands over a view, and the activity's root layout gains an overlay that wraps
 * it. The window turns fullscreen and landscape, and onHideCustomView undoes all of that and runs
 * the page's callback. Both tests use the MainScreen rule to launch the activity and open a page,
 * and only then read the chrome client from the tab's WebView shadow.
 */
package app.browser.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.MainScreen;
import com.calnevia.browser.plus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page's video asks the tab's chrome client for fullscreen on the main screen, then leaves it. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoTest {
    /**
     * The rule owns the activity; each test calls launch before openPage and takes the chrome
     * client from the tab that openPage leaves current.
     */
    @Rule
    public final MainScreen screen = new MainScreen();

    @Test
    public void aVideoGoesFullscreenOverThePageAndBack() {
        BrowserActivity activity = screen.launch();
        screen.openPage("https://video.test/");
        // Reading the client from the WebView's Robolectric shadow lets the test call exactly what
        // the WebView would call when the page asks for fullscreen.
        WebChromeClient chrome = shadowOf((WebView) activity.tabManager.getCurrentTab().getContentView()).getWebChromeClient();
        ViewGroup root = activity.findViewById(R.id.root_layout);
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();

        View video = new View(activity);
        // A one-element array lets the lambda record that the hide callback ran, since a lambda
        // can only capture effectively final locals.
        boolean[] hidden = new boolean[1];
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // Idling the main looper runs the posted attach and layout work, so the overlay has a
        // parent and a measured height before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = (View) video.getParent();
        // Being the root's last child puts the overlay above the page.
        assertSame(overlay, root.getChildAt(root.getChildCount() - 1));
        assertTrue(video.isShown());
        // Checking for a height above zero first keeps an unlaid-out zero-by-zero view from
        // passing the equal-height check that follows.
        assertTrue(video.getHeight() > 0);
        assertEquals(root.getHeight(), video.getHeight());
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // No idle comes before these checks, so the callback, the detaching of the video and
        // overlay, and the clearing of the fullscreen flag all happen within the call.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertNull(overlay.getParent());
        assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void aSwipeOverTheVideoShowsItsLevelBar() {
        BrowserActivity activity = screen.launch();
        screen.openPage("https://video.test/");
        WebChromeClient chrome = shadowOf((WebView) activity.tabManager.getCurrentTab().getContentView()).getWebChromeClient();
        View video = new View(activity);
        video.setClickable(true);
        chrome.onShowCustomView(video, () -> { });
        MainScreen.idle();
        FullscreenVideoHelper.GestureOverlay overlay = (FullscreenVideoHelper.GestureOverlay) video.getParent();

        // The swipe starts at 90% of the width, near the right edge, and rises from 80% to 30% of
        // the height; on an overlay 1000 pixels tall that is y 800 to y 300.
        float x = overlay.getWidth() * 0.9f;
        // Both events share the down time t, and the move is stamped 100 ms after it.
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, overlay.getHeight() * 0.8f, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, overlay.getHeight() * 0.3f, 0));
        MainScreen.idle();
        // An upward swipe near the right edge must bring up volumeBar once the looper has run.
        assertTrue(overlay.volumeBar.isShown());
    }
}
