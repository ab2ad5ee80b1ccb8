/*
 * Binds Bookmark records to rows of a draggable list. Each row switches between an edit look and a
 * normal look, between night and day colors, and between a folder layout and a bookmark layout.
 * The owner sets editMode and nightMode through the setters, and convert reads both flags on every
 * bind, so they decide how each row is drawn. Row colors are resolved once in the constructor from
 * resources. Favicon bitmaps are decoded lazily and kept on the Bookmark itself.
 */
package com.vs.browser.bookmark.bookmarkhistory.bookmark;

import app.browser.core.ui.color;
import app.browser.core.ui.id;
import app.browser.core.ui.mipmap;

import lib.support.content.ResourceUtils;
import lib.support.widget.ButtonTintUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vs.browser.core.db.Bookmark;

public class BookmarkAdapter extends BaseItemDraggableAdapter<Bookmark, BookmarkAdapter.BookmarkViewHolder> {

    /**
     * The URL colors and the night title color are fixed after construction; only dayTitleColor
     * can be replaced later, through setDayTitleColor.
     */
    public final int dayUrlColor;
    public final int nightUrlColor;
    public final int nightTitleColor;
    public int dayTitleColor;
    /**
     * Both flags are read in convert each time a row is bound.
     */
    public boolean nightMode;
    public boolean editMode;

    /**
     * Holds the row's child views, looked up once per inflated row so convert does not search the
     * layout on each bind.
     */
    public static class BookmarkViewHolder extends BaseViewHolder {

        public ImageView favicon;
        public ImageView editIcon;
        public ImageView dragIcon;
        public TextView titleView;
        public TextView urlView;

        /**
         * 文件夹标题，与titleView共用一个位置，显示与否取决于当前书签是文件夹还是普通的书签
         */
        public TextView folderTitleView;
        public AppCompatCheckBox checkBox;

        public BookmarkViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(id.checkbox);
            favicon = view.findViewById(id.favicon);
            editIcon = view.findViewById(id.edit);
            dragIcon = view.findViewById(id.drag);
            titleView = view.findViewById(id.title);
            urlView = view.findViewById(id.url);
            folderTitleView = view.findViewById(id.folder_title);
        }
    }

    public BookmarkAdapter(Context context, @LayoutRes int layoutResId) {
        // The list starts with null data. The caller's layout must contain every view id the
        // holder looks up.
        super(layoutResId, null);
        dayTitleColor = ResourceUtils
                .getColorById(context, color.default_text_color);
        dayUrlColor =ResourceUtils
                .getColorById(context, color.gray_B9B9B9);
        nightTitleColor = ResourceUtils.getColorById(context,
                color.default_text_color_night);
        nightUrlColor = ResourceUtils.getColorById(context,
                color.default_text_color_night);
    }

    @Override
    public void convert(BookmarkViewHolder helper, Bookmark item) {

        // Each branch sets visibility both ways because rows are recycled: a row bound in edit
        // mode and reused after leaving it would otherwise keep its checkbox and icons. The
        // checked state is copied from the item only while editing.
        if (editMode) {
            helper.checkBox.setVisibility(View.VISIBLE);
            helper.editIcon.setVisibility(View.VISIBLE);
            helper.dragIcon.setVisibility(View.VISIBLE);
            helper.checkBox.setChecked(item.isChecked());
        } else {
            helper.checkBox.setVisibility(View.GONE);
            helper.editIcon.setVisibility(View.GONE);
            helper.dragIcon.setVisibility(View.GONE);
        }

        // Tints, icons and text colors are applied on every bind in both modes, so a recycled row
        // last drawn in the other mode is fully restyled.
        if (nightMode) {
            ColorStateList csl = ResourceUtils.getColorStateListByColorId(mContext,
                    color.selector_color_checkbox_default_night);
            ButtonTintUtils.setButtonTintList(helper.checkBox, csl);
            helper.editIcon.setImageResource(mipmap.ic_bookmark_edit_night);
            helper.dragIcon.setImageResource(mipmap.ic_bookmark_drag_night);

            helper.titleView.setTextColor(nightTitleColor);

            helper.folderTitleView.setTextColor(nightTitleColor);
            helper.urlView.setTextColor(nightUrlColor);
        } else {
            ColorStateList csl = ResourceUtils.getColorStateListByColorId(mContext,
                    color.selector_color_checkbox_default);
            ButtonTintUtils.setButtonTintList(helper.checkBox, csl);
            helper.editIcon.setImageResource(mipmap.ic_bookmark_edit);
            helper.dragIcon.setImageResource(mipmap.ic_bookmark_drag);

            helper.titleView.setTextColor(dayTitleColor);

            helper.folderTitleView.setTextColor(dayTitleColor);
            helper.urlView.setTextColor(dayUrlColor);
        }

        // Type 1 rows show only the folder title and a folder icon. Any other type shows the title
        // plus the URL and a favicon.
        if (item.getType() == 1) {
            helper.titleView.setVisibility(View.GONE);
            helper.urlView.setVisibility(View.GONE);
            helper.folderTitleView.setVisibility(View.VISIBLE);


            // 文件夹名
            helper.folderTitleView.setText(item.getTitle());
            if (nightMode) {
                helper.favicon.setImageResource(mipmap.ic_bookmark_folder_night);
            } else {
                helper.favicon.setImageResource(mipmap.ic_bookmark_folder);
            }
        } else { // 书签

            helper.folderTitleView.setVisibility(View.GONE);
            helper.titleView.setVisibility(View.VISIBLE);
            helper.urlView.setVisibility(View.VISIBLE);

            helper.titleView.setText(item.getTitle());
            helper.urlView.setText(item.getUrl());

            helper.favicon.setImageResource(mipmap.ic_default_favicon);
            // The decoded bitmap is stored on the Bookmark, so later binds of the same item skip
            // decoding. If decoding throws, including running out of memory, or returns null, the
            // row shows the default favicon.
            byte[] icon = item.getFavicon();
            if (icon != null) {
                try {
                    if(item.getFaviconBitmap() == null) {
                        item.setFaviconBitmap(
                                BitmapFactory.decodeByteArray(icon, 0, icon.length));
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (item.getFaviconBitmap() != null) {
                    helper.favicon.setImageBitmap(item.getFaviconBitmap());
                } else {
                    helper.favicon.setImageResource(mipmap.ic_default_favicon);
                }
            } else {
                helper.favicon.setImageResource(mipmap.ic_default_favicon);
            }

        }

        // Registers the edit icon and the checkbox as child-click targets, so taps on them reach
        // the adapter's child click listener instead of the row click.
        helper.addOnClickListener(id.edit);
        helper.addOnClickListener(id.checkbox);
    }

    /**
     * Redraws every row so the edit controls appear or vanish at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setDayTitleColor(int dayTitleColor) {
        this.dayTitleColor = dayTitleColor;
    }

    /**
     * Does not refresh the list. The new mode shows only on rows bound after the call, or after
     * the owner calls notifyDataSetChanged.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
