/*
 * Draws the overlay above the camera preview: it darkens everything outside a framing rectangle,
 * places four corner images and animates a laser bitmap moving down the frame, plus dots for
 * candidate result points. onDraw does nothing until setCameraManager supplies a manager, whose
 * OooO0oo() size sets a frame anchored at the view's top-left. While resultBitmap is set, the
 * frame shows that bitmap dimmed instead. Otherwise each draw schedules a redraw of the frame area
 * 10 ms later, which moves the laser and the point lists forward one step per frame.
 */
package com.vs.browser.qrcode;

import app.common.res.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ViewfinderView extends View {

    /**
     * Inset of the corner bitmaps from the frame edges in pixels; the constructor sets 0 dp, so
     * they sit flush.
     */
    public int cornerMargin;
    /**
     * Static, so every constructor overwrites it and all instances share the value computed from
     * the last context.
     */
    public static int laserInset;
    public static int laserHeight;
    /**
     * The first drawLaser call seeds laserY and laserBottom from the frame, and laserBottom stays
     * fixed after that even if the frame changes.
     */
    public boolean firstFrame = true;
    public int laserY, laserBottom;
    public CameraManager cameraManager;
    public Paint paint;
    public Bitmap resultBitmap;
    public final int maskColor;
    public final int resultColor;
    public final int pointColor;
    /**
     * Points gathered since the last draw; onDraw moves them into lastResultPoints, so each point
     * is drawn large once and then small once.
     */
    public List<ResultPoint> resultPoints;
    public List<ResultPoint> lastResultPoints;


    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerMargin = dpToPx(context, 0);
        laserInset = dpToPx(context, 20);
        laserHeight = dpToPx(context, 3);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.translucent);
        resultColor = resources.getColor(R.color.result_view);
        pointColor = resources.getColor(R.color.possible_result_points);
        resultPoints = new ArrayList<>(5);
        lastResultPoints = null;
    }

    /**
     * Rounds to the nearest pixel; for example, 3 dp at density 2.625 gives 7.875 + 0.5 = 8.375,
     * which truncates to 8.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Four strips (above, left of, right of and below the frame) leave columns left through right
     * and rows top through bottom uncovered, because of the +1 on the right and bottom edges.
     */
    public final void drawViewfinderMask(Canvas canvas, Rect frame) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    @SuppressWarnings("deprecation")
    public final void drawCorners(Canvas canvas, Rect frame) {
        paint.setColor(Color.WHITE);
        paint.setAlpha(0xff);
        Resources resources = getResources();
        Bitmap corner1 = BitmapFactory.decodeResource(resources,
                R.drawable.scan_corner_top_left);
        Bitmap corner2 = BitmapFactory.decodeResource(resources,
                R.drawable.scan_corner_top_right);
        Bitmap corner3 = BitmapFactory.decodeResource(resources,
                R.drawable.scan_corner_bottom_left);
        Bitmap corner4 = BitmapFactory.decodeResource(resources,
                R.drawable.scan_corner_bottom_right);
        canvas.drawBitmap(corner1, frame.left + cornerMargin, frame.top + cornerMargin, paint);
        canvas.drawBitmap(corner2, frame.right - cornerMargin - corner2.getWidth(), frame.top + cornerMargin, paint);
        canvas.drawBitmap(corner3, frame.left + cornerMargin, frame.bottom - cornerMargin - corner3.getHeight() + 2, paint);
        canvas.drawBitmap(corner4, frame.right - cornerMargin - corner4.getWidth(), frame.bottom - cornerMargin - corner4.getHeight() + 2, paint);
        corner1.recycle();
        corner2.recycle();
        corner3.recycle();
        corner4.recycle();
    }

    @SuppressLint("DrawAllocation")
    public final void drawLaser(Canvas canvas, Rect frame) {
        if (firstFrame) {
            firstFrame = false;
            laserY = frame.top;
            laserBottom = frame.bottom;
        }
        laserY += 10;
        if (laserY >= laserBottom) {
            laserY = frame.top;
        }
        Rect laserframe = new Rect();
        laserframe.left = frame.left + laserInset;
        laserframe.right = frame.right - laserInset;
        laserframe.top = laserY;
        laserframe.bottom = laserY + laserHeight;
        canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(
                R.drawable.scan_laser)).getBitmap(), null, laserframe, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = this.cameraManager;
        if (cameraManager == null) {
            return;
        }
        // The manager's size becomes the frame, anchored at the view origin rather than centred.
        Size size = cameraManager.OooO0oo();
        Rect frame = new Rect(0, 0, size.width, size.height);

        drawViewfinderMask(canvas, frame);
        // Only the branch without a result bitmap schedules another redraw, so setting
        // resultBitmap stops the animation.
        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            drawCorners(canvas, frame);
            drawLaser(canvas, frame);
            List<ResultPoint> currentPossible = resultPoints;
            Collection<ResultPoint> currentLast = lastResultPoints;
            // With no new points, the old ones are cleared here, so they disappear one frame after
            // their small-dot pass.
            if (currentPossible.isEmpty()) {
                lastResultPoints = null;
            } else {
                // A fresh list collects points for the next frame, while the current list becomes
                // the one drawn faded next time.
                resultPoints = new ArrayList<>(5);
                lastResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(pointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are relative to the frame, so they are offset by its
                    // origin.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                // The previous frame's points are drawn at half opacity and half the radius.
                paint.setAlpha(127);
                paint.setColor(pointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }
            // Request another update at the animation interval, but don't repaint
            // the entire viewfinder mask.
            postInvalidateDelayed(10, frame.left, frame.top, frame.right, frame.bottom);

        }
    }

    /**
     * onDraw returns early until this is called; the setter does not request a redraw, so the
     * overlay appears on the next redraw the view receives.
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }
}
