/*
 * Replaces the default smooth scroll with one whose speed is fixed per inch of screen, so the
 * scroll takes as long for a given physical distance at any pixel density. smoothScrollToPosition
 * builds a one-off scroller, points it at the target position and hands it to this layout manager
 * to run.
 */
package app.calendar;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager
{

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext())
                {
                    // Scrolls at 100 ms per inch.
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
                    {
                        // At 480 dpi this gives about 0.21 ms per pixel, so scrolling 960 pixels
                        // takes about 200 ms.
                        return 100f/displayMetrics.densityDpi;
                    }
                };
        // The target position has to be set first, because startSmoothScroll rejects a scroller
        // that has no target.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
