package com.vs.browser.ui.multiwindow;

import ui.multiwindow.TabSnapshot;
import O00000Oo.O0000O0o.O00000oO.O000000o_2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import me.zhanghai.android.materialprogressbar.R;

/**
 * Colours are resolved once in the constructor, so they reflect the context's resources at that
 * time.
 */
public class MultiWindowAdapter extends BaseItemDraggableAdapter<TabSnapshot, MultiWindowAdapter.ItemHolder> {
    public boolean nightMode;
    public int dayTitleColor;
    public int nightTitleColor;
    public int dayDetailColor;
    public int nightDetailColor;

    public static class ItemHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView titleView;
        public TextView detailView;

        public ItemHolder(View view) {
            super(view);
            icon = view.findViewById(2131296555);
            ImageView closeButton = view.findViewById(2131296443);
            titleView = view.findViewById(R.id.title);
            detailView = view.findViewById(2131297058);
        }
    }

    public MultiWindowAdapter(Context context, int layoutResId) {
        super(layoutResId, null);
        dayTitleColor = O000000o_2.O000000o(context, 2131099686);
        nightTitleColor = O000000o_2.O000000o(context, 2131099699);
        dayDetailColor = O000000o_2.O000000o(context, 2131099792);
        nightDetailColor = O000000o_2.O000000o(context, 2131099731);
    }

    @Override
    public void convert(ItemHolder holder, TabSnapshot item) {
        // Each branch sets the background and both text colours, because recycled holders keep the
        // previous row's state.
        if (nightMode) {
            holder.itemView.setBackgroundResource(2131230831);
            holder.titleView.setTextColor(nightTitleColor);
            holder.detailView.setTextColor(nightDetailColor);
        } else {
            holder.itemView.setBackgroundResource(2131230830);
            holder.titleView.setTextColor(dayTitleColor);
            holder.detailView.setTextColor(dayDetailColor);
        }
        holder.itemView.setSelected(item.isSelected());
        holder.titleView.setText(item.getTitle());
        // Incognito rows hide the URL. The else branch restores visibility for recycled rows.
        if (item.isIncognito()) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            holder.detailView.setText(item.getUrl());
        }
        // Rows without a thumbnail get a fixed placeholder image.
        if (item.getThumbnail() == null) {
            holder.icon.setImageResource(2131623966);
        } else {
            holder.icon.setImageBitmap(item.getThumbnail());
        }
        // Routes taps on the close button to the child-click listener, which MultiWindow uses to
        // remove the tab.
        holder.addOnClickListener(2131296443);
    }

    /**
     * No refresh is triggered; the change shows on the next bind.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
