package com.calnevia.browser.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

    private final List<TaggedMessage> posted = new ArrayList<>();

    @Experimental
    public void onMessage(TaggedMessage message) {
        posted.add(message);
    }

    @Before
    public void startAnew() throws Exception {
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        MainThreadDispatcher.INSTANCE = new MainThreadDispatcher();
        ScreenshotHolder.instance = null;
        CaptureWindow.keepCapture = false;
        ImageShareHelper.cacheDir = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.rootPath = null;
        forgetFileProviderRoots();
        RuntimeEnvironment.getApplication().onCreate();
        MainThreadDispatcher.getInstance().register(this);
    }

    /** The file provider keeps its roots across tests, but each test has its own storage folder. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void visibleScreenIsCapturedIntoTheHolder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View page = new View(host);
        page.setBackgroundColor(Color.RED);
        host.setContentView(page);
        idle();

        ScreenCapture.captureScreen(host, 100);

        Bitmap shot = ScreenshotHolder.getInstance().bitmap;
        android.graphics.Rect frame = new android.graphics.Rect();
        host.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(host.getResources().getDisplayMetrics().widthPixels, shot.getWidth());
        assertEquals(frame.height() - 100, shot.getHeight());
        assertEquals(Color.RED, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }

    @Test
    public void captureWindowAsksForTheCaptureAndOpensTheScrawlScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenCapture.startCaptureActivity(host);
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureWindow.class.getName(), start.getComponent().getClassName());

        CaptureWindow window = Robolectric.buildActivity(CaptureWindow.class, start).setup().get();
        window.findViewById(R.id.crop_Whole).performClick();
        assertEquals(771, posted.get(0).getWhat());

        // The main screen answers 771 with the page in the holder and 772.
        ScreenshotHolder.getInstance().bitmap = picture(200, 3000, Color.WHITE);
        MainThreadDispatcher.getInstance().post(new TaggedMessage(772, null));
        Intent scrawl = shadowOf(window).getNextStartedActivity();
        assertEquals(ScrawlActivity.class.getName(), scrawl.getComponent().getClassName());
        assertTrue(scrawl.getBooleanExtra("Whole", false));
        assertTrue(window.isFinishing());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Bitmap shown(View view) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private static ScrawlActivity openScrawl(Bitmap capture) {
        ScreenshotHolder.getInstance().bitmap = capture;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrawlActivity.class).putExtra("TopHeight", 50);
        ScrawlActivity scrawl = Robolectric.buildActivity(ScrawlActivity.class, intent).setup().visible().get();
        idle();
        return scrawl;
    }

    private static void stroke(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 40, 40);
        touch(view, MotionEvent.ACTION_MOVE, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 160, 160);
        touch(view, MotionEvent.ACTION_UP, 160, 160);
    }

    /** Waits for the save task's background work, then runs its result on the main thread. */
    private static void awaitFinish(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void strokeIsDrawnUndoneAndTheImageSaved() throws Exception {
        ScrawlActivity scrawl = openScrawl(picture(240, 320, Color.WHITE));
        View view = scrawl.findViewById(R.id.scrawlview);
        assertEquals(240, view.getWidth());
        assertEquals(320, view.getHeight());
        assertEquals(Color.WHITE, shown(view).getPixel(100, 100));

        stroke(view);
        int drawn = shown(view).getPixel(100, 100);
        assertNotEquals(Color.WHITE, drawn);
        assertEquals(0x24a5ff, drawn & 0xffffff);

        scrawl.findViewById(R.id.pen_undo).performClick();
        assertEquals(Color.WHITE, shown(view).getPixel(100, 100));

        stroke(view);
        scrawl.findViewById(R.id.save).performClick();
        awaitFinish(scrawl);

        TaggedMessage saved = posted.get(posted.size() - 1);
        assertEquals(773, saved.getWhat());
        File file = new File((String) saved.getObj());
        assertTrue(file.getParentFile().getCanonicalPath().equals(new File(StoragePaths.getScreenshotDir(scrawl)).getCanonicalPath()));
        Bitmap image = BitmapFactory.decodeStream(new java.io.FileInputStream(file));
        assertEquals(240, image.getWidth());
        assertEquals(320, image.getHeight());
        int pixel = image.getPixel(100, 100);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 100);
    }

    @Test
    public void sharedImageGoesOutThroughTheFileProvider() throws Exception {
        ScrawlActivity scrawl = openScrawl(picture(120, 160, Color.GREEN));
        scrawl.findViewById(R.id.share).performClick();
        awaitFinish(scrawl);

        Intent chooser = shadowOf(scrawl).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.calnevia.browser.plus.fileprovider", stream.getAuthority());
        Bitmap image = BitmapFactory.decodeStream(scrawl.getContentResolver().openInputStream(stream));
        assertEquals(120, image.getWidth());
        assertEquals(160, image.getHeight());
    }

    @Test
    public void savedToastOpensTheImage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(StoragePaths.getScreenshotDir(host), "shot.png");
        java.nio.file.Files.write(file.toPath(), new byte[]{1});
        ImageShareHelper helper = new ImageShareHelper(host);
        helper.imagePath = file.getPath();
        helper.showSaveToast();
        host.findViewById(R.id.save_btn).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("com.calnevia.browser.plus.fileprovider", view.getData().getAuthority());
    }
}
