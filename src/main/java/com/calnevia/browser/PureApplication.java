/*
 * Application subclass that runs app startup. It installs a crash handler, then sets up app-wide
 * singletons in a fixed order. It then applies the stored night-mode preference and gives
 * secondary processes their own WebView data directory. Finally it logs how long startup took. The
 * memory and terminate callbacks only delegate to the superclass.
 */
package com.calnevia.browser;

import app.analytics.AppInitializer;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.download2.DownloadLauncher;
import app.logging.AppLog;
import app.util.IntentUtils;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import unnamed.CustomizedExceptionHandler;

public class PureApplication extends MultiDexApplication {
    /**
     * Maps the stored UI mode onto AppCompat night modes: 1 becomes MODE_NIGHT_NO (1) and 2
     * becomes MODE_NIGHT_YES (2). Any other value, for example 0, returns without changing the
     * default mode.
     */
    public final void applyDarkModeSetting() {
        final int nightModeSetting = AppContainer.getInstance().getSettings().getUiMode();
        int mode = 1;
        if (nightModeSetting != 1) {
            mode = 2;
            if (nightModeSetting != 2) {
                return;
            }
        }
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    /**
     * On Android P and later, WebView needs a distinct data directory in every process that uses
     * it. The suffix is set only when the process name differs from the package name, so the main
     * process keeps the default directory.
     */
    public final void applyWebViewProcessSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final String processName = Application.getProcessName();
            if (!this.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onCreate() {
        // The handler is installed before anything else so that exceptions thrown during the rest
        // of startup reach it.
        Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler("StackTraces"));
        super.onCreate();
        final long currentTimeMillis = System.currentTimeMillis();
        // AppContainer.init must precede applyDarkModeSetting, which reads preferences through it.
        AppLog.initLogTag();
        AppInitializer.init(this.getApplicationContext());
        AppContainer.init(this);
        WebSettingsManager.init(this);
        DownloadLauncher.initDownloader(this);
        IntentUtils.initOpenUrlAction(this);

        this.applyDarkModeSetting();
        this.applyWebViewProcessSuffix();

        // Logs the elapsed milliseconds from just after super.onCreate to the end of setup.
        AppLog.debug("app init time=%d", System.currentTimeMillis() - currentTimeMillis);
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
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
    }
}
