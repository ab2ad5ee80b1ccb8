/*
 * Scans barcodes either live, through a camera preview driven by a CaptureManager, or from an
 * image the user picks from a content provider. onCreate wires up the scanner view, hides the
 * flashlight button on devices without a flash and starts decoding, and each later lifecycle
 * callback is forwarded to the manager so the camera follows the activity's state. The album
 * button launches a picker with request code 100, and onActivityResult decodes the chosen image
 * with ZXing. On success it returns the text and raw bytes as SCAN_RESULT extras and finishes,
 * while tapping the title simply closes the screen.
 */
package com.vs.browser.qrcode;

import OooO0o.OooO0o0.OooO0Oo.o0Oo0oo.OooOOO;
import OooO0o.OooO0o0.OooO0Oo.o0OoOo0;
import app.common.base.util.StreamUtils;
import app.image.ToastUtils;
import app.common.res.R;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.vs.commonview.base.BaseSwipeBackActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class QRCodeActivity extends BaseSwipeBackActivity implements DecoratedBarcodeView.TorchListener, View.OnClickListener {

    /**
     * Created in onCreate and dereferenced by every later lifecycle method, so onCreate must run
     * before any of them.
     */
    public CaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;
    public TextView titleView;
    public ImageButton flashlightButton;
    public Button albumButton;
    /**
     * Tracked only locally and never read back from the camera, so it starts false and changes
     * only through toggleTorch.
     */
    public boolean torchOn = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    /**
     * Flips the local flag first, then tells the view; for example, the first press sets torchOn
     * to true and turns the light on.
     */
    public final void toggleTorch() {
        if (torchOn) {
            torchOn = false;
            barcodeView.setTorchOff();
        } else {
            torchOn = true;
            barcodeView.setTorchOn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        Bitmap mBitmap = null;
        InputStream inputStream = null;
        // Handles only the picker launched by openAlbum with code 100; a cancelled pick has a
        // result other than RESULT_OK and is ignored without a message.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null && data.getData() != null) {
                try {
                    Uri uri = data.getData();

                    ContentResolver cr = getContentResolver();
                    inputStream = cr.openInputStream(uri);
                    // Decodes at full resolution, so a large photo can exhaust memory; that case
                    // is caught below and shown as an invalid image.
                    mBitmap = BitmapFactory.decodeStream(inputStream);

                    // One ARGB int per pixel, so a 1000x800 image needs 800,000 ints; the stride
                    // equals the width, so the rows are packed back to back.
                    int[] intArray = new int[mBitmap.getWidth()
                            * mBitmap.getHeight()];
                    mBitmap.getPixels(intArray, 0, mBitmap.getWidth(), 0, 0,
                            mBitmap.getWidth(), mBitmap.getHeight());
                    RGBLuminanceSource source = new RGBLuminanceSource(mBitmap.getWidth(), mBitmap.getHeight(), intArray);
                    BinaryBitmap bitmap1 = new BinaryBitmap(new OooOOO(source));
                    o0OoOo0 reader = new o0OoOo0();
                    List<BarcodeFormat> allFormats = new ArrayList<>();
                    allFormats.add(BarcodeFormat.AZTEC);
                    allFormats.add(BarcodeFormat.CODABAR);
                    allFormats.add(BarcodeFormat.CODE_39);
                    allFormats.add(BarcodeFormat.CODE_93);
                    allFormats.add(BarcodeFormat.CODE_128);
                    allFormats.add(BarcodeFormat.DATA_MATRIX);
                    allFormats.add(BarcodeFormat.EAN_8);
                    allFormats.add(BarcodeFormat.EAN_13);
                    allFormats.add(BarcodeFormat.ITF);
                    allFormats.add(BarcodeFormat.MAXICODE);
                    allFormats.add(BarcodeFormat.PDF_417);
                    allFormats.add(BarcodeFormat.QR_CODE);
                    allFormats.add(BarcodeFormat.RSS_14);
                    allFormats.add(BarcodeFormat.RSS_EXPANDED);
                    allFormats.add(BarcodeFormat.UPC_A);
                    allFormats.add(BarcodeFormat.UPC_E);
                    allFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
                    // Asks for UTF-8 text, a slower but more thorough search, and every format
                    // listed above.
                    Hashtable mhashtable = new Hashtable();
                    mhashtable.put(DecodeHintType.CHARACTER_SET, "UTF-8");
                    mhashtable.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                    mhashtable.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
                    Result rawResult = null;
                    rawResult = reader.OooO0O0(bitmap1, mhashtable);
                    // A null result or empty text leaves the activity open and shows no toast.
                    if (rawResult != null && !TextUtils.isEmpty(rawResult.getText())) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("SCAN_RESULT", rawResult.getText());
                        resultIntent.putExtra("SCAN_RESULT_BYTES", rawResult.getRawBytes());
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }

                } catch (NotFoundException e) {
                    ToastUtils.show(appContext, R.string.qr_code_image_invalid, Toast.LENGTH_SHORT);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    ToastUtils.show(appContext, R.string.qr_code_image_invalid, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(appContext, R.string.qr_code_image_invalid, Toast.LENGTH_SHORT);
                } finally {
                    // Runs on every path, including after finish() on success, since finish() does
                    // not stop this method; the stream is closed and the bitmap memory is
                    // released.
                    StreamUtils.closeQuietly(inputStream);
                    if (null != mBitmap) {
                        mBitmap.recycle();
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view identity, so each listener registered in onCreate must be one of
        // these three fields.
        if (v == titleView) {
            finish();
        } else if (v == flashlightButton) {
            toggleTorch();
        } else if (v == albumButton) {
            openAlbum();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R.id.title);
        flashlightButton = (ImageButton) findViewById(R.id.flashlight);
        albumButton = (Button) findViewById(R.id.open_album);

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // Registering this activity is why the two empty torch callbacks below are invoked.
        barcodeView.setTorchListener(this);

        // On devices without a flash the button is removed from the layout, so toggleTorch can
        // never be reached from the UI.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // Disable if they don't have a flashlight
            flashlightButton.setVisibility(View.GONE);
        }

        captureManager = new CaptureManager(this, barcodeView);
        // Reads scan options from the launching intent and any saved state, then decode() starts
        // scanning the preview, and the manager delivers the result.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();

        titleView.setOnClickListener(this);
        flashlightButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the manager release its resources once the activity is gone.
        captureManager.onDestroy();
    }

    // Torch state callback; nothing to do here.
    @Override
    public void OooOOo0() {

    }


    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the camera preview stops while the activity is not in the foreground.
        captureManager.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts the camera preview that onPause stopped.
        captureManager.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the manager's state, which initializeFromIntent reads back when the activity is
        // recreated.
        captureManager.onSaveInstanceState(outState);
    }

    // Torch state callback; nothing to do here.
    @Override
    public void OooOooo() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance at each key, and any key it consumes never
        // reaches the activity.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    /**
     * The openable category ensures the returned URI can be read as a stream in onActivityResult,
     * and the code 100 must match the check there; if no picker app exists, the exception is
     * swallowed and nothing happens.
     */
    public void openAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT); // 选择图片
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 100);
        } catch (Exception e) {
        }
    }
}
