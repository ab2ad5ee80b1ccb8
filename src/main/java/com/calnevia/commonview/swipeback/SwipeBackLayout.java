/*
 * Lets a finger drag an activity's content to the right from the left screen edge, and finishes
 * the activity once the content has left the screen. attachToActivity must run first: it moves the
 * decor view's first child into this layout, and isActive stays false until it has done so. A
 * ViewDragHelper tracks the gesture. Its DragCallback stores contentLeft and scrollPercent, which
 * onLayout and drawChild read to keep the offset and dim the uncovered strip. The window becomes
 * translucent either up front through applySwipeBack or lazily at the first drag.
 */
package com.calnevia.commonview.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so that dragging it from the left edge to the right slides the
 * screen away and finishes the activity once it is dragged past a third of the width (or flung).
 */
public class SwipeBackLayout extends FrameLayout {

    /** Fraction of the width past which a released drag finishes the activity. */
    public static final float SCROLL_THRESHOLD = 0.3f;

    public boolean swipeBackEnabled = true;
    public boolean gestureEnabled = true;
    public boolean dragging;
    public boolean translucent;

    public Activity activity;
    public View contentView;
    public final ViewDragHelper dragHelper;
    public float scrollPercent;
    public int contentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        float density = getResources().getDisplayMetrics().density;
        // The helper treats a velocity below 400 dp per second as zero. On a screen with density
        // 2.0, a release slower than 800 px/s is therefore judged by distance alone in
        // onViewReleased.
        dragHelper.setMinVelocity(400 * density);
    }

    public void setEnableGesture(boolean enable) {
        gestureEnabled = enable;
    }

    /**
     * Moves the activity's content view into this layout, which takes its place in the window.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        decor.removeView(decorChild);
        if (decorChild.getBackground() == null) {
            // A content view with no background would let the translucent window below show
            // through it.
            decorChild.setBackgroundColor(Color.WHITE);
        }
        // The child is removed from the decor before it is added here, because a view can have
        // only one parent. This layout then takes its place in the decor.
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /**
     * Makes the window translucent when swiping back is on, so the activity below shows through
     * while the content is dragged.
     */
    public void applySwipeBack() {
        if (swipeBackEnabled && gestureEnabled && activity != null) {
            SwipeBackUtils.convertActivityToTranslucent(activity);
            translucent = true;
        }
    }

    public void release() {
        // Stops any drag or settle in progress. Dropping the activity keeps later callbacks from
        // making it translucent or finishing it.
        dragHelper.abort();
        dragging = false;
        activity = null;
    }

    public boolean isActive() {
        return swipeBackEnabled && gestureEnabled && contentView != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isActive()) {
            return super.onInterceptTouchEvent(event);
        }
        try {
            // Any RuntimeException from the helper means the touch is not intercepted, so it goes
            // on to the children.
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isActive()) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Consuming every event while active keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs on each frame and continues the settle started in onViewReleased until the content
        // reaches its target.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass puts the content back at left 0. This shifts it back to the dragged
        // position, so a relayout during a drag does not make it jump.
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0) {
            // Dims the strip to the left of the dragged content as it slides away.
            int alpha = (int) (0x99 * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            // Shifting the alpha into the top byte gives black at that opacity.
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    public class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A drag can start only on the content view, and only when the pointer went down on
            // the left edge enabled in the constructor.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left between 0 and the content's own width, so the content can only move
            // right, and only until it is fully off screen.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            dragging = state != ViewDragHelper.STATE_IDLE;
            if (dragging && !translucent && activity != null) {
                SwipeBackUtils.convertActivityToTranslucent(activity);
                translucent = true;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Example: content 1080 px wide at left 540 gives 0.5.
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            invalidate();
            // The activity finishes once the content reaches its full width, whether moved by the
            // finger or by a settle. The isFinishing check prevents a second finish call.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                Activity finishing = activity;
                finishing.finish();
                // Turns off the exit animation, since the content has already slid off screen.
                finishing.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling settles off screen, and any leftward fling snaps back. A release
            // with zero velocity uses distance: with width 1000 and left 350, scrollPercent is
            // 0.35, which is above 0.3, so the content settles at 1000 and the activity finishes.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? width : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
