/*
 * Draws a mock search bar for theme previews by inflating the search bar layout into this
 * RelativeLayout. setTheme then swaps its search icon and hint text color.
 */
package com.vs.browser.settings.theme;

import support.core.content.ColorUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PreviewSearchBar extends RelativeLayout {
    public ImageButton searchIcon;
    public TextView searchHint;
    public View searchBackground;


    public PreviewSearchBar(Context context) {
        this(context,null);
    }

    public PreviewSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is always inflated and the three views
     * found before setTheme can be called.
     */
    public PreviewSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.heartline_search_bar, this);
        searchBackground = findViewById(R.id.search_bar_background);
        searchIcon = (ImageButton) findViewById(R.id.search);
        searchHint = (TextView) findViewById(R.id.search_hint);
    }

    /**
     * lightMode true gives the light search icon and the normal_window_bg hint color. False gives
     * the dark icon and search_hint_text_color.
     */
    public void setTheme(boolean lightMode) {
        if (lightMode) {
            searchBackground.setBackgroundResource(R.drawable.search_bar_background_dark);

            searchIcon.setImageResource(R.mipmap.ic_search_light);
            searchHint.setTextColor(ColorUtils.getColor(getContext(), R.color.normal_window_bg));
        } else {
            searchBackground.setBackgroundResource(R.drawable.search_bar_background_dark);

            searchIcon.setImageResource(R.mipmap.ic_search_dark);
            searchHint.setTextColor(ColorUtils.getColor(getContext(), R.color.search_hint_text_color));
        }
    }
}
