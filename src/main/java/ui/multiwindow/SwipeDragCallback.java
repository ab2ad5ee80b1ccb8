package ui.multiwindow;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

/**
 * Lets a row of the tab switcher be swiped away; the adapter's swipe listener closes the tab.
 */
public class SwipeDragCallback extends ItemDragAndSwipeCallback {

    public SwipeDragCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }
}
