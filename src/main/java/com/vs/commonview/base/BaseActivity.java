package com.vs.commonview.base;

import com.common.config.settings.SettingsManager;
import com.common.tools.lifecycle.ActivityTracker;
import com.common.tools.locale.LanguageUtils;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    public Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must return a valid layout id. The content is set before subclass onCreate
        // code runs.
        super.setContentView(getLayoutId());
        appContext = this.getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the context in the user's chosen language before any resources load.
        // SettingsManager must be ready before the first activity attaches.
        super.attachBaseContext(LanguageUtils.wrapContext(newBase, SettingsManager.getInstance().getPreferences().getLanguage()));
    }

    public abstract int getLayoutId();

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported after super, so the tracker sees the finished lifecycle
        // state.
        ActivityTracker.onActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityTracker.onActivityStopped(this);
    }

}
