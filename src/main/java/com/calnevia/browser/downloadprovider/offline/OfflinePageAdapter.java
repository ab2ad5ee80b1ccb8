/*
 * Shows offline page records as list rows: the file name in a configurable text color, the
 * creation date, and the formatted file size. Each row's checkbox is tinted by theme, shown only
 * in edit mode, and mirrors the record's checked flag. The host sets the text color and night mode
 * before data is bound, because both are read only when a row is bound. Checkbox taps are reported
 * as child clicks so the host can track the selection.
 */
package com.calnevia.browser.downloadprovider.offline;

import compat.ColorResolver;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.database.OfflinePage;

import java.text.DateFormat;
import java.util.Date;

import app.resource.ContentDrawableIds;
import app.resource.IdRes;

import app.util.FileSizeUtils;

public class OfflinePageAdapter extends BaseQuickAdapter<OfflinePage, OfflinePageAdapter.OfflineViewHolder> {
    public final Context context;
    public final DateFormat dateFormat;
    public boolean editMode;
    public boolean nightMode;
    public int textColor;

    /**
     * Caches the four row views once per row, so binding does not look them up again each time the
     * row is reused.
     */
    public static class OfflineViewHolder extends BaseViewHolder {
        public AppCompatCheckBox checkBox;
        public TextView infoView;
        public TextView stateView;
        public TextView titleView;

        public OfflineViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(IdRes.title);
            this.infoView = (TextView) view.findViewById(IdRes.info);
            this.stateView = (TextView) view.findViewById(IdRes.state);
            this.checkBox = (AppCompatCheckBox) view.findViewById(IdRes.checkbox);
        }
    }

    public OfflinePageAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        // The style constant 2 is DateFormat.MEDIUM, so rows show a date with no time of day.
        this.dateFormat = DateFormat.getDateInstance(2);
    }

    @Override
    public void convert(OfflineViewHolder viewHolder, OfflinePage item) {
        AppCompatCheckBox appCompatCheckBox = viewHolder.checkBox;
        // Tint the checkbox with the selector matching the current theme
        if (nightMode) {
            CompoundButtonCompat.setButtonTintList(appCompatCheckBox,
                    ColorResolver.getColorStateList(context, ContentDrawableIds.selector_color_checkbox_default_night));
        } else {
            CompoundButtonCompat.setButtonTintList(appCompatCheckBox,
                    ColorResolver.getColorStateList(context, ContentDrawableIds.selector_color_checkbox_default));
        }
        viewHolder.titleView.setTextColor(this.textColor);
        viewHolder.titleView.setText(item.getFileName());
        // getCreated is passed to Date, which reads it as milliseconds since the epoch.
        viewHolder.stateView.setText(this.dateFormat.format(new Date(item.getCreated())));
        viewHolder.infoView.setText(FileSizeUtils.formatFileSize(this.context, item.getFileSize()));
        // Outside edit mode the checkbox takes no space.
        viewHolder.checkBox.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        viewHolder.checkBox.setChecked(item.isChecked());
        // Registers the checkbox so its taps go to the adapter's item child click listener, not
        // its item click listener.
        viewHolder.addOnClickListener(IdRes.checkbox);
    }

    /**
     * Read only when a row is bound, so changing it later does not recolor rows already on screen
     * until they are bound again.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Redraws every row so each checkbox is shown or hidden to match the new mode.
        notifyDataSetChanged();
    }
}
