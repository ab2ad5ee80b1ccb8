/*
 * Wraps a piece of text as a list entry reporting item type 0, distinct from type-1 download
 * entries.
 */
package app.history.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchTextItem implements MultiItemEntity {

    public String text;

    public SearchTextItem(String text){
        this.text = text;
    }

    @Override
    public int getItemType() {
       return 0;
    }
}
