/*
 * Binds a two-level history list: section headers of item type 0 expand or collapse when tapped,
 * and entry rows of type 1 show a title, URL and favicon. Text colors are picked on every bind
 * from the nightMode flag, and the day title color comes from setDayTextColor, so a change to
 * either shows only on rows bound afterward. Each entry row carries its HistoryData as the view
 * tag. Two listener objects shared by all rows read that tag back and hand the data to the
 * registered HistoryActionListener.
 */
package com.calnevia.browser.bookmark.bookmarkhistory.history;

import compat.ColorResolver;
import app.history.entity.HistoryData;
import app.history.entity.HistorySection;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calnevia.browser.plus.R;

/**
 * Type 0 items must be HistorySection and type 1 items HistoryData, because convert casts by type;
 * an item of any other type is bound with nothing set.
 */
public class HistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, HistoryAdapter.HistoryViewHolder> {

    public boolean nightMode;

    public final int nightTextColor;
    public final int grayTextColor;
    public final int nightSubtitleColor;
    public int dayTextColor;
    public HistoryActionListener actionListener;
    /**
     * Created once in the constructor and reused for every entry row, so they capture no row's
     * data and instead read the tag that convert sets.
     */
    public final View.OnClickListener itemClickListener;
    public final View.OnLongClickListener itemLongClickListener;

    public HistoryAdapter(Context context) {
        // Starts with no items; the list is supplied later through the base adapter.
        super(null);
        addItemType(0, R.layout.item_history_section);
        addItemType(1, R.layout.item_history_data);

        // Result unused; the day text color comes from setDayTextColor.
        ColorResolver.getColor(context, R.color.default_text_color);
        nightTextColor = ColorResolver.getColor(context, R.color.default_text_color_night);
        grayTextColor = ColorResolver.getColor(context, R.color.gray_B9B9B9);
        nightSubtitleColor = ColorResolver.getColor(context, R.color.default_text_color_night);

        itemClickListener = v -> onItemClick(v);
        itemLongClickListener = v -> onItemLongClick(v);
    }

    private void onSectionClick(HistoryViewHolder holder, HistorySection section, View v) {
        // The position is read at click time because rows shift as other sections expand or
        // collapse, so a position saved at bind time could be stale.
        int position = holder.getAdapterPosition();
        if (section.isExpanded()) {
            collapse(position);
        } else {
            expand(position);
        }
    }

    private void onItemClick(View v) {
        // A tag that is not HistoryData throws ClassCastException here, which is logged, and the
        // click then does nothing.
        try {
            HistoryData data = (HistoryData) v.getTag();
            if (actionListener != null) {
                actionListener.onBookmarkClick(data, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true, consuming the long press, only when a listener is set and the cast succeeds;
     * otherwise it returns false and the press is not consumed.
     */
    private boolean onItemLongClick(View v) {
        try {
            HistoryData data = (HistoryData) v.getTag();
            if (actionListener != null) {
                actionListener.onBookmarkLongClick(data, v);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void convert(HistoryViewHolder holder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                HistorySection section = (HistorySection) item;
                try {
                    holder.titleView.setTextColor(nightMode ? nightTextColor : dayTextColor);
                    holder.titleView.setText(section.title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.setImageResource(R.id.value, section.isExpanded()
                        ? R.mipmap.history_expand_white : R.mipmap.history_collapse_white);
                // Unlike entry rows, a section row gets a fresh listener on each bind, capturing
                // this holder and section.
                holder.itemView.setOnClickListener(v -> onSectionClick(holder, section, v));
                break;

            case 1:
                HistoryData data = (HistoryData) item;
                holder.titleView.setTextColor(nightMode ? nightTextColor : dayTextColor);
                holder.urlView.setTextColor(nightMode ? nightSubtitleColor : grayTextColor);

                holder.titleView.setText(data.title);
                holder.urlView.setText(data.url);
                Bitmap faviconBitmap = data.faviconBitmap;
                // The image is set in both branches, so a recycled row never keeps the previous
                // entry's favicon.
                if (faviconBitmap == null) {
                    holder.favicon.setImageResource(R.mipmap.ic_default_favicon);
                } else {
                    holder.favicon.setImageBitmap(faviconBitmap);
                }

                // Stores the row's current adapter position on the data, so the position reaches
                // the action listener along with the tag.
                data.position = holder.getAdapterPosition();
                holder.itemView.setTag(data);
                holder.itemView.setOnClickListener(itemClickListener);
                holder.itemView.setOnLongClickListener(itemLongClickListener);
                break;
        }
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setActionListener(HistoryActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDayTextColor(int dayTextColor) {
        this.dayTextColor = dayTextColor;
    }

    public interface HistoryActionListener {
        void onBookmarkClick(HistoryData bookmark, boolean longPress);
        void onBookmarkLongClick(HistoryData bookmark, View v);
    }

    /**
     * Serves both layouts; section rows use only titleView.
     */
    public static class HistoryViewHolder extends BaseViewHolder {

        public ImageView favicon;
        public TextView  titleView;
        public TextView  urlView;

        public HistoryViewHolder(View view) {
            super(view);
            favicon = (ImageView) view.findViewById(R.id.favicon);
            ImageView control = (ImageView) view.findViewById(R.id.control);
            titleView = (TextView) view.findViewById(R.id.title);
            urlView = (TextView) view.findViewById(R.id.url);
        }
    }
}
