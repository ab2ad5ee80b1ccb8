/*
 * Binds each colour item to a swatch and marks it when it matches the web page colour in settings,
 * which is read again every time a cell is bound.
 */
package com.calnevia.browser.settings.theme;

import android.graphics.Color;
import android.view.View;

import com.calnevia.browser.plus.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.component.WebSettingsManager;

/**
 * One cell per web page colour, marked when it is the colour in use.
 */
public class WebBackgroundAdapter extends BaseQuickAdapter<WebBackgroundAdapter.BackgroundItem, BaseViewHolder> {

    public WebBackgroundAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BackgroundItem item) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // item must hold a valid colour.
        helper.itemView.findViewById(R.id.color).setBackgroundColor(Color.parseColor(item.color));
        String current = WebSettingsManager.getInstance().getWebSettings().getWebPageColor();
        // Case is ignored, so the stored "#FFFFFF" marks the item "#ffffff".
        helper.itemView.findViewById(R.id.selected).setVisibility(
                item.color.equalsIgnoreCase(current) ? View.VISIBLE : View.GONE);
    }

    public static class BackgroundItem {
        /** A colour as "#rrggbb". */
        public String color;
    }
}
