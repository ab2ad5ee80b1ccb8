/*
 * Lets the user choose how to capture the screen (a cropped zone, a print screen, or the whole
 * content) and then opens ScrawlActivity to show the result. Each capture button records its
 * action code and posts a matching TaggedMessage through MainThreadDispatcher. This activity takes
 * no capture itself; it waits for message 772 in onCaptureFinishEvent and hands off according to
 * the stored action. The bitmap is shared through the ScreenshotHolder singleton: zone mode
 * replaces it with the cropped region, and recycleOnDestroy decides whether leaving this screen
 * clears it. Sizes come from intent extras and measureScreen, which must run before the CropView
 * is built.
 */
package com.calnevia.browser.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import app.capture.ScreenshotHolder;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

import app.res3.ResourceIds;
import app.res3.LayoutIds;

import app.eventbus.Experimental;

public class CaptureWindow extends Activity implements View.OnClickListener {
    /**
     * Sized to screenWidth by availableHeight; only zone mode uses it, to cut the selected region
     * out of the held bitmap.
     */
    public CropView cropView;

    public Button cropZoneButton;
    public Button printScreenButton;
    public Button wholeButton;
    public Button discardButton;

    /**
     * Filled from intent extras, 0 when absent. topHeight is forwarded to ScrawlActivity, and 0
     * also switches this window to fullscreen.
     */
    public int topHeight;
    public int bottomHeight;
    public int leftWidth;
    public int rightWidth;
    public int screenWidth;
    public int availableHeight;//视图实际高度
    /**
     * Height of the bottom bar's layout params, read in measureScreen and added back when deciding
     * the Whole flag.
     */
    public int bottomBarHeight;
    // 770 zone, 769 print screen, 771 whole
    public int captureAction;

    /**
     * Stays true unless a capture button is pressed, so discarding or leaving otherwise clears the
     * held bitmap on destroy.
     */
    public boolean recycleOnDestroy = true;
    /**
     * Static, so its value is shared by every instance and outlives this activity.
     */
    public static boolean keepCapture = false;

    public int orientation;

