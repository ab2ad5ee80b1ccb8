/*
 * Shows and edits the download settings on a swipe-back settings screen. onCreate looks up every
 * row, fills titles and values from the shared DownloadConfig, then attaches listeners and applies
 * the night or theme colours passed in by the caller. Tapping a row either opens a single-choice
 * dialog or flips that row's switch. Each switch change is written back by onCheckedChanged. The
 * download path is filled in onResume, so it shows the new value after returning from the path
 * screen.
 */
package com.vs.browser.downloadprovider.settings;

import app.core.base.module.TranslateHelper;
import app.core.base.module.Ids;
import app.core.base.module.Layouts;
import app.core.base.module.Strings;
import app.core.base.module.Drawables;
import app.core.common.view.TextColorUtils;
import app.core.common.view.StatusBarUtils;

import compat.core.content.ResourceCompat;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;

import app.core.base.module.download.DownloadConfig;
import app.core.base.service.AppServices;
import app.core.support.permission.PermissionHelper;
import app.download.engine.task.Downloader;

public class DownloadSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Shared settings object taken from DownloadConfig.getInstance() in onCreate; every refresh
     * method, dialog and switch handler reads or writes it, so it must be set before any of them
     * run.
     */
    public DownloadConfig downloadConfig;
    /**
     * Read from the "nightMode" intent extra; it picks the colour branch in applyNightMode, the
     * dialog themes, and is passed on to the path screen.
     */
    public boolean nightMode;

    public View rootView;
    public View toolbar;
    public TextView titleView;

    public View downloadPathLayout;
    public TextView downloadPathTitle;
    public TextView downloadPathValue;

    public View downloadCountLayout;
    public TextView downloadCountTitle;
    public TextView downloadCountValue;

    public View threadCountLayout;
    public TextView threadCountTitle;
    public TextView threadCountValue;

    public View notificationLayout;
    public TextView notificationTitle;
    public SwitchMaterial notificationSwitch;

    public View thirdDownloaderLayout;
    public TextView thirdDownloaderTitle;
    public SwitchMaterial thirdDownloaderSwitch;

    public View autoReconnectLayout;
    public TextView autoReconnectTitle;
    public SwitchMaterial autoReconnectSwitch;

    public View newTaskLayout;
    public TextView newTaskTitle;
    public TextView newTaskValue;

    public View snifferLayout;
    public TextView snifferTitle;
    public SwitchMaterial snifferSwitch;

    public LinearLayout normalCard;
    public LinearLayout videoCard;

    public View videoNotificationLayout;
    public TextView videoNotificationTitle;
    public SwitchMaterial videoNotificationSwitch;

    @Override
    public int getLayoutId() {
        return Layouts.activity_download_setting;
    }

    /**
     * Each row is an included layout that reuses the same child ids (title, value, toggle), so
     * children are looked up inside their row view rather than on the activity. The screen title
     * uses the same title id, so it is looked up on the activity before the rows.
     */
    public final void initViews() {
        rootView = findViewById(Ids.root_layout);
        toolbar = findViewById(Ids.toolbar);
        titleView = (TextView) findViewById(Ids.title);
        titleView.setText(Strings.download_settings);

        normalCard = (LinearLayout) rootView.findViewById(Ids.cardview_normal_download);
        videoCard = (LinearLayout) rootView.findViewById(Ids.cardview_video_download);

        downloadPathLayout = findViewById(Ids.setting_download_path_layout);
        downloadPathTitle = (TextView) downloadPathLayout.findViewById(Ids.title);
        downloadPathValue = (TextView) downloadPathLayout.findViewById(Ids.value);

        downloadCountLayout = findViewById(Ids.setting_download_count_layout);
        downloadCountTitle = (TextView) downloadCountLayout.findViewById(Ids.title);
        downloadCountValue = (TextView) downloadCountLayout.findViewById(Ids.value);

        threadCountLayout = findViewById(Ids.setting_download_thread_count_layout);
        threadCountTitle = (TextView) threadCountLayout.findViewById(Ids.title);
        threadCountValue = (TextView) threadCountLayout.findViewById(Ids.value);

        notificationLayout = findViewById(Ids.setting_download_notification_layout);
        notificationTitle = (TextView) notificationLayout.findViewById(Ids.title);
        notificationSwitch = (SwitchMaterial) notificationLayout.findViewById(Ids.toggle);

        thirdDownloaderLayout = findViewById(Ids.setting_download_use_third_downloader_layout);
        thirdDownloaderTitle = (TextView) thirdDownloaderLayout.findViewById(Ids.title);
        thirdDownloaderSwitch = (SwitchMaterial) thirdDownloaderLayout.findViewById(Ids.toggle);

        autoReconnectLayout = findViewById(Ids.setting_download_auto_reconnect_layout);
        autoReconnectTitle = (TextView) autoReconnectLayout.findViewById(Ids.title);
        autoReconnectSwitch = (SwitchMaterial) autoReconnectLayout.findViewById(Ids.toggle);

        newTaskLayout = findViewById(Ids.setting_download_new_task_layout);
        newTaskTitle = (TextView) newTaskLayout.findViewById(Ids.title);
        newTaskValue = (TextView) newTaskLayout.findViewById(Ids.value);

        snifferLayout = findViewById(Ids.setting_sniffer_resource_layout);
        snifferTitle = (TextView) snifferLayout.findViewById(Ids.title);
        snifferSwitch = (SwitchMaterial) snifferLayout.findViewById(Ids.toggle);

        videoNotificationLayout = findViewById(Ids.setting_video_download_notification_layout);
        videoNotificationTitle = (TextView) videoNotificationLayout.findViewById(Ids.title);
        videoNotificationSwitch = (SwitchMaterial) videoNotificationLayout.findViewById(Ids.toggle);
    }

    /**
     * Must run after the refresh methods: they call setChecked on the switches, and if listeners
     * were attached first those calls would trigger onCheckedChanged and write the loaded values
     * back to the config.
     */
    public final void bindListeners() {
        titleView.setOnClickListener(this);
        downloadPathLayout.setOnClickListener(this);
        downloadCountLayout.setOnClickListener(this);
        threadCountLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        thirdDownloaderLayout.setOnClickListener(this);
        thirdDownloaderSwitch.setOnCheckedChangeListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        autoReconnectLayout.setOnClickListener(this);
        autoReconnectSwitch.setOnCheckedChangeListener(this);
        newTaskLayout.setOnClickListener(this);
        snifferLayout.setOnClickListener(this);
        snifferSwitch.setOnCheckedChangeListener(this);
        videoNotificationLayout.setOnClickListener(this);
        videoNotificationSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Picks one of three looks: night resources, a custom theme's colours, or the default light
     * resources. Only the night branch recolours the title texts directly.
     */
    public final void applyNightMode(boolean isNight) {
        titleView.setActivated(isNight);
        if (isNight) {
            StatusBarUtils.setDarkMode(this, true);
            toolbar.setBackgroundResource(Drawables.toolbar_bg_night);
            rootView.setBackgroundResource(TranslateHelper.content_bg_night);
            int cardColor = ResourceCompat.getColor(appContext, TranslateHelper.public_settings_card_color_night);
            normalCard.setBackgroundColor(cardColor);
            videoCard.setBackgroundColor(cardColor);

            titleView.setTextColor(primaryTextColorNight);
            downloadPathTitle.setTextColor(primaryTextColorNight);
            downloadCountTitle.setTextColor(primaryTextColorNight);
            threadCountTitle.setTextColor(primaryTextColorNight);
            notificationTitle.setTextColor(primaryTextColorNight);
            autoReconnectTitle.setTextColor(primaryTextColorNight);
            newTaskTitle.setTextColor(primaryTextColorNight);
            thirdDownloaderTitle.setTextColor(primaryTextColorNight);
            snifferTitle.setTextColor(primaryTextColorNight);
            videoNotificationTitle.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo currentTheme = AppServices.getInstance().getThemeManager().getCurrentTheme();
            // The theme branch is used only for a non-null theme that is neither the default nor
            // user-added. Any other case falls through to the default light look.
            if (currentTheme != null && !currentTheme.isDefault() && !currentTheme.getUserAdd()) {
                StatusBarUtils.setColor(this, false, currentTheme.getStatusBarColor());
                toolbar.setBackgroundColor(currentTheme.getToolbarColor());
                rootView.setBackground(currentTheme.getThemeDrawable(appContext));
                // Cards are made transparent so the theme drawable set on the root shows through
                // them.
                int transparentColor = ResourceCompat.getColor(appContext, TranslateHelper.transparent);
                normalCard.setBackgroundColor(transparentColor);
                videoCard.setBackgroundColor(transparentColor);
                int defaultTextColor = currentTheme.getDefaultTextColor();
                // A default text colour of 0 means the theme gives none, so existing text colours
                // are left as they are.
                if (defaultTextColor != 0) {
                    TextColorUtils.applyTextColor(rootView, defaultTextColor);
                }
            } else {
                StatusBarUtils.setDarkMode(this, false);
                toolbar.setBackgroundResource(Drawables.toolbar_bg);
                rootView.setBackgroundResource(TranslateHelper.content_bg_gray);
                int cardColor = ResourceCompat.getColor(appContext, TranslateHelper.public_settings_card_color);
                normalCard.setBackgroundColor(cardColor);
                videoCard.setBackgroundColor(cardColor);
            }
        }
    }

    public final void refreshMaxCount() {
        downloadCountTitle.setText(Strings.download_max_counts);
        // The int is concatenated with "" so setText receives a String; passing the bare int would
        // select the overload that treats it as a string resource id.
        downloadCountValue.setText(downloadConfig.getMaxCount() + "");
    }

    public final void refreshThreadCount() {
        threadCountTitle.setText(Strings.download_max_thread);
        // Same String conversion as the max-count row, so the number is not read as a resource id.
        threadCountValue.setText(downloadConfig.getThreadCount() + "");
    }

    public final void refreshNotification() {
        notificationTitle.setText(Strings.download_tips);
        notificationSwitch.setChecked(downloadConfig.isNotificationEnabled());
    }

    public final void refreshAutoReconnect() {
        autoReconnectTitle.setText(Strings.download_auto_reconnect);
        autoReconnectSwitch.setChecked(downloadConfig.isAutoReconnect());
    }

    public final void refreshNewTask() {
        newTaskTitle.setText(Strings.download_ask_new_task);
        // Both branches are resource ids, so the int overload of setText is the correct one here.
        // true shows the always-ask label; false shows the download-directly label.
        newTaskValue.setText(downloadConfig.isAlwaysAsk() ? Strings.download_ask_always_ask : Strings.download_ask_download_directly);
    }

    public final void refreshDownloadPath() {
        downloadPathTitle.setText(Strings.download_path);
        // Called only from onResume, so the value also updates after returning from
        // DownloadPathSettingActivity.
        downloadPathValue.setText(downloadConfig.getDownloadPath());
    }

    public final void refreshVideoNotification() {
        videoNotificationTitle.setText(Strings.download_video_notification);
        videoNotificationSwitch.setChecked(downloadConfig.isVideoNotificationEnabled());
    }

    public final void refreshThirdDownloader() {
        thirdDownloaderTitle.setText(Strings.download_use_third_download);
        thirdDownloaderSwitch.setChecked(downloadConfig.isUseThirdDownloader());
    }

    public final void refreshSnifferItem() {
        snifferTitle.setText(Strings.download_video_sniffer);
        // Unlike the other switches, this one is not backed by DownloadConfig; it reads its own
        // preference through isSnifferEnabled.
        snifferSwitch.setChecked(isSnifferEnabled());
    }

    /**
     * Reads the "resources_sniffer" flag from the private "webconfig" preferences. It yields true
     * when the key is absent and also when the lookup throws, so the sniffer counts as on unless
     * it was explicitly saved as false.
     */
    public final boolean isSnifferEnabled() {
        try {
            return appContext.getSharedPreferences("webconfig", MODE_PRIVATE).getBoolean("resources_sniffer", true);
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Writes the same key that isSnifferEnabled reads, using apply() so the write is asynchronous.
     * Any exception is swallowed and the switch keeps its new position.
     */
    public final void saveSnifferEnabled(boolean enabled) {
        try {
            appContext.getSharedPreferences("webconfig", MODE_PRIVATE).edit().putBoolean("resources_sniffer", enabled).apply();
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * Offers counts 1 to 6, where list position equals count minus 1. For example, a stored count
     * of 3 preselects index 2, and picking index 4 stores 5. The stored count is expected to be in
     * 1 to 6 so the preselected index falls inside the list.
     */
    public final void showMaxCountDialog() {
        String[] items = new String[]{"1", "2", "3", "4", "5", "6"};
        int selectedIndex = downloadConfig.getMaxCount() - 1;
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        dialogBuilder.positiveText(Strings.confirm);
        dialogBuilder.items(items);
        dialogBuilder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                int selected = which + 1;
                // The new value goes to both the config and the running Downloader instance, so it
                // takes effect without restarting; the row text is then updated directly instead
                // of calling refreshMaxCount.
                downloadConfig.setMaxCount(selected);
                Downloader.getInstance().setMaxCount(selected);
                downloadCountValue.setText(selected + "");
                return false;
            }
        });
        dialogBuilder.show();
    }

    /**
     * Builds the labels "1" to "32" in a loop, using the same position-equals-value-minus-1
     * mapping as the max-count dialog. For example, picking index 7 sets 8 threads.
     */
    public final void showThreadCountDialog() {
        String[] items = new String[32];
        for (int i = 0; i < items.length; i++) {
            items[i] = (i + 1) + "";
        }

        int selectedIndex = downloadConfig.getThreadCount() - 1;
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        dialogBuilder.positiveText(Strings.confirm);
        dialogBuilder.items(items);
        dialogBuilder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                int selected = which + 1;
                downloadConfig.setThreadCount(selected);
                // As with the max count, the running Downloader gets the new thread count straight
                // away as well as the config.
                Downloader.getInstance().setThreadCount(selected);
                threadCountValue.setText(selected + "");
                return false;
            }
        });
        dialogBuilder.show();
    }

    /**
     * Position 0 means always ask and position 1 means download directly; the labels use the same
     * string resources that refreshNewTask shows in the row.
     */
    public final void showNewTaskDialog() {
        String[] items = new String[]{getString(Strings.download_ask_always_ask), getString(Strings.download_ask_download_directly)};
        int selectedIndex = downloadConfig.isAlwaysAsk() ? 0 : 1;
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        dialogBuilder.positiveText(Strings.confirm);
        dialogBuilder.items(items);
        dialogBuilder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // The row text is derived from the value just stored back in the config, so it
                // shows whatever the config now reports.
                downloadConfig.setAlwaysAsk(which == 0);
                newTaskValue.setText(downloadConfig.isAlwaysAsk() ? Strings.download_ask_always_ask : Strings.download_ask_download_directly);
                return false;
            }
        });
        dialogBuilder.show();
    }

    @Override
    public void onClick(View view) {
        // The title view acts as a back control and closes the screen.
        if (view == titleView) {
            finish();
        } else if (view == downloadPathLayout) {
            // Opens the path picker with the current night flag. The new path is shown by
            // refreshDownloadPath when this screen resumes.
            com.vs.browser.downloadprovider.settings.DownloadPathSettingActivity.start(this, nightMode);
        } else if (view == downloadCountLayout) {
            showMaxCountDialog();
        } else if (view == threadCountLayout) {
            showThreadCountDialog();
        } else if (view == notificationLayout) {
            // Row taps only flip the switch; the save happens in onCheckedChanged. CompoundButton
            // fires that listener only when the checked state actually changes, so each tap
            // results in exactly one write.
            notificationSwitch.setChecked(!notificationSwitch.isChecked());
        } else if (view == videoNotificationLayout) {
            videoNotificationSwitch.setChecked(!videoNotificationSwitch.isChecked());
        } else if (view == autoReconnectLayout) {
            autoReconnectSwitch.setChecked(!autoReconnectSwitch.isChecked());
        } else if (view == newTaskLayout) {
            showNewTaskDialog();
        } else if (view == snifferLayout) {
            snifferSwitch.setChecked(!snifferSwitch.isChecked());
        } else if (view == thirdDownloaderLayout) {
            thirdDownloaderSwitch.setChecked(!thirdDownloaderSwitch.isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton == notificationSwitch) {
            downloadConfig.setNotificationEnabled(isChecked);
        } else if (compoundButton == videoNotificationSwitch) {
            downloadConfig.setVideoNotificationEnabled(isChecked);
        } else if (compoundButton == autoReconnectSwitch) {
            downloadConfig.setAutoReconnect(isChecked);
        } else if (compoundButton == snifferSwitch) {
            saveSnifferEnabled(isChecked);
        } else if (compoundButton == thirdDownloaderSwitch) {
            downloadConfig.setUseThirdDownloader(isChecked);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before initViews and the refresh calls, since they read from it
        // immediately.
        downloadConfig = DownloadConfig.getInstance();

        initViews();
        // The refresh calls set titles and initial values while the listeners are still
        // unattached. The download path is deliberately left for onResume.
        refreshMaxCount();
        refreshThreadCount();
        refreshNotification();
        refreshAutoReconnect();
        refreshNewTask();
        refreshThirdDownloader();
        refreshSnifferItem();
        refreshVideoNotification();
        bindListeners();

        // The night flag is read only after the rows are filled, but before applyNightMode and
        // before any dialog can open, so every use sees the extra's value, false if absent.
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        applyNightMode(nightMode);

        PermissionHelper.check(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on every return to this screen, so the path row
        // is refreshed both on first display and after the path screen closes.
        refreshDownloadPath();
    }
}
