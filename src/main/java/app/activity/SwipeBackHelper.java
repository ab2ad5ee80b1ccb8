/*
 * Sets up a SwipeBackLayout for one activity in two steps. initSwipeBack clears the window and
 * decor backgrounds and creates the layout with the chosen enabled flag. attachSwipeBack then
 * attaches that layout to the activity and applies it.
 */
package app.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.calnevia.commonview.swipeback.SwipeBackLayout;

public class SwipeBackHelper {
    public SwipeBackLayout swipeBackLayout;
    public Activity activity;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks for null first, so it can be called even when initSwipeBack never ran.
     */
    public void releaseSwipeBack() {
        if (swipeBackLayout != null) {
            swipeBackLayout.release();
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void initSwipeBack(boolean enableSwipeBack) {
        // Makes the window background transparent and removes the decor view's own background, so
        // neither draws anything opaque behind the content.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(activity);
        swipeBackLayout.swipeBackEnabled = enableSwipeBack;
    }

    public void attachSwipeBack() {
        // initSwipeBack must run first, because swipeBackLayout is only assigned there.
        swipeBackLayout.attachToActivity(activity);
        swipeBackLayout.applySwipeBack();
    }
}
