/*
 * A standard bottom bar that adds only tab handling to BaseBottombar: every tab update calls
 * setUrlMode(1) and ignores the tab itself.
 */
package com.calnevia.browser.ui.bottombar;

import app.browser.tabs.Tab2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标准样式1底部导航栏
 */
public class StandardBottombar1 extends BaseBottombar {

    public StandardBottombar1(Context context) {
        super(context);
    }

    public StandardBottombar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTabUpdated(Tab2 tab) {
        setUrlMode(1);
    }
}
