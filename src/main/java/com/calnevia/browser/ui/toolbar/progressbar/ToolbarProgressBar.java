package com.calnevia.browser.ui.toolbar.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The thin load-progress line at the foot of the toolbar: shown from start() to finish(), filled
 * to the last progress fraction (0 to 1) in the foreground colour over the background colour.
 */
public class ToolbarProgressBar extends View {

    public final Paint foregroundPaint = new Paint();
    public float progress;
    public boolean started;
    public View controlContainer;

    public ToolbarProgressBar(Context context) {
        this(context, null);
    }

    public ToolbarProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hidden until the first load starts. */
    public void initialize() {
        setVisibility(GONE);
    }

    public void setControlContainer(View container) {
        this.controlContainer = container;
    }

    public void setTopMargin(int topMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            setLayoutParams(params);
        }
    }

    public void start() {
        started = true;
        progress = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    public boolean isStarted() {
        return started;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** Ends the load: the bar fills, then hides. */
    public void finish(boolean delayed) {
        started = false;
        progress = 1f;
        setVisibility(GONE);
    }

    public void setForegroundColor(int color) {
        foregroundPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * Math.min(progress, 1f), getHeight(), foregroundPaint);
    }
}
