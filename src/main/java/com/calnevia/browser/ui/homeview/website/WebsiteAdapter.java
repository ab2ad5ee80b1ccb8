/*
 * Binds each Website record to one grid cell: the title in the current text color, an icon that is
 * either an image or the title's first letter, an oval background built from the item's background
 * color, and a delete badge shown only in edit mode. The editMode flag is shared state: convert
 * reads it while binding, and setEditMode also flips the badge on cells that are already on
 * screen. Items that are not editable get a touch listener that swallows moves and fires the click
 * on release. Drag reordering is gated by moveItem, and saveSort renumbers the list and hands it
 * to the store.
 */
package com.calnevia.browser.ui.homeview.website;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.container.AppContainer;
import app.util.AssetUtils;
import app.util.DensityUtils;
import app.website.ColorUtils;
import app.util.GlideImageLoader;
import com.calnevia.browser.plus.R;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.database.Website;

/**
 * Cell adapter for the home website grid. It relies on BaseItemDraggableAdapter for the data list,
 * the header offset and the drag support.
 */
public class WebsiteAdapter extends BaseItemDraggableAdapter<Website, WebsiteAdapter.WebsiteViewHolder> {
    /**
     * Holds the five views of one cell, looked up once when the holder is created so convert can
     * reuse them.
     */
    public static class WebsiteViewHolder extends BaseViewHolder {
        public View iconBackground;
        public TextView iconForegroundText;
        public ImageView iconForegroundIcon;
        public ImageView deleteView;
        public TextView titleView;

        public WebsiteViewHolder(View res) {
            super(res);
            titleView = (TextView) res.findViewById(R.id.title);
            deleteView = (ImageView) res.findViewById(R.id.delete);

            iconBackground = res.findViewById(R.id.icon_background);
            iconForegroundText = (TextView) res.findViewById(R.id.icon_foreground_text);
            iconForegroundIcon = (ImageView) res.findViewById(R.id.icon_foreground_icon);
        }
    }

    public Context context;
    /**
     * Target width and height for icons loaded from a file path or URL: 24 dp converted to pixels
     * with the context passed to the constructor.
     */
    public final int iconSize;
    public boolean editMode;
    /**
     * Stays 0 until setTextColor is called, and convert applies it to every title.
     */
    public int textColor;

    public WebsiteAdapter(Context context, int layoutResId) {
        super(layoutResId, null);
        this.context = context;
        iconSize = DensityUtils.dpToPx(context, 24.0F);
    }

