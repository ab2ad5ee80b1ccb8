/*
 * Tests the QR scanner: how the launcher, the main screen's search bar and the widget start it,
 * how it handles camera permission, and how it decodes camera frames and album pictures built from
 * zxing-encoded codes. Frames are hand-made ImageProxy objects whose single grey plane holds the
 * picture, passed straight to the activity's BarcodeAnalyzer. Results come back as RESULT_OK with
 * a SCAN_RESULT extra, and the main screen opens URLs in the current tab and searches plain text
 * with the current search engine. The @Before step clears the container and settings singletons
 * and reruns the application's onCreate, so every test starts from fresh state.
 */
package com.calnevia.browser.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Looper;
import android.widget.TextView;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.qrcode.QrScanLauncher;

/**
 * The scanner as the menu, the home search bar and the widget open it (QrScanLauncher), its
 * camera permission, and camera frames decoded through the program's barcode path and zxing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeActivityTest {

    @Before
    public void startAnew() {
        // Nulling the singletons and replacing the main-thread dispatcher before onCreate makes
        // the application rebuild them for this test instead of reusing an earlier test's.
        AppContainer.instance = null;
        WebSettingsManager.instance = null;
        AppSettings.instance = null;
        app.event.MainThreadDispatcher.INSTANCE = new app.event.MainThreadDispatcher();
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static void grantCamera() {
        // The grant is made on the application's shadow, so permission checks from any activity
        // pass.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Starts the scanner as the launcher asks for it, with the camera granted. */
    private static QRCodeActivity openScanner() {
        grantCamera();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QrScanLauncher.launchScanner(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The launcher starts the scanner for a result with request code 0xc0de, and the scanner
        // is then built from that same intent.
        assertEquals(0xc0de, started.requestCode);
        assertEquals(QRCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(QRCodeActivity.class, started.intent).setup().get();
    }

    /** A camera frame (YUV_420_888) whose grey plane is the given picture. */
    private static ImageProxy frame(BitMatrix picture) {
        int w = picture.getWidth(), h = picture.getHeight();
        // One byte per pixel: a dark module becomes 0 and a light one 255; a 240 x 240 code gives
        // 57600 bytes.
        byte[] y = new byte[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                y[row * w + col] = (byte) (picture.get(col, row) ? 0 : 255);
            }
        }
        // The row stride equals the width and the pixel stride is 1, so the buffer has no padding
        // between rows.
        Image.Plane plane = new Image.Plane() {
            public int getRowStride() { return w; }
            public int getPixelStride() { return 1; }
            public ByteBuffer getBuffer() { return ByteBuffer.wrap(y); }
        };
        Image image = new Image() {
            public int getFormat() { return ImageFormat.YUV_420_888; }
            public int getWidth() { return w; }
            public int getHeight() { return h; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Image.Plane[] getPlanes() { return new Image.Plane[]{plane}; }
            public void close() { }
        };
        ImageInfo info = () -> 0;
        return new ImageProxy() {
            public Image getImage() { return image; }
            public ImageInfo getImageInfo() { return info; }
            public void close() { }
        };
    }

    private static BitMatrix qr(String text) throws Exception {
        // The code is encoded at 240 x 240 pixels, the size the frames are built at.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
    }

    private static void analyze(QRCodeActivity scanner, ImageProxy frame) {
        // BarcodeAnalyzer is an inner class, so it is created on the scanner instance; idling the
        // main looper afterwards runs any work that analyze posted there before the test asserts.
        scanner.new BarcodeAnalyzer().analyze(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void frameWithAUrlCodeReturnsTheUrl() throws Exception {
        QRCodeActivity scanner = openScanner();
        analyze(scanner, frame(qr("https://scanned.test/page")));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://scanned.test/page", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    /** The scanner the main screen started, handed a frame of a code made from the text; its result goes back. */
    private static void scanInto(BrowserActivity main, String text) throws Exception {
        // Takes the scanner intent the main screen started, builds the scanner from it, and feeds
        // the scanner's result code and intent back through receiveResult so the main screen
        // handles it like a real return.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, started.intent).setup().get();
        analyze(scanner, frame(qr(text)));
        shadowOf(main).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void codeScannedFromTheMainScreenOpensInItsTab() throws Exception {
        grantCamera();
        org.robolectric.android.controller.ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class)).setup();
        BrowserActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The home tab's search bar QR icon: a URL opens in the tab.
        main.findViewById(com.calnevia.browser.plus.R.id.qrcode).performClick();
        scanInto(main, "https://scanned.test/page");
        assertEquals("https://scanned.test/page", main.tabManager.getCurrentTab().getUrl());

        // The widget's QR icon reaches the running main screen: text is searched.
        controller.newIntent(shadowOf(com.calnevia.browser.ui.widget.SearchWidgetProvider.getQrCodePendingIntent(main)).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        scanInto(main, "two plain words");
        // Plain text becomes the search URL built from the current search engine and the scanned
        // words.
        assertEquals(AppContainer.getInstance().getSearch().buildSearchUrl(AppContainer.getInstance().getSettings().getSearchEngine(), "two plain words"),
                main.tabManager.getCurrentTab().getUrl());
    }

    @Test
    public void frameWithoutACodeLeavesTheScannerOpen() throws Exception {
        QRCodeActivity scanner = openScanner();
        // A new BitMatrix has no modules set, so the frame is all white, holds no code, and the
        // scanner stays open.
        analyze(scanner, frame(new BitMatrix(240, 240)));
        assertFalse(scanner.isFinishing());
    }

    /** Writes the picture as a PNG file, as the album would hand it over. */
    private static android.net.Uri png(BitMatrix picture, String name) throws Exception {
        // Dark modules become opaque black pixels and light ones opaque white, matching the grey
        // values used for camera frames.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                bitmap.setPixel(x, y, picture.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // The PNG is written into the cache directory and handed over as a file URI, the form
            // an album pick returns.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return android.net.Uri.fromFile(file);
    }

    @Test
    public void albumPictureIsDecoded() throws Exception {
        QRCodeActivity scanner = openScanner();
        scanner.findViewById(com.calnevia.browser.plus.R.id.open_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A picture with no code is tried at four turns, then the code's toast shows.
        scanner.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(png(new BitMatrix(200, 200), "blank.png")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scanner.isFinishing());
        assertEquals(scanner.getString(app.qrcode.StringResources.qr_code_image_invalid), ShadowToast.getTextOfLatestToast());

        // The second pick carries a real code, so the scanner finishes with its text as the
        // result.
        scanner.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(png(qr("some plain words"), "code.png")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
        assertEquals("some plain words", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void deniedCameraShowsTheScannersMessageAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QrScanLauncher.launchScanner(host);
        // No grant yet: the launcher asks for the camera with request code 3 instead.
        assertEquals(3, shadowOf(host).getLastRequestedPermission().requestCode);

        // A scanner started without a grant asks for the camera itself with request code 200,
        // separate from the launcher's request code 3.
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertEquals(200, shadowOf(scanner).getLastRequestedPermission().requestCode);
        // A denial shows the toast and finishes the scanner.
        scanner.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permissions not granted by the user.", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    /**
     * Collects the text of every TextView under the view depth-first, so a dialog's message can be
     * found without knowing its view ids.
     */
    private static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> found = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void cameraGrantedOnTheMainScreensRequestOpensTheScanner() {
        BrowserActivity main = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a grant, the search bar's QR icon asks for the camera with request code 3.
        main.findViewById(com.calnevia.browser.plus.R.id.qrcode).performClick();
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestCode);

        grantCamera();
        // Granting with that request code makes the main screen start the scanner for a result
        // with 0xc0de.
        main.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0xc0de, started.requestCode);
    }

    @Test
    public void earlierDenialShowsTheCameraRationale() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With the rationale flag set, the launcher shows a dialog whose hint is formatted with
        // the app label twice, and it starts no scanner.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        QrScanLauncher.launchScanner(host);
        String name = host.getApplicationInfo().loadLabel(host.getPackageManager()).toString();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                host.getString(com.calnevia.browser.plus.R.string.permission_camera_lack_hint, name, name)));
        assertTrue(shadowOf(host).getNextStartedActivityForResult() == null);
    }
}