    /**
     * Needs the content view set first because it looks up the bottom bar. The display height read
     * here is replaced. For example, bottomHeight 2000, topHeight 200 and a 150 bar give
     * availableHeight 1650.
     */
    public void measureScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        availableHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        bottomBarHeight = ((LinearLayout) findViewById(ResourceIds.capturebottombarlayout)).getLayoutParams().height;
        availableHeight = bottomHeight - topHeight - bottomBarHeight;
    }

    public final void bindViews() {
        cropZoneButton = (Button) findViewById(ResourceIds.crop_zone);
        printScreenButton = (Button) findViewById(ResourceIds.crop_Printscreen);
        wholeButton = (Button) findViewById(ResourceIds.crop_Whole);
        discardButton = (Button) findViewById(ResourceIds.discard);

        cropZoneButton.setOnClickListener(this);
        printScreenButton.setOnClickListener(this);
        wholeButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);
    }
    /**
     * captureAction is set before posting, so it is already in place when the completion message
     * comes back.
     */
    public final void requestZoneCapture() {
        TaggedMessage message = new TaggedMessage(770);
        captureAction = 770;
        MainThreadDispatcher.getInstance().post(message);
    }

    public final void requestPrintScreenCapture() {
        TaggedMessage message = new TaggedMessage(769);
        captureAction = 769;
        MainThreadDispatcher.getInstance().post(message);
    }

    public final void requestWholeCapture() {
        TaggedMessage message = new TaggedMessage(771);
        captureAction = 771;
        MainThreadDispatcher.getInstance().post(message);
    }

    @Experimental
    public void onCaptureFinishEvent(TaggedMessage message) {
        try {
            // 772 signals that the requested capture has completed
            if (message.getWhat() == 772) {
                if (captureAction == 770) {
                    Bitmap b = ScreenshotHolder.getInstance().bitmap;
                    if (b != null && !b.isRecycled()) {
                        // If cropping returns null, nothing happens and the window stays open.
                        Bitmap origin = cropView.cropBitmap(b);
                        if (origin != null) {
                            // The uncropped bitmap is cleared before the cropped one takes its
                            // place in the holder.
                            ScreenshotHolder.getInstance().clearBitmap();
                            ScreenshotHolder.getInstance().bitmap = origin;
                            keepCapture = true;
                            Intent intent = new Intent();
                            // Marks the crop as Whole when it fills the usable area. For example,
                            // with availableHeight 1650 and a 150 bar, a crop 1500 high gives
                            // 1650, which is at least 1650, so Whole is set.
                            if (origin.getHeight() + bottomBarHeight >= availableHeight || origin.getWidth() >= screenWidth) {
                                intent.putExtra("Whole", true);
                            }
                            intent.putExtra("TopHeight", topHeight);
                            intent.putExtra("Orientation", orientation);
                            intent.setClass(this, ScrawlActivity.class);
                            startActivity(intent);
                            this.finish();
                        }
                    }
                } else if (captureAction == 771) {
                    Bitmap b = ScreenshotHolder.getInstance().bitmap;
                    if (b != null && !b.isRecycled()) {
                        Intent intent = new Intent();
                        intent.putExtra("TopHeight", topHeight);
                        if (b.getHeight() + bottomBarHeight >= availableHeight || b.getWidth() >= screenWidth) {
                            intent.putExtra("Whole", true);
                        }
                        intent.putExtra("Orientation", orientation);
                        intent.setClass(this, ScrawlActivity.class);
                        startActivity(intent);
                        this.finish();
                    }
                } else if (captureAction == 769) {
                    Intent intent = new Intent();
                    intent.putExtra("TopHeight", topHeight);
                    intent.putExtra("Orientation", orientation);
                    intent.putExtra("Whole", true);
                    intent.setClass(this, ScrawlActivity.class);
                    startActivity(intent);
                    this.finish();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cropZoneButton) {
            // Capture buttons keep the held bitmap alive past this activity's finish so
            // ScrawlActivity can use it. Zone mode leaves keepCapture as it is until a crop
            // succeeds.
            recycleOnDestroy = false;
            requestZoneCapture();
        } else if (v == printScreenButton) {
            recycleOnDestroy = false;
            keepCapture = false;
            requestPrintScreenCapture();
        } else if (v == wholeButton) {
            recycleOnDestroy = false;
            keepCapture = true;
            requestWholeCapture();
        } else if (v == discardButton) {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topHeight = getIntent().getIntExtra("TopHeight", 0);
        bottomHeight = getIntent().getIntExtra("BottomHeight", 0);
        leftWidth = getIntent().getIntExtra("LeftWidth", 0);
        rightWidth = getIntent().getIntExtra("RightWidth", 0);
        orientation = getIntent().getIntExtra("Orientation", Configuration.ORIENTATION_PORTRAIT);

        // The title feature must be requested before setContentView, which is why this check comes
        // first.
        if(topHeight == 0) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(LayoutIds.capture_window);
        bindViews();

        // Runs after setContentView and bindViews, because it reads the bottom bar from the
        // inflated layout.
        measureScreen();

        cropView = new CropView(this, screenWidth, availableHeight);//注意这里最后一个参数应该是实际不包含底部工具栏的高度
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(screenWidth, availableHeight);
        LinearLayout cropLayout = new LinearLayout(this);
        cropLayout.addView(cropView);

        cropLayout.setTop(50);

        // Overlays the crop area on top of the inflated layout at screenWidth by availableHeight.
        addContentView(cropLayout, mLayoutParams);
        // Registration lets onCaptureFinishEvent receive the completion message; onDestroy
        // unregisters it.
        MainThreadDispatcher.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Clears the shared bitmap only when no capture was requested.
        if (recycleOnDestroy) {
            ScreenshotHolder.getInstance().clearBitmap();
        }
        super.onDestroy();
        MainThreadDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
