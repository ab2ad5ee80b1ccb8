/*
 * Gives one text color to a TextView, or to every TextView in a ViewGroup tree, walking the tree
 * breadth-first with a queue of containers. A null root or a color of 0 skips all work, and any
 * exception ends the walk silently.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;

public abstract class ViewTextColorUtils {

    public  static void setTextColorRecursive(View root, int textColor) {
        if (root != null) {
            if (textColor != 0) {
                try {
                    if (root instanceof ViewGroup) {
                        ViewGroup container = (ViewGroup) root;
                        LinkedList<ViewGroup> bfs = new LinkedList();
                        bfs.add(container);
                        while (!bfs.isEmpty()) {
                            int i;
                            int count;
                            ViewGroup currentContainer = bfs.removeFirst();
                            count = currentContainer.getChildCount();
          for (i = 0; i < count; i++) {
                        View child = currentContainer.getChildAt(i);
                        // A child ViewGroup is only queued and never colored itself, so the
                        // TextView branch reaches only children that are not ViewGroups.
                        if (child instanceof ViewGroup) {
                         bfs.addLast((ViewGroup) child);
                          } else if (child instanceof TextView) {
                         ((TextView) child).setTextColor(textColor);
                           }
                        }
                        }
                    } else if (root instanceof TextView) {
                        ((TextView) root).setTextColor(textColor);
                    }
                } catch (Exception e) {
                }
            }

        }
    }


}
