/*
 * Draws a static mock of the browser's bottom toolbar for theme previews. It inflates the toolbar
 * layout into this horizontal LinearLayout and switches the button icons and address background
 * between light and dark variants.
 */
package com.vs.browser.settings.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PreviewBottombar extends LinearLayout {

    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton menuButton;
    public ImageButton tabsButton;
    public TextView addressView;
    
    /**
     * The shorter constructors chain down to the three-argument one, so every way of building the
     * view inflates the layout and looks up the views.
     */
    public PreviewBottombar(Context context) {
        this(context,null);
    }
    
    public PreviewBottombar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewBottombar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Inflation has to come before findViews, or every field stays null and setTheme would
        // throw.
        LayoutInflater.from(context).inflate(R.layout.toolbar_layout, this);
        findViews();
    }
    
    public final void findViews() {
        backButton = (ImageButton) findViewById(R.id.action_back);
        forwardButton = (ImageButton) findViewById(R.id.action_forward);
        menuButton = (ImageButton) findViewById(R.id.action_menu);
        tabsButton = (ImageButton) findViewById(R.id.action_tabs);
        findViewById(R.id.icon_layout);
        addressView = (TextView) findViewById(R.id.address_view);
    }

    /**
     * lightMode true picks the light mipmap icons and address background. False picks the dark
     * drawables, which ThemePreviewActivity applies first in onCreate.
     */
    public void setTheme(boolean lightMode) {
        if (lightMode) {
            backButton.setImageResource(R.mipmap.btn_back_default_light);
            forwardButton.setImageResource(R.mipmap.btn_forward_default_light);
            menuButton.setImageResource(R.mipmap.btn_menu_default_light);
            tabsButton.setImageResource(R.mipmap.btn_tabs_default_light);
            addressView.setBackgroundResource(R.mipmap.toolbar_address_bg_light);
        } else {
            backButton.setImageResource(R.drawable.btn_back_default_dark);
            forwardButton.setImageResource(R.drawable.btn_forward_default_dark);
            menuButton.setImageResource(R.drawable.btn_menu_default_dark);
            tabsButton.setImageResource(R.drawable.btn_tabs_default_dark);
            addressView.setBackgroundResource( R.drawable.toolbar_address_bg_dark);
        }
    }
}
