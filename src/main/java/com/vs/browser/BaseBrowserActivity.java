/*
 * Base for browser activities. It ties their lifecycle to the shared AppEnvironment: onCreate sets
 * up the environment and keeps its controller, web settings, loaded preferences and data center,
 * and onDestroy releases the environment and drops the controller. Activity results go to the
 * active tab first. Permission results either start a QR scan or replay, once, a download or
 * external open described by the launching intent.
 */
package com.vs.browser;

import app.modules.browser.engine.AppEnvironment;
import app.tabs.page.BrowserTab;
import app.modules.browser.engine.ui.download.DownloadStarter;
import app.modules.browser.engine.ui.external.ExternalOpenTask;
import app.modules.browser.engine.ui.tab.ITabProxy;
import app.modules.browser.qrcode.QrCodeHelper;
import app.modules.browser.settings.AppServices;
import app.modules.browser.settings.data.DataCenter;
import app.modules.browser.settings.prefs.AppPreferences;
import app.image.UrlUtils;
import app.modules.framework.permission.PermissionHelper;

import android.content.Intent;
import android.os.Bundle;

import com.vs.browser.core.impl.settings.IWebSettings;
import com.vs.commonview.base.BaseActivity;

public abstract class BaseBrowserActivity extends BaseActivity {
    /**
     * Makes sure the launching intent's action runs at most once for each activity instance, even
     * if permission is granted again.
     */
    public boolean intentHandled = false;
    public BrowserTab browserController;
    public AppPreferences appPreferences;
    public IWebSettings webSettings;
    public DataCenter dataCenter;

    /**
     * The environment is released before the reference is cleared, so nothing uses the controller
     * after release.
     */
    public final void releaseController() {
        AppEnvironment.getInstance().release();
        this.browserController = null;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Relies on browserController having been set by onCreate; with no active tab the result
        // goes only to the superclass.
        ITabProxy tabProxy = browserController.getActiveTab();
        if (tabProxy != null) {
            tabProxy.handleActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initController(savedInstanceState);
        this.webSettings = AppEnvironment.getInstance().getWebSettings();
        this.appPreferences = AppServices.getInstance().getAppPreferences();
        // The preferences are loaded here, so later reads, such as the night-mode check on
        // permission denial, see stored values.
        this.appPreferences.load();
        this.dataCenter = AppServices.getInstance().getDataCenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.releaseController();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper.isGranted(grantResults)) {
            if (requestCode == 3) {
                QrCodeHelper.startScan(this);
            } else if (requestCode == 2 && !this.intentHandled) {
                try {
                    // The flag is set before the work, so an exception below is not retried on a
                    // later grant; such exceptions are printed and swallowed.
                    this.intentHandled = true;
                    final Intent intent = this.getIntent();
                    final int action = intent.getIntExtra("action", -1);
                    final String url = intent.getStringExtra("url");
                    // If the "url" extra is missing or not a URL, nothing happens. Action 1 starts
                    // a download from the intent's extras, where a missing contentLength defaults
                    // to 0. Action 2 opens the URL in an external handler. Any other action is
                    // ignored.
                    if (UrlUtils.isUrl(url)) {
                        if (action == 1) {
                            final String userAgent = intent.getStringExtra("userAgent");
                            final String contentDisposition = intent.getStringExtra("contentDisposition");
                            final String mimeType = intent.getStringExtra("mimeType");
                            final long contentLength = intent.getLongExtra("contentLength", 0L);
                            final String referer = intent.getStringExtra("referer");
                            final String fileName = intent.getStringExtra("fileName");
                            DownloadStarter.startDownload(this, url, userAgent, contentDisposition, mimeType, contentLength, referer, fileName);
                        } else if (action == 2) {
                            new ExternalOpenTask(this, url).execute();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            PermissionHelper.showPermissionDenied(this, appPreferences.isNightMode());
        }
    }

    /**
     * Runs first in onCreate, so that the environment exists before its web settings are read.
     */
    public final void initController(final Bundle bundle) {
        final AppEnvironment instance = AppEnvironment.getInstance();
        instance.init(this, 0);
        this.browserController = (BrowserTab) instance.getBrowserController();
    }
}
