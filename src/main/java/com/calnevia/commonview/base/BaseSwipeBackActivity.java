/*
 * Mirrors BaseActivity on top of SwipeBackActivity: the same localized context, the
 * subclass-supplied layout and the ActivityStack start and stop reporting. It also caches the day
 * and night primary text colors once the layout is set. A helper hides the soft keyboard for
 * whichever view has focus.
 */
package com.calnevia.commonview.base;

import app.activity.ActivityStack;
import app.container.AppContainer;
import app.util.LocaleUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.calnevia.browser.plus.R;

import com.calnevia.commonview.swipeback.SwipeBackActivity;

/**
 * 侧滑返回Activity
 */
public abstract class BaseSwipeBackActivity extends SwipeBackActivity {
    public Context appContext;
    public int primaryTextColor;
    public int primaryTextColorNight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(getLayoutId());
        appContext = this.getApplicationContext();
        // Both colors are read after setContentView, so code that runs during inflation still sees
        // them as 0.
        primaryTextColor = ContextCompat.getColor(appContext, R.color.default_text_color);
        primaryTextColorNight = ContextCompat.getColor(appContext, R.color.default_text_color_night);

    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, AppContainer.getInstance().getSettings().getAppLanguage()));
    }

    public abstract int getLayoutId();

    public void hideKeyboard() {
        // Without a focused view there is no window token to pass, so the call is skipped;
        // HIDE_NOT_ALWAYS leaves showing a keyboard the user opened explicitly.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityStack.getInstance().onActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityStack.getInstance().onActivityStopped(this);
    }
}
