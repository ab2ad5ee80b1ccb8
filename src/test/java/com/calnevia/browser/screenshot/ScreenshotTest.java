/*
 * Drives the screenshot flow end to end under Robolectric with native graphics, so bitmaps hold
 * real pixels. Each test resets the app's singletons, restarts the application and registers
 * itself on the main-thread dispatcher, whose posts land in the posted list through onMessage. The
 * capture tests open the main screen, open the capture window through ScreenCapture, press one
 * capture button and read the bitmap left in ScreenshotHolder. The scrawl tests build
 * ScrawlActivity on a bitmap, draw with synthetic touches and compare pixels rendered by shown.
 * Saving and sharing run in the background, so awaitFinish alternates sleeping with idling the
 * main looper until the activity finishes.
 */
package com.calnevia.browser.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.plus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.capture.ImageShareHelper;
import app.capture.ScreenCapture;
import app.capture.ScreenshotHolder;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.eventbus.Experimental;
import app.util.StoragePaths;

/**
 * The screen captured into the holder, the capture window, and the scrawl screen: a stroke drawn
 * and undone, the picture saved to the screenshot folder and shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotTest {

    /**
     * Every message the dispatcher delivers to this test, in arrival order. assertScrawlOpened
     * reads the first two by index, so it relies on nothing being posted before the capture. JUnit
     * makes a new instance for each test, so the list starts empty each time.
     */
    private final List<TaggedMessage> posted = new ArrayList<>();

    /**
     * The dispatcher calls this once this instance is registered in startAnew.
     */
    @Experimental
    public void onMessage(TaggedMessage message) {
        posted.add(message);
    }

    @Before
    public void startAnew() throws Exception {
        // The singletons are cleared before the application's onCreate below, so that start builds
        // fresh ones instead of reusing those of an earlier test.
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        // A new dispatcher drops the subscribers registered by earlier test instances, so only
        // this one receives posts.
        MainThreadDispatcher.INSTANCE = new MainThreadDispatcher();
        ScreenshotHolder.instance = null;
        CaptureWindow.keepCapture = false;
        ImageShareHelper.cacheDir = null;
        // Storage is reported as mounted and the cached root path is cleared before the app
        // starts, so the screenshot folder is worked out again for this test's storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.rootPath = null;
        // Also run here, not only after each test, so the first test of the run starts without
        // roots left over.
        forgetFileProviderRoots();
        RuntimeEnvironment.getApplication().onCreate();
        // Registered only after onCreate, on the dispatcher created above.
        MainThreadDispatcher.getInstance().register(this);
    }

    /** The file provider keeps its roots across tests, but each test has its own storage folder. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static field, so it is reached by reflection and read with a null
        // receiver.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static BrowserActivity mainScreen() {
        // A VIEW intent with a page URL, aimed at the browser activity explicitly, so the main
        // screen opens a tab on that page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://page.test/")).setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        BrowserActivity main = Robolectric.buildActivity(BrowserActivity.class, intent).setup().visible().get();
        // Frames pass, so the page's views are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return main;
    }

    /** The capture window as the menu's entry opens it over the main screen. */
    private static CaptureWindow captureWindow(BrowserActivity main) {
        ScreenCapture.startCaptureActivity(main);
        // Pops the intent that startCaptureActivity recorded. The window is then built from that
        // same intent, so any extras it carries reach it.
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureWindow.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(CaptureWindow.class, start).setup().get();
    }

    private void assertScrawlOpened(CaptureWindow window, int request) {
        // The first post is the request code of the button pressed. The second is 772 in every
        // capture test here.
        assertEquals(request, posted.get(0).getWhat());
        assertEquals(772, posted.get(1).getWhat());
        Intent scrawl = shadowOf(window).getNextStartedActivity();
        assertEquals(ScrawlActivity.class.getName(), scrawl.getComponent().getClassName());
        // The capture window is expected to be finishing once the scrawl screen has been started.
        assertTrue(window.isFinishing());
    }

    @Test
    public void printedMainScreenIsDrawnOnUndoneAndSaved() throws Exception {
        BrowserActivity main = mainScreen();
        CaptureWindow window = captureWindow(main);
        window.findViewById(R.id.crop_Printscreen).performClick();
        idle();

        Bitmap shot = ScreenshotHolder.getInstance().bitmap;
        android.graphics.Rect frame = new android.graphics.Rect();
        main.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int width = shot.getWidth(), height = shot.getHeight();
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, width);
        // The print-screen capture is the visible frame's height minus the bottom bar. For
        // example, a 1920 px frame with a 150 px bar gives 1770 px.
        assertEquals(frame.height() - main.bottombar.getHeight(), height);
        int[] pixels = new int[width * height];
        // Copied out before the scrawl screen opens, so later checks compare against the untouched
        // capture. getPixels stores row by row with a stride of width, so the point (100, 100)
        // sits at index 100 * width + 100.
        shot.getPixels(pixels, 0, width, 0, 0, width, height);
        assertScrawlOpened(window, 769);

        // The scrawl screen opens on the capture, in hand mode; the pen tool draws.
        ScrawlActivity scrawl = Robolectric.buildActivity(ScrawlActivity.class, shadowOf(window).getNextStartedActivity()).setup().visible().get();
        idle();
        View view = scrawl.findViewById(R.id.scrawlview);
        assertEquals(width, view.getWidth());
        assertEquals(height, view.getHeight());
        // The view has the capture's size, so the rendered pixel at (100, 100) must equal the
        // captured one there.
        assertEquals(pixels[100 * width + 100], shown(view).getPixel(100, 100));
        scrawl.findViewById(R.id.pen_select).performClick();

        stroke(view);
        // The stroke runs along the diagonal from (40, 40) to (160, 160), so it passes over (100,
        // 100) and paints it in the pen's colour.
        assertEquals(0xff24a5ff, shown(view).getPixel(100, 100));

        scrawl.findViewById(R.id.pen_undo).performClick();
        // One undo removes the only stroke and leaves the capture showing again.
        assertEquals(pixels[100 * width + 100], shown(view).getPixel(100, 100));

        // A second stroke is drawn so the saved file has ink to check.
        stroke(view);
        scrawl.findViewById(R.id.save).performClick();
        awaitFinish(scrawl);

        TaggedMessage saved = posted.get(posted.size() - 1);
        // The last post carries the saved file's path as its object.
        assertEquals(773, saved.getWhat());
        File file = new File((String) saved.getObj());
        // Canonical paths are compared so that different spellings of the same folder still match.
        assertEquals(new File(StoragePaths.getScreenshotDir(scrawl)).getCanonicalPath(), file.getParentFile().getCanonicalPath());
        Bitmap image = BitmapFactory.decodeStream(new java.io.FileInputStream(file));
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        int pixel = image.getPixel(100, 100);
        // The pen colour has red 0x24 (36) and blue 0xff (255). The check accepts any pixel close
        // to it rather than the exact value.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 100);
    }

    @Test
    public void zoneDraggedInTheCaptureWindowIsCutFromTheScreen() {
        BrowserActivity main = mainScreen();
        CaptureWindow window = captureWindow(main);
        CropView crop = window.cropView;
        // The crop frame's edges before the drag, read straight from the view's fields.
        int left = crop.cropLeft, top = crop.cropTop, right = crop.cropRight, bottom = crop.cropBottom;
        // The bottom-right corner is dragged 20 px up and to the left.
        touch(crop, MotionEvent.ACTION_DOWN, right, bottom);
        touch(crop, MotionEvent.ACTION_MOVE, right - 20, bottom - 20);
        touch(crop, MotionEvent.ACTION_UP, right - 20, bottom - 20);

        window.findViewById(R.id.crop_zone).performClick();
        idle();

        Bitmap shot = ScreenshotHolder.getInstance().bitmap;
        assertEquals(right - 20 - left, shot.getWidth());
        assertEquals(bottom - 20 - top, shot.getHeight());
        assertScrawlOpened(window, 770);
    }

    private static void setSize(View view, int width, int height) throws Exception {
        // Each pair names a private View field and the value to put in it. getWidth() and
        // getHeight() are mRight minus mLeft and mBottom minus mTop, so the size comes out as
        // given only while mLeft and mTop are 0. A later layout pass can overwrite it.
        for (String[] side : new String[][]{{"mRight", "" + width}, {"mBottom", "" + height}}) {
            java.lang.reflect.Field field = View.class.getDeclaredField(side[0]);
            field.setAccessible(true);
            field.setInt(view, Integer.parseInt(side[1]));
        }
    }

    @Test
    public void pageTooLargeToHoldShowsItsToast() throws Exception {
        BrowserActivity main = mainScreen();
        // A page of a million by a million pixels would need 4 TB.
        setSize(main.tabManager.getCurrentTab().getContentView(), 1000000, 1000000);
        CaptureWindow window = captureWindow(main);
        // The whole-page button captures the tab's content view, whose reported size is now far
        // beyond what a bitmap can hold.
        window.findViewById(R.id.crop_Whole).performClick();
        idle();
        // The toast text is compared with the app's own string resource, so the check holds in any
        // language.
        assertEquals(main.getString(R.string.too_large_capture_pic), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wholePageIsDrawnFromTheTabsWebView() throws Exception {
        BrowserActivity main = mainScreen();
        View web = main.tabManager.getCurrentTab().getContentView();
        // Robolectric's web view hands its frame to an engine that is not there, so it keeps no
        // size: give it the size of its pull-to-refresh frame as a device would.
        View frame = (View) web.getParent();
        setSize(web, frame.getWidth(), frame.getHeight());
        CaptureWindow window = captureWindow(main);
        window.findViewById(R.id.crop_Whole).performClick();
        idle();

        Bitmap shot = ScreenshotHolder.getInstance().bitmap;
        // The whole-page capture takes the web view's size, which equals the frame's after
        // setSize.
        assertEquals(frame.getWidth(), shot.getWidth());
        assertEquals(frame.getHeight(), shot.getHeight());
        assertScrawlOpened(window, 771);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant, and metaState 0 means no modifier keys
        // are held.
        long now = SystemClock.uptimeMillis();
        // Sent through dispatchTouchEvent so the view's touch listeners and onTouchEvent both see
        // it, as with a real touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Bitmap shown(View view) {
        // A fresh ARGB_8888 bitmap the size of the view, drawn into through draw(), gives what the
        // view would put on screen, capture and strokes together.
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private static ScrawlActivity openScrawl(Bitmap capture) {
        // The holder is filled before the screen is built so the bitmap is in place during setup.
        ScreenshotHolder.getInstance().bitmap = capture;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrawlActivity.class).putExtra("TopHeight", 50);
        ScrawlActivity scrawl = Robolectric.buildActivity(ScrawlActivity.class, intent).setup().visible().get();
        idle();
        return scrawl;
    }

    private static void stroke(View view) {
        // Two move events pass through (100, 100), the point the tests read. UP repeats the last
        // point so the stroke ends where it last moved.
        touch(view, MotionEvent.ACTION_DOWN, 40, 40);
        touch(view, MotionEvent.ACTION_MOVE, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 160, 160);
        touch(view, MotionEvent.ACTION_UP, 160, 160);
    }

    /** Waits for the save task's background work, then runs its result on the main thread. */
    private static void awaitFinish(Activity activity) throws InterruptedException {
        // Runs at most 200 rounds of 20 ms, about 4 s. The sleep lets the background thread
        // progress, and idle runs whatever it posted back to the main looper. The loop stops as
        // soon as the activity is finishing.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails here if the work did not finish within the wait.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paletteColourAndSizeReachThePenAndTheEraserWipesTheStroke() {
        ScrawlActivity scrawl = openScrawl(picture(240, 320, Color.WHITE));
        View view = scrawl.findViewById(R.id.scrawlview);
        scrawl.findViewById(R.id.pen_select).performClick();
        // The pen tool opens the colour and size window, which the eraser below hides.
        assertEquals(View.VISIBLE, scrawl.findViewById(R.id.scrawl_window_color).getVisibility());
        scrawl.findViewById(R.id.pencolor1).performClick();
        scrawl.findViewById(R.id.size6).performClick();
        scrawl.findViewById(R.id.button_ok).performClick();

        stroke(view);
        Bitmap shown = shown(view);
        assertEquals(0xffd81f1f, shown.getPixel(100, 100));
        // 14 px beside the line: inside a 40 px pen, outside the default 18 px one.
        assertEquals(0xffd81f1f, shown.getPixel(110, 90));

        scrawl.findViewById(R.id.pen_eraser).performClick();
        assertEquals(View.GONE, scrawl.findViewById(R.id.scrawl_window_color).getVisibility());
        scrawl.findViewById(R.id.button_ok).performClick();
        stroke(view);
        // The eraser follows the same path and brings back the white beneath it.
        assertEquals(Color.WHITE, shown(view).getPixel(100, 100));
    }

    @Test
    public void sharedImageGoesOutThroughTheFileProvider() throws Exception {
        ScrawlActivity scrawl = openScrawl(picture(120, 160, Color.GREEN));
        scrawl.findViewById(R.id.share).performClick();
        awaitFinish(scrawl);

        Intent chooser = shadowOf(scrawl).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.calnevia.browser.plus.fileprovider", stream.getAuthority());
        // Opened through the content resolver, so the image is read back through the provider. Its
        // size equals the 120 by 160 input.
        Bitmap image = BitmapFactory.decodeStream(scrawl.getContentResolver().openInputStream(stream));
        assertEquals(120, image.getWidth());
        assertEquals(160, image.getHeight());
    }

    @Test
    public void savedImageToastOnTheMainScreenOpensTheImage() throws Exception {
        BrowserActivity main = mainScreen();
        File file = new File(StoragePaths.getScreenshotDir(main), "shot.png");
        // One byte is enough: only the file's path and presence are used, and the content is never
        // decoded.
        java.nio.file.Files.write(file.toPath(), new byte[]{1});
        // Posts the same message the scrawl save ends with, 773 with a path, so the main screen
        // reacts as it would after a real save.
        MainThreadDispatcher.getInstance().post(new TaggedMessage(773, file.getPath()));
        View save = main.findViewById(R.id.save_btn);
        // The save button is expected to be visible straight after the post, with no idling.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("com.calnevia.browser.plus.fileprovider", view.getData().getAuthority());
    }
}
