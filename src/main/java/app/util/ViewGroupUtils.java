/*
 * Inserts a view next to a reference child in a ViewGroup and reports the index where it sits.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewGroupUtils {



    public static int addViewAfter(ViewGroup root, View child, View ref) {
        return addViewRelative(root, child, ref, true);
    }

    /**
     * Returns the child's current index if it is already in root, or -1 if ref is not a child of
     * root. Otherwise it inserts the child before ref, or just after ref when after is true.
     * Example: with ref at index 2 and after set, the child goes to 3.
     */
    public static int addViewRelative(ViewGroup root, View child, View ref, boolean after) {
        int result = root.indexOfChild(child);
        if (result >= 0) {
            return result;
        }
        int index = root.indexOfChild(ref);
        if (index < 0) {
            return -1;
        }
        if (after) {
            index++;
        }
        root.addView(child, index);
        return index;
    }
}