    @Override
    public void convert(final WebsiteViewHolder holder, Website item) {
        String title = item.getTitle();
        holder.titleView.setText(title);
        holder.titleView.setTextColor(textColor);

        String iconUrl = item.getIconUrl();
        if(!TextUtils.isEmpty(iconUrl)) {
            holder.iconForegroundText.setVisibility(View.GONE);
            holder.iconForegroundIcon.setVisibility(View.VISIBLE);
            // Clears the letter placeholder that a previous binding of this holder may have left
            // behind.
            holder.iconForegroundText.setText("");
            holder.iconForegroundText.setBackground(null);
            // The add icon is centered here, and the FIT_XY step below skips it, so it keeps this
            // scale type.
            if("website/add.png".equals(iconUrl)) {
                holder.iconForegroundIcon.setScaleType(ImageView.ScaleType.CENTER);
            }
            // A "website" prefix means a bundled drawable stretched to fit, except the centered add
            // icon. "/data" and "http" paths are loaded centered at iconSize.
            if(iconUrl.startsWith("website")) {
                if(!"website/add.png".equals(iconUrl)) {
                    holder.iconForegroundIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                Drawable drawable = AssetUtils.loadDrawableFromAssets(context, iconUrl);
                holder.iconForegroundIcon.setImageDrawable(drawable);
            } else if(iconUrl.startsWith("/data") || iconUrl.startsWith("http")) {
                holder.iconForegroundIcon.setScaleType(ImageView.ScaleType.CENTER);
                GlideImageLoader.loadSizedImage(context, iconUrl, iconSize, iconSize, holder.iconForegroundIcon);
            }
        } else {
            holder.iconForegroundText.setVisibility(View.VISIBLE);
            holder.iconForegroundIcon.setVisibility(View.GONE);
            // Drops any image from an earlier binding so it cannot show through the letter
            // placeholder.
            holder.iconForegroundIcon.setImageDrawable(null);
            if(!TextUtils.isEmpty(title)) {
                // The placeholder is the first character of the title, for example "News" gives
                // "N".
                holder.iconForegroundText.setText("" + title.charAt(0));
            } else {
                holder.iconForegroundText.setText("");
            }
            holder.iconForegroundText.setBackground(null);
        }
        // Applied in both branches, so letter placeholders and image icons sit on the same oval.
        holder.iconBackground.setBackground(ColorUtils.createOvalDrawable(item.getBgColor()));

        // The badge shows only when edit mode is on and the item allows deletion.
        if(editMode && item.isDeleteable()) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        // Registers the delete view for child clicks even while it is hidden. Taps on it reach the
        // item child click listener, which checks edit mode again.
        holder.addOnClickListener(R.id.delete);

        // The listener is set on every bind, including to null, so a recycled holder never keeps
        // the touch handling of its previous item.
        if(item.isEditable()) {
            holder.itemView.setOnTouchListener(null);
        } else {
            holder.itemView.setOnTouchListener((view, event) -> onItemTouch(holder, view, event));
        }

    }

    /**
     * Consumes MOVE events. On UP it fires the item click; CANCEL fires nothing. Both return false
     * so default handling continues.
     */
    private boolean onItemTouch(WebsiteViewHolder holder, View view, MotionEvent event) {
        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                return false;
            case MotionEvent.ACTION_UP:
                // Converts the layout position into a data index by subtracting the header rows.
                // With one header, layout position 3 becomes data index 2.
                setOnItemClick(view, holder.getLayoutPosition() - getHeaderLayoutCount());
                return false;
        }
        return false;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * editMode is stored first so that later binds pick it up. After that, only the cells between
     * the first and last visible positions are changed directly. The adapter must already be bound
     * to a RecyclerView with a GridLayoutManager.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
        GridLayoutManager mManager = (GridLayoutManager)getRecyclerView().getLayoutManager();
        int firstIdx = mManager.findFirstVisibleItemPosition();
        int lastIdx = mManager.findLastVisibleItemPosition();

        int count = mData.size();
        // The visible positions are -1 when nothing is laid out. If either bound falls outside the
        // data, no cell is updated directly, but editMode keeps its new value.
        if(firstIdx < 0 || firstIdx >= count) {
            return;
        }
        if(lastIdx < 0 || lastIdx >= count) {
            return;
        }
        for(int i = firstIdx; i <= lastIdx; i++) {
            Website w = mData.get(i);
            if(!w.isDeleteable()) {
                continue;
            }
            // The view can be null for a position that has no bound holder; such cells get the
            // right visibility on their next bind.
            View deleteView = getViewByPosition(i, R.id.delete);
            if(deleteView != null)
                deleteView.setVisibility(edit ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Only checks whether a move is allowed and does not move anything. The answer is true just
     * when both ends are editable. An index outside the list counts as editable, so source 1
     * (editable) and target 10 in a 5-item list gives true.
     */
    public boolean moveItem(int source, int target) {
        boolean sourceEditable = true;
        boolean targetEditable = true;
        if (source >= 0 && source < mData.size()) {
            Website bookmark = mData.get(source);
            sourceEditable = bookmark.isEditable();
        }

        if (target >= 0 && target < mData.size()) {
            Website bookmark = mData.get(target);
            targetEditable = bookmark.isEditable();
        }

        return sourceEditable && targetEditable;
    }

    /**
     * Sort values run from 1 upward in list order, so the first item gets 1 and the fifth gets 5.
     * The whole list is then passed to the store, not only the items that moved.
     */
    public void saveSort() {
        int count = this.mData.size();

        for(int i = 0; i < count; ++i) {
            Website website = this.mData.get(i);
            website.setSort(i + 1);
        }

        AppContainer.getInstance().getStore().addWebsites(this.mData);
    }

    /**
     * Rebinds every cell so convert applies the new title color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }
}
