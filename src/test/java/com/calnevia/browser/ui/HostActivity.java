package com.calnevia.browser.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.calnevia.browser.plus.R;

/** A plain screen that holds one view under test, as the main screen's containers do. */
public class HostActivity extends Activity {

    public FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
    }
}
