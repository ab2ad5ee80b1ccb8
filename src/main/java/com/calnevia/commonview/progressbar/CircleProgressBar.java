/*
 * Draws a background bitmap and, over it, a white stroked arc that starts at the top and sweeps
 * clockwise according to progress. The public setProgress(float) clamps a fraction to 0..1 and
 * stores it as the arc's end angle, and onDraw turns that end angle back into a sweep. Nothing is
 * drawn until both setBackground and setOvalBound have been called.
 */
package com.calnevia.commonview.progressbar;

import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class CircleProgressBar extends View {

    public Context context;
    public Paint paint;
    public Bitmap backgroundBitmap;
    public RectF ovalBound;
    /**
     * The arc's end angle in degrees, where -90 is the top; onDraw sweeps progress + 90 from -90.
     */
    public int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    public void setProgress(float percent) {
        percent = Math.max(0, Math.min(1, percent));
        // Example: 0.5 gives (0.5 - 0.25) * 360 = 90, drawn as a 180-degree sweep; 0 gives -90 (no
        // arc) and 1 gives 270 (a full circle).
        setProgress((int)((percent - 0.25) * 360));
    }

    private void setProgress(int progress) {
        // Clamps to -90..450; values coming from the float overload stay within -90..270.
        if (progress < -90) {
            progress = -90;
        }
        if (progress > 450) {
            progress = 450;
        }
        this.progress = progress;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        // Applies from the next draw, since nothing is invalidated here.
        paint.setStrokeWidth(strokeWidth);
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp2px(context, 1.0f));
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundBitmap != null && ovalBound != null && paint != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            canvas.drawArc(ovalBound, -90, progress + 90, false, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (backgroundBitmap != null)
            setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getWidth());
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBackground(int resId) {
        try {
            // A drawable that is not a BitmapDrawable fails the cast; the exception is printed and
            // the previous bitmap is kept.
            backgroundBitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, resId)).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOvalBound(RectF bound) {
        ovalBound = bound;
    }
}
