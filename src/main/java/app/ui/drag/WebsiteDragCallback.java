/*
 * Connects ItemTouchHelper drag gestures to a WebsiteAdapter. Long-press drag is on only while the
 * adapter allows it, items move in any of four directions, and swiping is off. Each hover over
 * another item goes to the adapter's moveItem. A drag start is reported to the adapter and marked
 * with a tag on the item view, and clearView uses that tag so onItemDragEnd fires for a view that
 * really started a drag.
 */
package app.ui.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.R;
import com.calnevia.browser.ui.homeview.website.WebsiteAdapter;

public class WebsiteDragCallback extends ItemTouchHelper.Callback {

    public final WebsiteAdapter adapter;

    public WebsiteDragCallback(WebsiteAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Swipe flags are 0, so onSwiped is never triggered and its empty body is never reached.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allow vertical and horizontal drag
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // The adapter's answer decides the move: when it returns false, ItemTouchHelper does not
        // call onMoved and the adapter gets no drag-moving callback.
        return adapter.moveItem(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Do nothing
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return adapter.isItemDraggable();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                        int fromPos, RecyclerView.ViewHolder target,
                        int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);

        adapter.onItemDragMoving(viewHolder, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                  int actionState) {
        // Only the drag state starts a drag, so a selection in any other state never sets the
        // dragging tag.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.onItemDragStart(viewHolder);
            // Mark as dragging
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, true);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // The tag is null for views that were never dragged, and false after an earlier drag
        // ended. Resetting it to false keeps onItemDragEnd from firing twice for the same view.
        Object tag = viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support);
        if (tag != null && (Boolean) tag) {
            adapter.onItemDragEnd(viewHolder);
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, false);
        }
    }
}
