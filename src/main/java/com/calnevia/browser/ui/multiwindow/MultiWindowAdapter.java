/*
 * Binds TabSnapshot items to rows of the tab list, coloring each row for day or night mode and
 * showing a title, a URL and a thumbnail. The text colors are resolved once in the constructor,
 * and convert chooses among them on every bind using the nightMode flag set by setNightMode.
 */
package com.calnevia.browser.ui.multiwindow;

import ui.multiwindow.TabSnapshot;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnevia.browser.plus.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;


public class MultiWindowAdapter extends BaseItemDraggableAdapter<TabSnapshot, MultiWindowAdapter.ItemHolder> {
    public boolean nightMode;
    public int dayTitleColor;
    public int nightTitleColor;
    public int dayDetailColor;
    public int nightDetailColor;

    /**
     * Caches the row's views so that convert does not look them up on every bind.
     */
    public static class ItemHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView titleView;
        public TextView detailView;

        public ItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.multiwindow_item_icon);
            ImageView closeButton = view.findViewById(R.id.multiwindow_item_close);
            titleView = view.findViewById(R.id.title);
            detailView = view.findViewById(R.id.multiwindow_item_url);
        }
    }

    public MultiWindowAdapter(Context context, int layoutResId) {
        super(layoutResId, null);
        dayTitleColor = ContextCompat.getColor(context, R.color.multiwindow_title_color);
        nightTitleColor = ContextCompat.getColor(context, R.color.multiwindow_title_color_night);
        dayDetailColor = ContextCompat.getColor(context, R.color.multiwindow_url_color);
        nightDetailColor = ContextCompat.getColor(context, R.color.multiwindow_url_color_night);
    }

    @Override
    public void convert(ItemHolder holder, TabSnapshot item) {
        // Both branches set the background and both text colors, because a recycled row may still
        // carry the other mode's styling.
        if (nightMode) {
            holder.itemView.setBackgroundResource(R.drawable.bg_multiwindow_item_night);
            holder.titleView.setTextColor(nightTitleColor);
            holder.detailView.setTextColor(nightDetailColor);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_multiwindow_item);
            holder.titleView.setTextColor(dayTitleColor);
            holder.detailView.setTextColor(dayDetailColor);
        }
        holder.itemView.setSelected(item.isSelected());
        holder.titleView.setText(item.getTitle());
        // Incognito rows hide the URL line. The other branch must set the line visible again
        // because the row may be reused from an incognito tab.
        if (item.isIncognito()) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            holder.detailView.setText(item.getUrl());
        }
        // A null thumbnail falls back to the default favicon image.
        if (item.getThumbnail() == null) {
            holder.icon.setImageResource(R.mipmap.ic_default_favicon);
        } else {
            holder.icon.setImageBitmap(item.getThumbnail());
        }
        // Registers the close view for child clicks, which MultiWindow handles by removing the tab
        // at that position.
        holder.addOnClickListener(R.id.multiwindow_item_close);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
