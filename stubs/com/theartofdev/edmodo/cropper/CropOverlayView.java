// Stand-in for Android-Image-Cropper's CropOverlayView (com.theartofdev.edmodo.cropper): draws the crop window over the image and lets a finger move or resize it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlayView extends View {

    private final RectF cropWindow = new RectF();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final float touchRadius;
    private final float minSize;
    private int movingCorner = -1;
    private float lastX;
    private float lastY;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 42 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFFFFFFFF);
        dimPaint.setColor(0x99000000);
    }

    public RectF getCropWindowRect() {
        return new RectF(cropWindow);
    }

    public void setCropWindowRect(RectF rect) {
        cropWindow.set(rect);
        invalidate();
    }

    /** Sets where the image lies in this view; points are the image's four corners (x, y pairs). */
    public void setBounds(float[] points, int viewWidth, int viewHeight) {
        float left = Math.min(Math.min(points[0], points[2]), Math.min(points[4], points[6]));
        float top = Math.min(Math.min(points[1], points[3]), Math.min(points[5], points[7]));
        float right = Math.max(Math.max(points[0], points[2]), Math.max(points[4], points[6]));
        float bottom = Math.max(Math.max(points[1], points[3]), Math.max(points[5], points[7]));
        bounds.set(Math.max(0, left), Math.max(0, top), Math.min(viewWidth, right), Math.min(viewHeight, bottom));
        if (cropWindow.isEmpty() || !bounds.contains(cropWindow)) {
            cropWindow.set(bounds);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropWindow.isEmpty()) {
            return;
        }
        canvas.drawRect(bounds.left, bounds.top, bounds.right, cropWindow.top, dimPaint);
        canvas.drawRect(bounds.left, cropWindow.bottom, bounds.right, bounds.bottom, dimPaint);
        canvas.drawRect(bounds.left, cropWindow.top, cropWindow.left, cropWindow.bottom, dimPaint);
        canvas.drawRect(cropWindow.right, cropWindow.top, bounds.right, cropWindow.bottom, dimPaint);
        canvas.drawRect(cropWindow, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                movingCorner = nearestCorner(x, y);
                if (movingCorner < 0 && !cropWindow.contains(x, y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (movingCorner >= 0) {
                    moveCorner(movingCorner, x, y);
                } else {
                    float dx = Math.max(bounds.left - cropWindow.left, Math.min(bounds.right - cropWindow.right, x - lastX));
                    float dy = Math.max(bounds.top - cropWindow.top, Math.min(bounds.bottom - cropWindow.bottom, y - lastY));
                    cropWindow.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                movingCorner = -1;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** 0 = top left, 1 = top right, 2 = bottom right, 3 = bottom left, -1 = none within reach. */
    private int nearestCorner(float x, float y) {
        float[][] corners = {
                {cropWindow.left, cropWindow.top}, {cropWindow.right, cropWindow.top},
                {cropWindow.right, cropWindow.bottom}, {cropWindow.left, cropWindow.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) <= touchRadius && Math.abs(corners[i][1] - y) <= touchRadius) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(int corner, float x, float y) {
        if (corner == 0 || corner == 3) {
            cropWindow.left = Math.max(bounds.left, Math.min(x, cropWindow.right - minSize));
        } else {
            cropWindow.right = Math.min(bounds.right, Math.max(x, cropWindow.left + minSize));
        }
        if (corner == 0 || corner == 1) {
            cropWindow.top = Math.max(bounds.top, Math.min(y, cropWindow.bottom - minSize));
        } else {
            cropWindow.bottom = Math.min(bounds.bottom, Math.max(y, cropWindow.top + minSize));
        }
    }
}
