/*
 * Binds a flat list of Bookmark rows into the same row layout the history list uses, and colors
 * title and URL by the nightMode flag as the history adapter does. Favicons are decoded from the
 * bookmark's stored bytes on first bind and cached on the Bookmark, so later binds reuse the
 * bitmap. A row without a usable image falls back to the default icon. No click handling is
 * attached here.
 */
package com.calnevia.browser.bookmark.bookmarkhistory.history;

import compat.ColorResolver;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.plus.R;

public class SearchHistoryAdapter extends BaseQuickAdapter<Bookmark, SearchHistoryAdapter.SearchViewHolder> {

    public boolean nightMode;

    public final int nightTextColor;
    public final int grayTextColor;
    public final int nightSubtitleColor;
    public int dayTextColor;

    public SearchHistoryAdapter(Context context) {
        super(R.layout.item_history_data);
        // Result unused; the day text color comes from setDayTextColor.
        ColorResolver.getColor(context, R.color.default_text_color);
        nightTextColor = ColorResolver.getColor(context, R.color.default_text_color_night);
        grayTextColor = ColorResolver.getColor(context, R.color.gray_B9B9B9);
        nightSubtitleColor = ColorResolver.getColor(context, R.color.default_text_color_night);
    }

    @Override
    public void convert(SearchViewHolder holder, Bookmark data) {

        holder.titleView.setTextColor(nightMode ? nightTextColor : dayTextColor);
        holder.urlView.setTextColor(nightMode ? nightSubtitleColor : grayTextColor);

        holder.titleView.setText(data.getTitle());
        holder.urlView.setText(data.getUrl());
        // Decoding runs only when bytes exist and no bitmap is cached yet; the result is stored on
        // the bookmark, so scrolling back does not decode again.
        byte[] favicon = data.getFavicon();
        boolean faviconResolved = false;
        if (favicon != null) {
            if (data.getFaviconBitmap() == null) {
                try {
                    data.setFaviconBitmap(BitmapFactory.decodeByteArray(favicon, 0, favicon.length));
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
            }
            if (data.getFaviconBitmap() != null) {
                holder.favicon.setImageBitmap(data.getFaviconBitmap());
                faviconResolved = true;
            }
        }
        // Reached when there are no bytes, when decoding failed, or when BitmapFactory returned
        // null for unreadable data; setting the default also clears any icon left on a recycled
        // row.
        if (!faviconResolved) {
            holder.favicon.setImageResource(R.mipmap.ic_default_favicon);
        }
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setDayTextColor(int dayTextColor) {
        this.dayTextColor = dayTextColor;
    }

    public static class SearchViewHolder extends BaseViewHolder {

        public ImageView favicon;
        public TextView  titleView;
        public TextView  urlView;

        public SearchViewHolder(View view) {
            super(view);
            favicon = (ImageView) view.findViewById(R.id.favicon);
            ImageView control = (ImageView) view.findViewById(R.id.control);
            titleView = (TextView) view.findViewById(R.id.title);
            urlView = (TextView) view.findViewById(R.id.url);
        }
    }
}
