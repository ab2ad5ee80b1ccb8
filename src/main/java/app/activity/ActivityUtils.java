/*
 * Static helpers for gesture handling that keep no state between calls. findScrollableChild walks
 * a view tree for the first visible scrollable widget. The canScroll*At methods first test whether
 * a touch point falls inside a view and only then query ViewCompat in one direction. The
 * translucent methods reflectively invoke Activity's hidden convertToTranslucent and
 * convertFromTranslucent.
 */
package app.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Method;

public abstract class ActivityUtils {

    /**
     * Searches depth-first in child order and returns the first match found, so an earlier
     * sibling's deep descendant wins over a later sibling.
     */
    public static View findScrollableChild(ViewGroup decorChild) {
        for (int i = 0; i < decorChild.getChildCount(); i++) {
            View child = decorChild.getChildAt(i);
            // A gone or invisible child is skipped together with its whole subtree.
            if (child.getVisibility() == View.VISIBLE) {
                // A scrollable view is returned without searching inside it, so a scroller nested
                // in a ViewPager is never reached.
                if (isScrollableView(child)) {
                    return child;
                } else if (child instanceof ViewGroup) {
                    View result = findScrollableChild((ViewGroup) child);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        // Returns null when nothing matches, including when the group has no children.
        return null;
    }

    /**
     * The check uses instanceof, so subclasses also count, for example ListView and GridView
     * through AbsListView.
     */
    public static boolean isScrollableView(View view) {
        return view instanceof ScrollView
                || view instanceof NestedScrollView
                || view instanceof AbsListView
                || view instanceof RecyclerView
                || view instanceof ViewPager
                || view instanceof WebView;
    }

    public static void makeTranslucent(Activity activity) {
        makeTranslucentInternal(activity);
    }

    public static void revertTranslucent(Activity activity) {
        // Any Throwable, such as the hidden method being absent on a device, is swallowed and the
        // window is left as it was.
        try {
            Method convertFromTranslucentMethod = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucentMethod.setAccessible(true);
            convertFromTranslucentMethod.invoke(activity);
        } catch (Throwable t) {
        }
    }

    public static void makeTranslucentInternal(Activity activity) {
        try {
            // Fetches the activity's current options so they can be passed back into
            // convertToTranslucent.
            Method getActivityOptionsMethod = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptionsMethod.setAccessible(true);
            Object activityOptions = getActivityOptionsMethod.invoke(activity);
            // The listener type is looked up by a substring of its simple name among Activity's
            // nested classes. If several names match, the last one wins.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucentMethod.setAccessible(true);
            // Passes a null listener, so no callback is received when the conversion finishes.
            convertToTranslucentMethod.invoke(activity, null, activityOptions);
        } catch (Throwable t) {
        }
    }

    /**
     * Returns defaultValue unless decorChild is non-null and (x, y) lies inside its visible screen
     * rectangle; only then does it return ViewCompat.OooO0o with -1. canScrollRightAt differs only
     * by passing 1, and the Up and Down variants use OooO0oO with -1 and 1.
     */
    public static boolean canScrollLeftAt(View decorChild, float x, float y, boolean defaultValue) {
        boolean touched = decorChild != null && isPointInView(decorChild, x, y);
        boolean canScrollHorizontally = touched ? ViewCompat.OooO0o(decorChild, -1) : defaultValue;
        return canScrollHorizontally;
    }

    public static boolean canScrollRightAt(View decorChild, float x, float y, boolean defaultValue) {
        boolean touched = decorChild != null && isPointInView(decorChild, x, y);
        boolean canScrollHorizontally = touched ? ViewCompat.OooO0o(decorChild, 1) : defaultValue;
        return canScrollHorizontally;
    }

    public static boolean canScrollUpAt(View decorChild, float x, float y, boolean defaultValue) {
        boolean touched = decorChild != null && isPointInView(decorChild, x, y);
        boolean canScrollVertically = touched ? ViewCompat.OooO0oO(decorChild, -1) : defaultValue;
        return canScrollVertically;
    }

    public static boolean canScrollDownAt(View decorChild, float x, float y, boolean defaultValue) {
        boolean touched = decorChild != null && isPointInView(decorChild, x, y);
        boolean canScrollVertically = touched ? ViewCompat.OooO0oO(decorChild, 1) : defaultValue;
        return canScrollVertically;
    }

    /**
     * getGlobalVisibleRect gives screen coordinates, and the casts truncate the point, so x = 99.7
     * becomes 99. Rect.contains excludes the right and bottom edges, so a rectangle from 0 to 100
     * accepts 99 but not 100.
     */
    public static boolean isPointInView(View v, float x, float y) {
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect.contains((int) x, (int) y);
    }

}
