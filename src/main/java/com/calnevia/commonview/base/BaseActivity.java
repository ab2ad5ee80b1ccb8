/*
 * Base for activities that take their layout id from the subclass, run in the language chosen in
 * app settings, and report start and stop to the shared ActivityStack. attachBaseContext runs
 * before onCreate, so setContentView inflates with the localized resources.
 */
package com.calnevia.commonview.base;

import app.activity.ActivityStack;
import app.container.AppContainer;
import app.util.LocaleUtils;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    public Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called before the subclass's own onCreate body runs, so it must not
        // depend on fields set there.
        super.setContentView(getLayoutId());
        appContext = this.getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the context in the user's chosen language before any resources load.
        // AppContainer must be ready before the first activity attaches.
        super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, AppContainer.getInstance().getSettings().getAppLanguage()));
    }

    public abstract int getLayoutId();

    @Override
    public void onStart() {
        super.onStart();
        // Each start registered here is matched by the stop reported in onStop.
        ActivityStack.getInstance().onActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityStack.getInstance().onActivityStopped(this);
    }

}
