/*
 * Shows each most-visited bookmark as a title row with its favicon drawn beside the text, on the
 * right in right-to-left layouts and on the left otherwise. Favicon bytes are decoded once and the
 * bitmap is stored back on the bookmark, so later binds reuse it. Rows with no favicon bytes share
 * one lazily loaded default icon. Changing the text color rebinds every row so that convert
 * applies it.
 */
package com.calnevia.browser.ui.homeview.mostvisit;

import app.util.DensityUtils;
import com.calnevia.browser.plus.R;
import compat.ColorResolver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.core.db.Bookmark;

public class MostVisitAdapter extends BaseQuickAdapter<Bookmark, MostVisitAdapter.TitleViewHolder> {

    public final int iconWidth;
    public final int iconHeight;
    public final Context context;

    public int textColor;
    public boolean iconOnRight;
    public Drawable defaultFavicon;

    public MostVisitAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        // Icons are square: 22dp in pixels, e.g. 66px on a 3.0 density screen.
        this.iconWidth = this.iconHeight = DensityUtils.dpToPx(context, 22.0F);
        this.textColor = ColorResolver.getColor(context, R.color.default_text_color);
        iconOnRight = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void convert(TitleViewHolder helper, Bookmark bookmark) {
        helper.titleView.setText(bookmark.getTitle());

        // Null bytes choose the shared default icon; non-null bytes choose a decoded bitmap.
        byte[] iconData = bookmark.getFavicon();
        if (iconData != null) {
            try {
                Bitmap bitmap = bookmark.getFaviconBitmap();
                // Decoding happens only on the first bind of a bookmark; the result is cached on
                // the bookmark for later binds.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
                    bookmark.setFaviconBitmap(bitmap);
                }
                BitmapDrawable iconDrawable = new BitmapDrawable(context.getResources(), bitmap);
                // setCompoundDrawables uses the drawable's existing bounds, so without this the
                // icon would not be drawn at the intended size.
                iconDrawable.setBounds(0, 0, iconWidth, iconHeight);
                if (iconOnRight) {
                    helper.titleView.setCompoundDrawables(null, null, iconDrawable, null);
                } else {
                    helper.titleView.setCompoundDrawables(iconDrawable, null, null, null);
                }

                helper.titleView.setTextColor(textColor);
            } catch (Exception|OutOfMemoryError ex) {
            }
        } else {
            // Loaded and sized once, then shared by every row that has no favicon.
            if (defaultFavicon == null) {
                defaultFavicon = ColorResolver.getDrawable(context, R.mipmap.ic_default_favicon);
                defaultFavicon.setBounds(0, 0, iconWidth, iconHeight);
            }

            if (iconOnRight) {
                helper.titleView.setCompoundDrawables(null, null, defaultFavicon, null);
            } else {
                helper.titleView.setCompoundDrawables(defaultFavicon, null, null, null);
            }

            helper.titleView.setTextColor(textColor);
        }
    }

    /**
     * Rebinding all rows makes convert apply the new color to rows already on screen.
     */
    public void setTextColor(int color) {
        this.textColor = color;

        notifyDataSetChanged();
    }

    public static class TitleViewHolder extends BaseViewHolder {
        public TextView titleView;

        public TitleViewHolder(View view) {
            super(view);

            // Looked up once per inflated row, so binds do not repeat the view search.
            this.titleView = ((TextView) view.findViewById(R.id.title));
        }
    }
}
