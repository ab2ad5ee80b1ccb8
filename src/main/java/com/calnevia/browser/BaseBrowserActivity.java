package com.calnevia.browser;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.commonview.base.BaseActivity;

import app.browser.media.MediaPermissionHandler;
import app.browser.tabs.Tab2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.permission.PermissionHelper;
import app.qrcode.QrScanLauncher;
import app.theme.SettingsSource;

import theme.ThemeSource;

/**
 * Creates the tab model for this activity when it is created and releases it when the activity is
 * destroyed, and holds the settings and theme sources the main screen reads.
 */
public abstract class BaseBrowserActivity extends BaseActivity {
    public TabModel2 tabManager;
    public SettingsSource settings;
    public IWebSettings displaySettings;
    public ThemeSource themeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is created before the subclass builds its views, which all take it.
        WebSettingsManager manager = WebSettingsManager.getInstance();
        manager.createTabModel(this, 0);
        tabManager = manager.getTabModel();
        displaySettings = manager.getWebSettings();
        settings = AppContainer.getInstance().getSettings();
        themeManager = AppContainer.getInstance().getTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebSettingsManager.getInstance().releaseTabModel();
        tabManager = null;
    }

    /**
     * Results go to the current tab first (the page's file chooser, request 11).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tab2 tab = tabManager.getCurrentTab();
        if (tab != null) {
            tab.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A camera grant for request 3 starts the QR scan that asked for it; the result of request 4
     * answers the page's camera request that waits for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3 && PermissionHelper.allGranted(grantResults)) {
            QrScanLauncher.launchScanner(this);
        }
        if (requestCode == 4) {
            MediaPermissionHandler.answerCameraRequest(!PermissionHelper.isAnyPermissionDenied(this, Manifest.permission.CAMERA));
        }
    }
}
