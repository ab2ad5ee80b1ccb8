/*
 * Binds each OfflinePage to a row showing its file name, its creation time as a medium-style date
 * and its file size, plus a checkbox that is visible only while edit mode is on. The night-mode
 * flag picks the checkbox tint selector, and textColor colors the title. Both are read on every
 * bind, so changing them affects only rows bound afterwards, while setEditMode also forces a full
 * rebind. Clicks on the checkbox id are registered as child clicks through the base adapter.
 */
package com.vs.browser.downloadprovider.offline;

import core.browser.module.downloadprovider.IdRes;
import core.browser.module.downloadprovider.TranslateHelper;
import core.browser.common.util.FileSizeUtils;

import compat.ui.content.ColorHelper;
import compat.ui.widget.TintHelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vs.browser.database.OfflinePage;

import java.text.DateFormat;
import java.util.Date;

public class OfflinePageAdapter extends BaseQuickAdapter<OfflinePage, OfflinePageAdapter.PageViewHolder> {
    public final Context context;
    /**
     * Built once in the constructor with the default locale's medium style and reused for every
     * row, so binding does not create a formatter per item.
     */
    public final DateFormat dateFormat;

    public boolean nightMode;
    public boolean editMode;
    /**
     * Applied to the title on each bind; it stays 0, a fully transparent color, until setTextColor
     * is called.
     */
    public int textColor;

    public OfflinePageAdapter(Context context, int layoutId) {
        super(layoutId);
        this.context = context;
        this.dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    }

    @Override
    public void convert(PageViewHolder holder, OfflinePage item) {
        //设置复选框选中颜色
        AppCompatCheckBox checkBox = holder.checkBox;
        ColorStateList colorStateList = nightMode ? ColorHelper.getColorStateList(context, TranslateHelper.selector_color_checkbox_default_night) : ColorHelper
                .getColorStateList(context, TranslateHelper.selector_color_checkbox_default);
        TintHelper.setTint(checkBox, colorStateList);

        //设置字体颜色
        holder.titleView.setTextColor(textColor);
        holder.titleView.setText(item.getFileName());
        // getCreated is passed to the Date constructor, which treats it as milliseconds since the
        // epoch.
        holder.stateView.setText(dateFormat.format(new Date(item.getCreated())));
        holder.infoView.setText(FileSizeUtils.formatFileSize(context, item.getFileSize()));

        // GONE removes the checkbox from layout so rows reclaim its space outside edit mode. The
        // checked state is still set so it is already correct when edit mode turns on.
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.isChecked());

        holder.addOnClickListener(IdRes.checkbox);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds all rows so every checkbox shows or hides at the same time.
        notifyDataSetChanged();
    }

    public void setTextColor(int textColor) {
        // Unlike setEditMode, this does not refresh; the color reaches a row only on its next
        // bind.
        this.textColor = textColor;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public static class PageViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView infoView;
        public TextView stateView;
        public AppCompatCheckBox checkBox;

        public PageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(IdRes.title);
            infoView = itemView.findViewById(IdRes.info);
            stateView = itemView.findViewById(IdRes.state);
            checkBox = itemView.findViewById(IdRes.checkbox);
        }
    }


}
