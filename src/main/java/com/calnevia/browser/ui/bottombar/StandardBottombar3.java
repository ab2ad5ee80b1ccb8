/*
 * A standard bottom bar that adds only tab handling to BaseBottombar: every tab update calls
 * setUrlMode(1) and ignores the tab itself.
 */
package com.calnevia.browser.ui.bottombar;

import app.browser.tabs.Tab2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标准样式3底部导航栏
 */
public class StandardBottombar3 extends BaseBottombar {

    public StandardBottombar3(Context context) {
        super(context);
    }

    public StandardBottombar3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onTabUpdated(Tab2 tab) {
        setUrlMode(1);
    }
}
