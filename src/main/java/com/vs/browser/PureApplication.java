package com.vs.browser;

import app.modules.browser.download.helper.DownloadHelper;
import app.modules.browser.engine.AppEnvironment;
import app.modules.browser.engine.ui.tabs.manager.TabManager;
import app.modules.browser.settings.AppServices;
import app.modules.common.analytics.Analytics;
import app.modules.common.log.AppLog;
import app.modules.common.util.ImageLoader;
import app.modules.common.util.ThumbnailCache;

import support.compat.app.NightModeHelper;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import unnamed.CustomizedExceptionHandler;

public class PureApplication extends MultiDexApplication {
    /**
     * Setting 1 maps to mode 1 and setting 2 to mode 2; any other value leaves the night mode
     * unchanged.
     */
    public final void applyDarkModeSetting() {
        final int nightModeSetting = AppServices.getInstance().getAppPreferences().getNightModeSetting();
        int mode = 1;
        if (nightModeSetting != 1) {
            mode = 2;
            if (nightModeSetting != 2) {
                return;
            }
        }
        NightModeHelper.setNightMode(mode);
    }

    /**
     * From API 28, each process other than the main one gets its own WebView data directory, named
     * by the process suffix. The main process keeps the default directory.
     */
    public final void applyWebViewProcessSuffix() {
        if (Build.VERSION.SDK_INT >= 28) {
            final String processName = Application.getProcessName();
            if (!this.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onCreate() {
        // Installed before the rest of startup, so uncaught exceptions during initialization also
        // reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler("StackTraces"));
        super.onCreate();
        final long currentTimeMillis = System.currentTimeMillis();
        // AppServices.init must precede applyDarkModeSetting, which reads preferences through it.
        AppLog.init();
        Analytics.init(this.getApplicationContext());
        AppServices.init(this);
        AppEnvironment.initialize(this);
        ImageLoader.init(this);
        DownloadHelper.init(this);
        ThumbnailCache.getInstance().init(this);
        TabManager.getInstance().init();

        this.applyDarkModeSetting();
        this.applyWebViewProcessSuffix();

        // Elapsed milliseconds for the steps after super.onCreate only.
        AppLog.d("app init time=%d", System.currentTimeMillis() - currentTimeMillis);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(final int n) {
        super.onTrimMemory(n);
    }
}
