package app.history.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The header of one day in the history list (item type 0); its entries are its sub-items.
 */
public class HistorySection extends AbstractExpandableItem<HistoryData> implements MultiItemEntity {

    public String title;

    public HistorySection(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
