/*
 * Binds Bookmark rows in a draggable list. Each row is shown either as a folder or as a title with
 * its URL, in day or night colors and icons. Edit mode and night mode are adapter-wide flags read
 * on every bind. setEditMode redraws all rows at once, while setNightMode and setNormalTextColor
 * only take effect as rows are next bound. Text colors are resolved once in the constructor, and
 * decoded favicons are cached on the Bookmark itself so that rebinding a row does not decode the
 * same bytes again.
 */
package com.calnevia.browser.bookmark.bookmarkhistory.bookmark;

import compat.ColorResolver;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.core.db.Bookmark;

import app.res.ColorRes;
import app.res.IdRes;
import app.res.DrawableIds;

public class BookmarkAdapter extends BaseItemDraggableAdapter<Bookmark
        , BookmarkAdapter.BookmarkViewHolder> {
    public boolean editMode;
    public boolean nightMode;
    public final int grayTextColor;
    public final int defaultTextColor;
    public final int nightTextColor;
    /**
     * Title color in day mode; it stays 0 until setNormalTextColor is called, so that call should
     * come before rows are bound.
     */
    public int normalTextColor;
    public final int folderTextColor;

    /**
     * Passing null as data starts the adapter with an empty list; the colors are read from
     * resources only here, once, into final fields.
     */
    public BookmarkAdapter(Context context, int layoutResId) {
        super(layoutResId, null);
        defaultTextColor = ColorResolver.getColor(context, ColorRes.default_text_color);
        nightTextColor = ColorResolver.getColor(context, ColorRes.default_text_color_night);
        grayTextColor = ColorResolver.getColor(context, ColorRes.gray_B9B9B9);
        folderTextColor = ColorResolver.getColor(context, ColorRes.default_text_color_night);
    }

    @Override
    public void convert(BookmarkViewHolder helper, Bookmark item) {
        // Both branches set visibility because holders are recycled; a row last bound in edit mode
        // would otherwise keep its checkbox and handles when reused.
        if (editMode) {
            helper.checkBox.setVisibility(View.VISIBLE);
            helper.editIcon.setVisibility(View.VISIBLE);
            helper.dragIcon.setVisibility(View.VISIBLE);
            // The checked state comes from the item, so it survives scrolling and recycling.
            helper.checkBox.setChecked(item.isChecked());
        } else {
            helper.checkBox.setVisibility(View.GONE);
            helper.editIcon.setVisibility(View.GONE);
            helper.dragIcon.setVisibility(View.GONE);
        }

        // At night the URL uses folderTextColor, and by day it uses the fixed gray.
        if (nightMode) {
            CompoundButtonCompat.setButtonTintList(helper.checkBox
                    , ColorResolver.getColorStateList(mContext, ColorRes.selector_color_checkbox_default_night));
            helper.editIcon.setImageResource(DrawableIds.ic_bookmark_edit_night);
            helper.dragIcon.setImageResource(DrawableIds.ic_bookmark_drag_night);
            helper.titleView.setTextColor(nightTextColor);
            helper.folderTitleView.setTextColor(nightTextColor);
            helper.urlView.setTextColor(folderTextColor);
        } else {
            CompoundButtonCompat.setButtonTintList(helper.checkBox
                    , ColorResolver.getColorStateList(mContext, ColorRes.selector_color_checkbox_default));
            helper.editIcon.setImageResource(DrawableIds.ic_bookmark_edit);
            helper.dragIcon.setImageResource(DrawableIds.ic_bookmark_drag);
            helper.titleView.setTextColor(normalTextColor);
            helper.folderTitleView.setTextColor(normalTextColor);
            helper.urlView.setTextColor(grayTextColor);
        }


        // Type 1 rows are drawn as folders: only the separate folder title view is shown, with a
        // folder icon matching the current mode.
        if (item.getType() == 1) {
            helper.titleView.setVisibility(View.GONE);
            helper.urlView.setVisibility(View.GONE);
            helper.folderTitleView.setVisibility(View.VISIBLE);
            helper.folderTitleView.setText(item.getTitle());
            helper.favicon.setImageResource(nightMode ? DrawableIds.ic_bookmark_folder_night : DrawableIds.ic_bookmark_folder);
        } else {
            helper.folderTitleView.setVisibility(View.GONE);
            helper.titleView.setVisibility(View.VISIBLE);
            helper.urlView.setVisibility(View.VISIBLE);
            helper.titleView.setText(item.getTitle());
            helper.urlView.setText(item.getUrl());

            helper.favicon.setImageResource(DrawableIds.ic_default_favicon);
            byte[] icon = item.getFavicon();
            if (icon == null) {
                helper.favicon.setImageResource(DrawableIds.ic_default_favicon);
            } else {
                // The bitmap is decoded at most once per successful decode and stored on the item
                // for later binds; if the bytes cannot be decoded the bitmap stays null, so the
                // default icon shows and decoding is tried again on the next bind.
                if (item.getFaviconBitmap() == null) {
                    // OutOfMemoryError is caught along with exceptions, so one oversized icon
                    // falls back to the default icon instead of ending the bind with an error.
                    try {
                        item.setFaviconBitmap(BitmapFactory
                                .decodeByteArray(icon, 0, icon.length));
                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                    }
                }

                if (item.getFaviconBitmap() == null) {
                    helper.favicon.setImageResource(DrawableIds.ic_default_favicon);
                } else {
                    helper.favicon.setImageBitmap(item.getFaviconBitmap());
                }
            }
        }

        // Taps on the edit icon and the checkbox go to the adapter's child-click listener rather
        // than the row click.
        helper.addOnClickListener(IdRes.edit);
        helper.addOnClickListener(IdRes.checkbox);
    }

    /**
     * Redraws every row so checkboxes and the edit and drag icons appear or disappear together.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows already on screen keep their old colors and icons until they are
     * bound again.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    /**
     * Finds each child view once when the row is created, so convert can set them directly on
     * every bind.
     */
    public static class BookmarkViewHolder extends BaseViewHolder {
        public AppCompatCheckBox checkBox;
        public ImageView favicon;
        public ImageView editIcon;
        public ImageView dragIcon;
        public TextView titleView;
        public TextView urlView;
        public TextView folderTitleView;

        public BookmarkViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(IdRes.checkbox);
            favicon = view.findViewById(IdRes.favicon);
            editIcon = view.findViewById(IdRes.edit);
            dragIcon = view.findViewById(IdRes.drag);
            titleView = view.findViewById(IdRes.title);
            urlView = view.findViewById(IdRes.url);
            folderTitleView = view.findViewById(IdRes.folder_title);
        }
    }
}
