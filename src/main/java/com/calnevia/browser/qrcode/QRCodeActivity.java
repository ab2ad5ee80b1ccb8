/*
 * Scans a barcode either from the live back camera or from an image picked on the device, and
 * finishes with the first non-empty decoded value as the SCAN_RESULT extra of an OK result. On
 * creation it checks camera permission and asks for it if needed. It then gets the camera provider
 * asynchronously and binds a preview plus an analysis stage, whose frames go to the inner analyzer
 * on a single background thread. Picked images are decoded downsampled and scanned at 0, 90, 180
 * and 270 degrees in turn until one yields text. Both paths end in postScanResult, which hands the
 * value to the UI thread unless the activity is already finishing.
 */
package com.calnevia.browser.qrcode;

import compat.ColorResolver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import barcodes.ScannedBarcode;

import barcode.BarcodeScanning;
import barcode.BarcodeScannerOptions;
import barcode.BarcodeScanner;

import app.vision.image.InputImage;

import com.calnevia.browser.plus.R;
import app.qrcode.StringResources;

import app.analytics.AppInitializer;

import app.util.ToastCompat;

/**
 * Also the click listener for the title, flashlight and album views, all wired in onCreate.
 */
public class QRCodeActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public TextView titleView;
    public ImageButton flashlightButton;
    public ImageButton openAlbumButton;
    public PreviewView previewView;

    /**
     * Single-thread executor created in onCreate and shut down in onDestroy; CameraX runs the
     * frame analyzer on it, off the main thread.
     */
    public ExecutorService cameraExecutor;
    /**
     * Set only once the provider future completes; startCamera does nothing while it is null.
     */
    public ProcessCameraProvider cameraProvider;
    /**
     * Null until bindToLifecycle succeeds, which is why toggleFlash checks it.
     */
    public Camera camera;
    /**
     * Mirrors the torch state last requested, flipped only when the bound camera reports a flash
     * unit.
     */
    public boolean flashOn = false;

    /**
     * Client for picked still images; the live analyzer keeps its own client.
     */
    public final BarcodeScanner scanner =
            BarcodeScanning.getClient(
                    new BarcodeScannerOptions.Builder()
                            .setBarcodeFormats(0)
                            .build()
            );

    public final void returnResult(String text) {
        Intent data = new Intent();
        data.putExtra("SCAN_RESULT", text);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Here angle is the retry index 0 to 3, not degrees. Only the first barcode is read. If
     * nothing is found at index 1 (90 degrees), it rescans at index 2; after index 3 it shows the
     * invalid-image toast. A barcode with an empty value also triggers the next rotation, but
     * after index 3 it ends silently with no toast.
     */
    public final void handleBarcodes(int angle, Bitmap bitmap, List<ScannedBarcode> barcodes) {
        if (barcodes.isEmpty()) {
            if (angle < 3) {
                scanBitmap(bitmap, angle + 1);
            } else {
                ToastCompat.showToastRes(appContext, StringResources.qr_code_image_invalid, Toast.LENGTH_SHORT);
            }
            return;
        }

        String text = barcodes.get(0).getValue();
        if (!TextUtils.isEmpty(text)) {
            postScanResult(text);
        } else if (angle < 3) {
            scanBitmap(bitmap, angle + 1);
        }
    }

    /**
     * Same retry ladder as an empty result, so a scanner error at one rotation still lets the
     * remaining rotations run.
     */
    public final void onScanFailure(int angle, Bitmap bitmap, Exception e) {
        if (angle < 3) {
            scanBitmap(bitmap, angle + 1);
        } else {
            ToastCompat.showToastRes(appContext, StringResources.qr_code_image_invalid, Toast.LENGTH_SHORT);
        }
    }

    // Each retry rotates the image by another 90 degrees
    public final void scanBitmap(Bitmap bitmap, int angle) {
        InputImage image = InputImage.fromBitmap(bitmap, angle * 90);

        // The callbacks capture this bitmap and index, so each retry reuses the already decoded
        // image instead of reopening the uri.
        scanner.process(image)
                .addOnSuccessListener(barcodes -> handleBarcodes(angle, bitmap, (List<ScannedBarcode>) barcodes))
                .addOnFailureListener(e -> onScanFailure(angle, bitmap, e));
    }

    /**
     * Decodes in two passes over two separate streams: the first reads only the dimensions, the
     * second decodes pixels at a reduced sample size. Any exception, including failing to open the
     * uri, is logged and shown as the invalid-image toast.
     */
    public final void decodeImageUri(Uri uri) {
        try {
            InputStream input = getContentResolver().openInputStream(uri);
            if (input == null) {
                ToastCompat.showToastRes(appContext, StringResources.qr_code_image_invalid, Toast.LENGTH_SHORT);
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            // The bounds pass consumes the stream, so a fresh one must be opened for the real
            // decode.
            input.close();

            int sampleSize = 1;
            // Doubles the sample size until both sides fit within 1200 pixels, using integer
            // division. For example, 4000x3000 gives 4000 at 1, 2000 at 2, then 1000x750 at 4, so
            // sampleSize is 4.
            while (options.outWidth / sampleSize > 1200 || options.outHeight / sampleSize > 1200) {
                sampleSize *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;

            InputStream input2 = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input2, null, options);
            if (input2 != null) {
                input2.close();
            }

            // A null bitmap means the content could not be decoded as an image.
            if (bitmap != null) {
                scanBitmap(bitmap, 0);
            } else {
                ToastCompat.showToastRes(appContext, StringResources.qr_code_image_invalid, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            AppInitializer.logError(e);
            e.printStackTrace();
            ToastCompat.showToastRes(appContext, StringResources.qr_code_image_invalid, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs from the future's listener, so get() returns at once; a failed provider is only logged
     * and no camera starts.
     */
    public final void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            cameraProvider = cameraProviderFuture.get();
            startCamera();
        } catch (ExecutionException | InterruptedException e) {
            AppInitializer.logError(e);
            e.printStackTrace();
        }
    }

    public final void requestCameraProvider() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // The listener runs on the main executor, so binding in startCamera happens on the main
        // thread.
        cameraProviderFuture.addListener(() -> {
            onCameraProviderReady(cameraProviderFuture);
        }, ColorResolver.getMainExecutor(this));
    }

    public final void startCamera() {
        if (cameraProvider == null) return;

        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(0)
                .build();

        // Frames are analyzed on cameraExecutor, which is why results reach the UI through
        // runOnUiThread in postScanResult.
        imageAnalysis.setAnalyzer(cameraExecutor, new BarcodeAnalyzer());

        CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

        try {
            // Unbinding first keeps a repeated start from leaving earlier use cases bound. Binding
            // to this activity's lifecycle lets CameraX stop and restart the camera with it.
            cameraProvider.unbindAll();
            camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageAnalysis
            );
        } catch (Exception e) {
            AppInitializer.logError(e);
            e.printStackTrace();
        }
    }

    public final void toggleFlash() {
        if (camera != null && camera.getCameraInfo().hasFlashUnit()) {
            flashOn = !flashOn;
            camera.getCameraControl().enableTorch(flashOn);
        }
    }

    public final boolean hasCameraPermission() {
        return ColorResolver.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册选择图片
        if (resultCode == RESULT_OK && requestCode == 100 && data != null && data.getData() != null) {
            // Reached only for a picked image from the request code 100 that openAlbum uses;
            // cancelled picks are ignored.
            Uri uri = data.getData();
            decodeImageUri(uri);
        }
    }

    @Override
    public void onClick(View v) {
        // The title acts as a back control.
        if (v == titleView) {
            finish();
        } else if (v == flashlightButton) {
            toggleFlash();
        } else if (v == openAlbumButton) {
            openAlbum();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R.id.title);
        flashlightButton = findViewById(R.id.flashlight);
        openAlbumButton = findViewById(R.id.open_album);
        previewView = findViewById(R.id.preview_view);

        PackageManager pm = getPackageManager();
        // Hides the flashlight control on devices without a flash feature; toggleFlash also checks
        // the bound camera.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightButton.setVisibility(View.GONE);
        }

        titleView.setOnClickListener(this);
        flashlightButton.setOnClickListener(this);
        openAlbumButton.setOnClickListener(this);

        // Created before the provider request, so it exists by the time startCamera sets the
        // analyzer.
        cameraExecutor = Executors.newSingleThreadExecutor();

        if (hasCameraPermission()) {
            requestCameraProvider();
        } else {
            String[] permissions = {Manifest.permission.CAMERA};
            // The answer arrives in onRequestPermissionsResult under the same code, 200.
            ActivityCompat.requestPermissions(this, permissions, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the analyzer thread; the camera itself is released through its lifecycle binding.
        cameraExecutor.shutdown();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // Rechecks the actual permission state rather than reading grantResults; a refusal
            // closes the scanner.
            if (hasCameraPermission()) {
                // Permissions granted by the user.
                requestCameraProvider();
            } else {
                // User did not grant permissions.
                Toast.makeText(this, "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Opens a picker for openable images; if starting it throws, the error is only printed and
     * nothing else happens.
     */
    public void openAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void postScanResult(String result) {
        // Drops results that arrive after finish() has been called, since several frames can
        // decode the same code.
        if (isFinishing()) {
            return;
        }

        runOnUiThread(() -> returnResult(result));
    }

    /**
     * Inner analyzer that reports through the outer activity's postScanResult.
     */
    public class BarcodeAnalyzer implements ImageAnalysis.Analyzer {

        /**
         * Created with default options, unlike the still-image client.
         */
        public final BarcodeScanner scanner =
                BarcodeScanning.getClient();

        @Override
        public Size getDefaultTargetResolution() {
            return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
        }

        @Override
        public void analyze(ImageProxy imageProxy) {
            Image mediaImage = imageProxy.getImage();
            if (mediaImage != null) {
                // Passing the frame's rotation lets the scanner read the image upright, so no
                // retry ladder is needed here.
                InputImage image = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());
                scanner.process(image)
                        .addOnSuccessListener(barcodes -> handleResults((List<ScannedBarcode>) barcodes))
                        .addOnFailureListener(e -> {
                            // Failures are ignored
                        })
                        .addOnCompleteListener(task -> {
                            // The complete listener fires after both success and failure, so every
                            // frame is released and CameraX can deliver the next one.
                            imageProxy.close(); // Close the ImageProxy once scanning is done
                        });
            } else {
                imageProxy.close(); // Also close if mediaImage is null
            }
        }

        /**
         * Frames with no barcode or an empty value are ignored, with no toast; scanning simply
         * continues with later frames.
         */
        public final void handleResults(List<ScannedBarcode> barcodes) {
            if (barcodes.isEmpty()) {
                return;
            }

            String text = barcodes.get(0).getValue();
            if (!TextUtils.isEmpty(text)) {
                postScanResult(text);
            }
        }

    }

}
