/*
 * Binds each ThemeInfo to a tile, reading the current theme name and the edit-mode flag from the
 * owning ThemeFragment every time a tile is bound, so a change to either shows only after the list
 * is bound again. Checkbox taps are registered as child clicks for the adapter's listeners.
 */
package com.calnevia.browser.settings.theme;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One tile per theme: its sample picture, a mark on the current theme and, in edit mode, a
 * checkbox on the themes that can be deleted.
 */
public class ThemeAdapter extends BaseQuickAdapter<ThemeInfo, BaseViewHolder> {

    public final ThemeFragment fragment;

    public ThemeAdapter(ThemeFragment fragment, int layoutResId) {
        super(layoutResId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeInfo theme) {
        ImageView image = helper.itemView.findViewById(R.id.image);
        image.setImageDrawable(theme.getThemeDrawableForSample(mContext));
        String name = theme.getName();
        // A theme with a null name is never marked current, and the name match is case-sensitive.
        helper.itemView.findViewById(R.id.selected).setVisibility(
                name != null && name.equals(fragment.getCurrentTheme()) ? View.VISIBLE : View.GONE);
        AppCompatCheckBox checkBox = helper.itemView.findViewById(R.id.checkbox);
        checkBox.setVisibility(fragment.isEditMode() && theme.getDeleteAble() ? View.VISIBLE : View.GONE);
        // The checked state is set even when the box is hidden, so a reused tile never keeps
        // another theme's check.
        checkBox.setChecked(theme.isSelected());
        helper.addOnClickListener(R.id.checkbox);
    }
}
