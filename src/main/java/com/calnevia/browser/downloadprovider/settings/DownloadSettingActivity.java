/*
 * Download settings screen: each row of the layout is bound to a value held in DownloadSettings,
 * or, for resource sniffing, to a separate preferences file. onCreate looks up the views, fills
 * every row from the stored values, attaches listeners only after that, and then themes the screen
 * from the nightMode intent extra. Tapping a row either flips its switch, whose change listener
 * saves the new state, or opens a single-choice dialog. That dialog's callback stores the choice
 * and, for the two count settings, also pushes it to DownloadManager. The path is edited in
 * another activity, so its row is refreshed on each resume.
 */
package com.calnevia.browser.downloadprovider.settings;

import compat.ColorResolver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;
import com.calnevia.tools.downloader.DownloadManager;

import app.container.AppContainer;

import app.resource.BarDrawableIds;
import app.resource.ContentDrawableIds;
import app.resource.LayoutRes;
import com.calnevia.browser.plus.R;
import app.resource.IdRes;

import app.download2.ExternalDownloaders;

import app.util.ViewTextColorUtils;
import app.util.StatusBarUtils;

public   class DownloadSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    /**
     * Row views used by the fill, theme and listener methods. Each row layout holds an IdRes.title
     * text plus either an IdRes.value text or an IdRes.toggle switch. Every field stays null until
     * initViews runs.
     */
    public View                rootLayout;
    public View                toolbar;
    public TextView            title;
	public LinearLayout        normalDownloadCard;
	public LinearLayout        videoDownloadCard;
    public View                pathLayout;
    public TextView            pathTitle;
    public TextView            pathValue;
    public View                countLayout;
    public TextView            countTitle;
    public TextView            countValue;
    public View                threadCountLayout;
    public TextView            threadCountTitle;
    public TextView            threadCountValue;
    public View                notificationLayout;
    public TextView            notificationTitle;
    public SwitchMaterial      notificationSwitch;
    public View                autoReconnectLayout;
    public TextView            autoReconnectTitle;
    public SwitchMaterial      autoReconnectSwitch;
    public View                newTaskLayout;
    public TextView            newTaskTitle;
    public TextView            newTaskValue;
    public View                thirdDownloaderLayout;
    public TextView            thirdDownloaderTitle;
    public SwitchMaterial      thirdDownloaderSwitch;
    public View                 videoNotificationLayout;
    public TextView            videoNotificationTitle;
    public SwitchMaterial      videoNotificationSwitch;
    public View                videoButtonLayout;
    public TextView            videoButtonTitle;
    public SwitchMaterial      videoButtonSwitch;
    public View                snifferLayout;
    public TextView            snifferTitle;
    public SwitchMaterial      snifferSwitch;

    /**
     * Singleton store read by every refresh method and written by the selection and switch
     * callbacks.
     */
    public DownloadSettings  settings;
    /**
     * Taken from the intent in onCreate. It picks the dialog theme and is forwarded to the path
     * activity so that screen matches this one.
     */
    public boolean nightMode;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_download_setting;
    }

    /**
     * Must run before any refresh, theme or listener call, since those methods dereference the
     * fields set here. Child views are looked up inside their own row because every row reuses the
     * same title, value and toggle ids; an activity-wide lookup would find only the first match.
     */
    private void initViews() {
        rootLayout = findViewById(IdRes.root_layout);
        toolbar = findViewById(IdRes.toolbar);
        title = findViewById(IdRes.title);
        title.setText(R.string.download_settings);

        normalDownloadCard = (LinearLayout) rootLayout.findViewById(IdRes.cardview_normal_download);
        videoDownloadCard = (LinearLayout) rootLayout.findViewById(IdRes.cardview_video_download);

        pathLayout = findViewById(IdRes.setting_download_path_layout);
        pathTitle = pathLayout.findViewById(IdRes.title);
        pathValue = pathLayout.findViewById(IdRes.value);

        countLayout = findViewById(IdRes.setting_download_count_layout);
        countTitle = countLayout.findViewById(IdRes.title);
        countValue = countLayout.findViewById(IdRes.value);

        threadCountLayout = findViewById(IdRes.setting_download_thread_count_layout);
        threadCountTitle = threadCountLayout.findViewById(IdRes.title);
        threadCountValue = threadCountLayout.findViewById(IdRes.value);

        notificationLayout = findViewById(IdRes.setting_download_notification_layout);
        notificationTitle = notificationLayout.findViewById(IdRes.title);
        notificationSwitch = notificationLayout.findViewById(IdRes.toggle);

        thirdDownloaderLayout = findViewById(IdRes.setting_download_use_third_downloader_layout);
        thirdDownloaderTitle = thirdDownloaderLayout.findViewById(IdRes.title);
        thirdDownloaderSwitch = thirdDownloaderLayout.findViewById(IdRes.toggle);

        autoReconnectLayout = findViewById(IdRes.setting_download_auto_reconnect_layout);
        autoReconnectTitle = autoReconnectLayout.findViewById(IdRes.title);
        autoReconnectSwitch = autoReconnectLayout.findViewById(IdRes.toggle);

        newTaskLayout = findViewById(IdRes.setting_download_new_task_layout);
        newTaskTitle = newTaskLayout.findViewById(IdRes.title);
        newTaskValue = newTaskLayout.findViewById(IdRes.value);

        //浏览器资源嗅探设置
        snifferLayout = findViewById(IdRes.setting_sniffer_resource_layout);
        snifferTitle = snifferLayout.findViewById(IdRes.title);
        snifferSwitch = snifferLayout.findViewById(IdRes.toggle);

        videoNotificationLayout = findViewById(IdRes.setting_video_download_notification_layout);
        videoNotificationTitle = videoNotificationLayout.findViewById(IdRes.title);
        videoNotificationSwitch = videoNotificationLayout.findViewById(IdRes.toggle);

        videoButtonLayout = findViewById(IdRes.setting_video_download_button_layout);
        videoButtonTitle = videoButtonLayout.findViewById(IdRes.title);
        videoButtonSwitch = videoButtonLayout.findViewById(IdRes.toggle);


    }

    /**
     * Chooses one of three looks. Night mode uses the night drawables and sets each title to the
     * night text color one by one. A current theme that is neither default nor user-added colors
     * the status bar and toolbar and sets the background from the theme, with transparent cards so
     * the theme drawable shows through. Any other case uses the default light resources.
     */
    private void applyTheme(boolean isNightMode) {
        title.setActivated(isNightMode);
        if (isNightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(BarDrawableIds.toolbar_bg_night);
            rootLayout.setBackgroundResource(ContentDrawableIds.content_bg_night);

            int cardColor = ColorResolver.getColor(appContext, ContentDrawableIds.public_settings_card_color_night);
			normalDownloadCard.setBackgroundColor(cardColor);
			videoDownloadCard.setBackgroundColor(cardColor);

            title.setTextColor(primaryTextColorNight);
            pathTitle.setTextColor(primaryTextColorNight);
            countTitle.setTextColor(primaryTextColorNight);
            threadCountTitle.setTextColor(primaryTextColorNight);
            notificationTitle.setTextColor(primaryTextColorNight);
            autoReconnectTitle.setTextColor(primaryTextColorNight);
            newTaskTitle.setTextColor(primaryTextColorNight);
            thirdDownloaderTitle.setTextColor(primaryTextColorNight);
            snifferTitle.setTextColor(primaryTextColorNight);
            videoNotificationTitle.setTextColor(primaryTextColorNight);
            videoButtonTitle.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (currentTheme != null && !currentTheme.isDefault() && !currentTheme.getUserAdd()) {
                StatusBarUtils.setStatusBarWithColor(this, false, currentTheme.getStatusBarColor());
                toolbar.setBackgroundColor(currentTheme.getToolbarColor());
                rootLayout.setBackground(currentTheme.getThemeDrawable(appContext));

				int cardColor = ColorResolver.getColor(appContext, ContentDrawableIds.transparent);
				normalDownloadCard.setBackgroundColor(cardColor);
				videoDownloadCard.setBackgroundColor(cardColor);

                int defaultTextColor = currentTheme.getDefaultTextColor();
                // A default text color of 0 is treated as unset and leaves all text colors
                // unchanged; any other value is applied below the root layout.
                if (defaultTextColor != 0) {
                    ViewTextColorUtils.setTextColorRecursive(rootLayout, defaultTextColor);
                }
            } else {
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(BarDrawableIds.toolbar_bg);
                rootLayout.setBackgroundResource(ContentDrawableIds.content_bg_gray);

				int cardColor = ColorResolver.getColor(appContext, ContentDrawableIds.public_settings_card_color);
				normalDownloadCard.setBackgroundColor(cardColor);
				videoDownloadCard.setBackgroundColor(cardColor);
            }
        }
    }

    /**
     * Toggle rows get two listeners: the row click flips the switch, and the switch's own change
     * listener does the saving. A tap on the row and a tap on the switch therefore end in the same
     * write.
     */
    private void setListeners() {
        title.setOnClickListener(this);

        pathLayout.setOnClickListener(this);
        countLayout.setOnClickListener(this);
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
        videoButtonLayout.setOnClickListener(this);
        videoButtonSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Each refresh method sets the row title and copies the current stored value into the row's
     * value text or switch; none of them writes a setting.
     */
    public final void refreshMaxCount() {
        countTitle.setText(R.string.download_max_counts);
        // Appending an empty string turns the int into its decimal text, e.g. 3 becomes "3".
        countValue.setText(settings.getMaxCount() + "");
    }

    public final void refreshNewTask() {
        newTaskTitle.setText(R.string.download_ask_new_task);
        newTaskValue.setText(settings.isAskNewTask() ? R.string.download_ask_always_ask : R.string.download_ask_download_directly);
    }

    public final void refreshAutoReconnect() {
        autoReconnectTitle.setText(R.string.download_auto_reconnect);
        autoReconnectSwitch.setChecked(settings.isAutoReconnect());
    }

    public final void refreshTips() {
        notificationTitle.setText(R.string.download_tips);
        notificationSwitch.setChecked(settings.isTipsEnabled());
    }

    public final void refreshThreadCount() {
        threadCountTitle.setText(R.string.download_max_thread);
        threadCountValue.setText(settings.getMaxThreadCount() + "");
    }

    public final void refreshPath() {
        pathTitle.setText(R.string.download_path);
        pathValue.setText(settings.getDownloadPath());
    }

    public final void refreshVideoButton() {
        videoButtonTitle.setText(R.string.download_video_button);
        videoButtonSwitch.setChecked(settings.isVideoButtonEnabled());
    }

    public final void refreshVideoNotification() {
        videoNotificationTitle.setText(R.string.download_video_notification);
        videoNotificationSwitch.setChecked(settings.isVideoNotificationEnabled());
    }

    public final void refreshSniffer() {
        snifferTitle.setText(R.string.download_video_sniffer);
        // The sniffer state is read through this activity's own helper from the webconfig
        // preferences, not from DownloadSettings.
        snifferSwitch.setChecked(isSnifferEnabled());
    }

    public final void refreshThirdDownloader() {
        // When no external downloader is installed, the row is hidden and the stored preference is
        // neither read nor changed.
        if (ExternalDownloaders.isAnyInstalled(appContext)) {
            thirdDownloaderTitle.setText(R.string.download_use_third_download);
            thirdDownloaderSwitch.setChecked(settings.isThirdDownloaderEnabled());
        } else {
            thirdDownloaderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View src) {
        if (src == title) {
            finish();
        } else if (src == pathLayout) {
            // The chosen path is stored by the other activity, and onResume calls refreshPath to
            // show it when this screen comes back.
            DownloadPathSettingActivity.open(this, nightMode);
        } else if (src == countLayout) {
            showMaxCountDialog();
        } else if (src == threadCountLayout) {
            showThreadCountDialog();
        } else if (src == notificationLayout) {
            notificationSwitch.setChecked(!notificationSwitch.isChecked());
        } else if (src == videoButtonLayout) {
            videoButtonSwitch.setChecked(!videoButtonSwitch.isChecked());
        } else if (src == videoNotificationLayout) {
            videoNotificationSwitch.setChecked(!videoNotificationSwitch.isChecked());
        } else if (src == autoReconnectLayout) {
            autoReconnectSwitch.setChecked(!autoReconnectSwitch.isChecked());
        } else if (src == newTaskLayout) {
            showNewTaskDialog();
        } else if (src == snifferLayout) {
            snifferSwitch.setChecked(!snifferSwitch.isChecked());
        } else if (src == thirdDownloaderLayout) {
            thirdDownloaderSwitch.setChecked(!thirdDownloaderSwitch.isChecked());
        }
    }


    public final void showNewTaskDialog() {
        String[] items = new String[]{
            getString(R.string.download_ask_always_ask), getString(R.string.download_ask_download_directly)
        };

        // Index 0 means always ask and index 1 means download directly, matching the order of the
        // items above.
        int selected = settings.isAskNewTask() ? 0 : 1;
        new MaterialDialog.Builder(this)
            .theme(nightMode ? Theme.DARK : Theme.LIGHT)
            .negativeText(R.string.confirm)
            .items(items)
            .itemsCallbackSingleChoice(selected, (dialog1, view, i, text) -> onNewTaskModeSelected(dialog1, view, i, text))
            .show();
    }

    public final void showMaxCountDialog() {
        String[] items = new String[]{
            "1", "2", "3", "4", "5", "6"
        };

        // Items are the counts 1 to 6 at indices 0 to 5, so subtracting one turns a count into its
        // index. With the default count of 3, index 2 is preselected.
        int selected = settings.getMaxCount() - 1;
        new MaterialDialog.Builder(this)
            .theme(nightMode ? Theme.DARK : Theme.LIGHT)
            .negativeText(R.string.confirm)
            .items(items)
            .itemsCallbackSingleChoice(selected, (dialog1, view, i, text) -> onMaxCountSelected(dialog1, view, i, text))
            .show();
    }

    public final void showThreadCountDialog() {
        // Builds the labels "1" through "32", so index i stands for i + 1 threads.
        String[] items = new String[32];
        for (int i = 0; i < 32; i++) {
            int j = i + 1;
            items[i] = "" + j;
        }

        // With the default of 5 threads, index 4 is preselected.
        int selected = settings.getMaxThreadCount() - 1;
        new MaterialDialog.Builder(this)
            .theme(nightMode ? Theme.DARK : Theme.LIGHT)
            .negativeText(R.string.confirm)
            .items(items)
            .itemsCallbackSingleChoice(selected, (dialog1, view, i, text) -> onThreadCountSelected(dialog1, view, i, text))
            .show();
    }

    public final boolean onMaxCountSelected(MaterialDialog dialog, View view, int i, CharSequence text) {
        // Turns the index back into a count (index 2 gives 3), saves it, and applies it to
        // DownloadManager. It then writes the row text directly instead of calling
        // refreshMaxCount.
        int count = i + 1;
        settings.setMaxCount(count);
        DownloadManager.getInstance().setMaxTaskCount(count);
        countValue.setText("" + count);
        return false;
    }

    public final boolean onNewTaskModeSelected(MaterialDialog dialog, View view, int i, CharSequence text) {
        // Index 0 stores true (always ask) and any other index stores false. The row text is then
        // rebuilt from the stored value.
        settings.setAskNewTask(i == 0);
        newTaskValue.setText(settings.isAskNewTask() ? R.string.download_ask_always_ask : R.string.download_ask_download_directly);
        return false;
    }

    public final boolean onThreadCountSelected(MaterialDialog dialog, View view, int i, CharSequence text) {
        // Uses the same index-to-count conversion as the max count callback, e.g. index 31 gives
        // 32 threads.
        int count = i + 1;
        settings.setMaxThreadCount(count);
        DownloadManager.getInstance().setMaxThreadCount(count);
        threadCountValue.setText("" + count);
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == notificationSwitch) {
            settings.setTipsEnabled(isChecked);
        } else if (buttonView == videoNotificationSwitch) {
            settings.setVideoNotificationEnabled(isChecked);
        }else if (buttonView == videoButtonSwitch) {
            settings.setVideoButtonEnabled(isChecked);
        }else if (buttonView == autoReconnectSwitch) {
            settings.setAutoReconnect(isChecked);
        } else if (buttonView == snifferSwitch) {
            setSnifferEnabled(isChecked);
        } else if (buttonView == thirdDownloaderSwitch) {
            settings.setThirdDownloaderEnabled(isChecked);
        }
    }

    /**
     * Reads the resources_sniffer flag from the webconfig preferences file. A missing key and any
     * exception both count as enabled.
     */
    public final boolean isSnifferEnabled() {
        try {
            return appContext.getSharedPreferences("webconfig", Context.MODE_PRIVATE)
                .getBoolean("resources_sniffer", true);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The write goes through apply and any exception is swallowed, so a failed write leaves the
     * switch showing a state that was not saved.
     */
    public final void setSnifferEnabled(boolean enabled) {
        try {
            appContext.getSharedPreferences("webconfig", Context.MODE_PRIVATE)
                .edit().putBoolean("resources_sniffer", enabled).apply();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched first because every refresh call below reads from it.
        settings = DownloadSettings.getInstance();
        initViews();
        // Rows are filled before setListeners runs, so these setChecked calls never reach
        // onCheckedChanged and cause no writes.
        refreshMaxCount();
        refreshThreadCount();
        refreshTips();
        refreshVideoButton();
        refreshAutoReconnect();
        refreshNewTask();
        refreshThirdDownloader();
        refreshSniffer();
        refreshVideoNotification();
        setListeners();

        Intent intent = getIntent();
        // Read only after the rows are filled. A missing extra defaults to false, which gives one
        // of the two non-night looks.
        nightMode = intent.getBooleanExtra("nightMode", false);
        applyTheme(nightMode);
        app.permission.PermissionHelper.checkStoragePermission(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed here rather than in onCreate so that a path chosen in
        // DownloadPathSettingActivity shows when the user returns.
        refreshPath();
    }
}
