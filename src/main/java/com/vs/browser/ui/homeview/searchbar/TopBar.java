/*
 * Home-screen top bar that inflates its own layout, sends clicks from the search bar area and the
 * QR-code button to one shared handler, and swaps backgrounds and the QR icon between night and
 * day styles. Only a QR-button click has an effect here: it logs an analytics event.
 */
package com.vs.browser.ui.homeview.searchbar;

import app.core.util.stats.Analytics;
import app.ui.res.DrawableIds;
import app.ui.res.ResBackground;
import app.ui.res.ResColor;
import app.ui.res.ResId;
import app.ui.res.ResLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class TopBar extends RelativeLayout implements View.OnClickListener {

    public View searchBarLayout;
    public ImageButton qrcodeButton;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children to the bar, so the lookups below
        // must run after this call.
        LayoutInflater.from(context).inflate(ResLayout.home_topbar_layout, this);

        searchBarLayout = findViewById(ResId.search_bar_layout);
        // The cast requires the layout's qrcode view to be an ImageButton; any other view type
        // throws here.
        qrcodeButton = (ImageButton) findViewById(ResId.qrcode);

        searchBarLayout.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on the search bar area matches neither branch and does nothing.
        if (v != searchBarLayout && v == qrcodeButton) {
            Analytics.logEvent("toolbar_qrcode");
        }
    }

    /**
     * Each branch sets the same three resources, so switching either way fully replaces the
     * previous mode's look.
     */
    public void setNightMode(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(ResColor.black_1c252e);
            searchBarLayout.setBackgroundResource(ResBackground.bg_urlbar_shape_night);
            qrcodeButton.setImageResource(DrawableIds.qrcode_night);
        } else {
            setBackgroundResource(ResBackground.toolbar_bg);
            searchBarLayout.setBackgroundResource(ResBackground.bg_urlbar_shape);
            qrcodeButton.setImageResource(DrawableIds.qrcode_gray);
        }
    }
}
