/*
 * Shows the browser's top-level settings screen: a list of category rows that each open a more
 * detailed settings screen, a default-browser row, and a restore-defaults action. onCreate reads
 * the app preferences and web settings once, finds every row view, fills in the titles and values,
 * attaches this activity as the click listener for all rows, and then colours the screen for night
 * mode, a custom theme or the plain light look. Clicks all go through one onClick switch keyed on
 * the view id. The adblock count is refreshed when its screen returns OK, and the default-browser
 * switch is refreshed on every resume.
 */
package com.calnevia.browser.settings;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.theme.SettingsSource;
import app.theme.UiModeUtils;
import app.download2.DownloadLauncher;
import com.calnevia.browser.settings.defaultbrowser.DefaultBrowserHelper;
import app.util.AppInfoUtils;
import app.util.ViewTextColorUtils;
import app.util.StatusBarUtils;
import app.util.ToastCompat;

import androidx.appcompat.app.AppCompatDelegate;
import compat.ColorResolver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.settings.about.AboutActivity;
import com.calnevia.browser.settings.adblock.AdblockSettingsActivity;
import com.calnevia.browser.settings.advenced.AdvancedSettingsActivity;
import com.calnevia.browser.settings.browsing.BrowserSettingsActivity;
import com.calnevia.browser.settings.language.LanguageSettingsActivity;
import com.calnevia.browser.settings.privacy.PrivacySettingsActivity;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

/**
 * Settings screen listing the settings categories.
 */
public class CategorySettingsActivity extends BaseSwipeBackActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Night-mode flag read from the app preferences in onCreate and not re-read afterwards. It
     * picks the colour branch in applyTheme and the dialog theme, and it is passed on to every
     * child settings screen it launches.
     */
    public boolean nightMode = false;

    /**
     * Top-level container of the layout. Its background is set per theme, and in a custom theme
     * its text colour is applied recursively to all of its children.
     */
    public View rootLayout;
    public TextView titleView;

    public View toolbar;

    /**
     * Restore-defaults row. It is a plain TextView, so its click opens the confirmation dialog
     * directly.
     */
    public TextView restoreSettingsView;
    /**
     * Card backgrounds: both cards always get the same colour in every theme branch of applyTheme.
     */
    public LinearLayout restoreCardView;
    public LinearLayout generalCardView;

    public View defaultBrowserLayout;
    public TextView defaultBrowserTitle;
    /**
     * Display-only switch: refreshDefaultBrowserItem disables it, so taps land on
     * defaultBrowserLayout and its checked state comes only from refreshDefaultBrowserSwitch.
     */
    public SwitchMaterial defaultBrowserSwitch;

    public View browserSettingsLayout;
    public TextView browserSettingsTitle;

    public View downloadSettingsLayout;
    public TextView downloadSettingsTitle;

    public View adblockSettingsLayout;
    /**
     * Only the adblock and about rows keep their value views as fields, because only those rows
     * show a value. The other value views found in initViews are not kept.
     */
    public TextView adblockSettingsTitle, adblockSettingsValue;
    public View privacySettingsLayout;
    public TextView privacySettingsTitle;

    public View advancedSettingsLayout;
    public TextView advancedSettingsTitle;

    public View languageSettingsLayout;
    public TextView languageSettingsTitle;

    public View aboutLayout;
    public TextView aboutTitle, aboutValue;

    /**
     * Taken from the shared containers in onCreate; restoreDefaults fetches its own references
     * again rather than using these fields.
     */
    public SettingsSource appPreferences;
    public IWebSettings webSettings;

    /**
     * Starts the screen with a bare intent and no extras; unlike the child screens, this one reads
     * night mode from the preferences itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CategorySettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The order matters: initViews must run before the refresh calls, setListeners and applyTheme,
     * because they all dereference the view fields it assigns. The preferences and web settings
     * must be loaded before the refresh calls, since refreshAdblockSettingsItem reads webSettings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.appPreferences = AppContainer.getInstance().getSettings();
        this.webSettings = WebSettingsManager.getInstance().getWebSettings();
        this.nightMode = this.appPreferences.isNightMode();

        this.initViews();

        this.initTitleBar();
        this.refreshDefaultBrowserItem();
        this.refreshBrowserSettingsItem();
        this.refreshDownloadSettingsItem();
        this.refreshAdblockSettingsItem();
        this.refreshPrivacySettingsItem();
        this.refreshAdvancedSettingsItem();
        this.refreshLanguageSettingsItem();
        this.refreshAboutItem();

        this.setListeners();

        this.applyTheme(this.nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        // Layout resource handed to the base class; initViews expects every id it looks up to
        // exist in this layout, or the casts and later calls fail on null.
        return R.layout.activity_category_settings;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The default browser can be changed in the system settings panel opened from this screen,
        // so the switch is re-read each time the user comes back rather than only once in
        // onCreate.
        this.refreshDefaultBrowserSwitch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one used when launching AdblockSettingsActivity in onClick. The
        // count is only refreshed when that screen finishes with RESULT_OK; a cancelled return
        // keeps the shown value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    this.refreshAdblockSettingsItem();
                    break;
                }
            }
        }
    }

    /* init methods start */
    public final void initTitleBar() {
        this.titleView.setText(R.string.settings);
        // The title doubles as a back button: onClick's R.id.title case finishes the activity.
        this.titleView.setOnClickListener(this);
    }

    public final void initViews() {
        this.rootLayout = findViewById(R.id.root_layout);
        this.toolbar = findViewById(R.id.toolbar);

        // Activity.findViewById returns the first view with this id in the hierarchy, and the rows
        // below also contain children with id title. This lookup therefore depends on the toolbar
        // title coming first in the layout. The row titles are looked up on each row view to keep
        // those lookups scoped to that row.
        TextView title = (TextView) findViewById(R.id.title);
        this.titleView = title;

        LinearLayout generalCardView = (LinearLayout) rootLayout.findViewById(R.id.cardview_general);
        this.generalCardView = generalCardView;
        LinearLayout restoreCardView = (LinearLayout) rootLayout.findViewById(R.id.cardview_restore);
        this.restoreCardView = restoreCardView;

        View defaultBrowserLayout = findViewById(R.id.setting_set_default_browser_layout);
        this.defaultBrowserLayout = defaultBrowserLayout;
        // Each row layout includes the same child ids (title, value, toggle), so the lookups must
        // be made on the row view, not on the activity.
        this.defaultBrowserTitle = (TextView) defaultBrowserLayout.findViewById(R.id.title);
        this.defaultBrowserSwitch = (SwitchMaterial) defaultBrowserLayout.findViewById(R.id.toggle);

        View browserSettingsLayout = findViewById(R.id.setting_browser_settings_layout);
        this.browserSettingsLayout = browserSettingsLayout;
        this.browserSettingsTitle = (TextView) browserSettingsLayout.findViewById(R.id.title);
        TextView browserSettingsValue = (TextView) browserSettingsLayout.findViewById(R.id.value);

        this.downloadSettingsLayout = findViewById(R.id.setting_download_settings_layout);
        this.downloadSettingsTitle = (TextView) this.downloadSettingsLayout.findViewById(R.id.title);
        TextView downloadSettingsValue = (TextView) this.downloadSettingsLayout.findViewById(R.id.value);

        View adblockSettingsLayout = findViewById(R.id.setting_adblock_settings_layout);
        this.adblockSettingsLayout = adblockSettingsLayout;
        this.adblockSettingsTitle = (TextView) adblockSettingsLayout.findViewById(R.id.title);
        TextView adblockSettingsValue = (TextView) adblockSettingsLayout.findViewById(R.id.value);
        this.adblockSettingsValue = adblockSettingsValue;

        View privacySettingsLayout = findViewById(R.id.setting_privacy_settings_layout);
        this.privacySettingsLayout = privacySettingsLayout;
        this.privacySettingsTitle = (TextView) privacySettingsLayout.findViewById(R.id.title);
        TextView privacySettingsValue = (TextView) privacySettingsLayout.findViewById(R.id.value);

        View advancedSettingsLayout = findViewById(R.id.setting_advanced_settings_layout);
        this.advancedSettingsLayout = advancedSettingsLayout;
        this.advancedSettingsTitle = (TextView) advancedSettingsLayout.findViewById(R.id.title);
        TextView advancedSettingsValue = (TextView) advancedSettingsLayout.findViewById(R.id.value);

        View languageSettingsLayout = findViewById(R.id.setting_language_settings_layout);
        this.languageSettingsLayout = languageSettingsLayout;
        this.languageSettingsTitle = (TextView) languageSettingsLayout.findViewById(R.id.title);
        TextView languageSettingsValue = (TextView) languageSettingsLayout.findViewById(R.id.value);

        View aboutLayout = findViewById(R.id.setting_about_layout);
        this.aboutLayout = aboutLayout;
        this.aboutTitle = (TextView) aboutLayout.findViewById(R.id.title);
        this.aboutValue = (TextView) aboutLayout.findViewById(R.id.value);

        TextView restoreSettingsView = (TextView) findViewById(R.id.setting_restore_settings);
        this.restoreSettingsView = restoreSettingsView;
    }

    /**
     * Every row routes to the same onClick. The title gets its listener in initTitleBar, and the
     * default-browser switch gets none because it is disabled.
     */
    public final void setListeners() {
        this.defaultBrowserLayout.setOnClickListener(this);
        this.browserSettingsLayout.setOnClickListener(this);
        this.downloadSettingsLayout.setOnClickListener(this);
        this.adblockSettingsLayout.setOnClickListener(this);
        this.privacySettingsLayout.setOnClickListener(this);
        this.advancedSettingsLayout.setOnClickListener(this);
        this.languageSettingsLayout.setOnClickListener(this);
        this.aboutLayout.setOnClickListener(this);
        this.restoreSettingsView.setOnClickListener(this);
    }
    /* init methods end */

    /* event listeners start */
    @Override
    public void onClick(View view) {
        // Cases are matched on the clicked view's id. The ids all come from the listeners set in
        // initTitleBar and setListeners, and any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.title: {
                this.finish();

                break;
            }
            case R.id.setting_set_default_browser_layout: {
                // On API 28 (P) and above the system default-apps panel is opened. If no activity
                // handles that intent, the click silently does nothing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Unable to launch default app settings panel
                    }
                } else {
                    // Below P, if some browser is already the default, the app-details settings of
                    // that package are opened (this app's own package when it is the default).
                    // Otherwise the chooser is shown together with a hint.
                    if (DefaultBrowserHelper.hasDefaultBrowser(appContext)) {
                        String defaultBrowserPackage = DefaultBrowserHelper.isCurrentAppDefault(appContext)
                                ? getPackageName()
                                : DefaultBrowserHelper.getDefaultBrowserPackage(appContext);
                        DefaultBrowserHelper.openDefaultAppSettings(this, defaultBrowserPackage);
                    } else {
                        DefaultBrowserHelper.showDefaultBrowserChooser(this);
                        DefaultBrowserHelper.showDefaultBrowserHint(this);
                    }
                }

                break;
            }
            case R.id.setting_browser_settings_layout: {
                BrowserSettingsActivity.start(CategorySettingsActivity.this, this.nightMode);

                break;
            }
            case R.id.setting_download_settings_layout: {
                DownloadLauncher.startDownloadSettings(CategorySettingsActivity.this, this.nightMode);

                break;
            }
            case R.id.setting_adblock_settings_layout: {
                // Unlike the other rows, adblock is started for a result with request code 1, so
                // onActivityResult can refresh the blocked count shown in the row. Night mode is
                // passed under the extra key nightMode.
                Intent adblockSettingsIntent = new Intent(this, AdblockSettingsActivity.class);
                adblockSettingsIntent.putExtra("nightMode", this.nightMode);
                startActivityForResult(adblockSettingsIntent, 1);

                break;
            }
            case R.id.setting_privacy_settings_layout: {
                PrivacySettingsActivity.start(CategorySettingsActivity.this, this.nightMode);

                break;
            }
            case R.id.setting_advanced_settings_layout: {
                AdvancedSettingsActivity.start(CategorySettingsActivity.this, this.nightMode);

                break;
            }
            case R.id.setting_language_settings_layout: {
                LanguageSettingsActivity.start(CategorySettingsActivity.this, this.nightMode);

                break;
            }
            case R.id.setting_about_layout: {
                AboutActivity.start(CategorySettingsActivity.this, this.nightMode);

                break;
            }
            case R.id.setting_restore_settings: {
                this.showRestoreDialog();

                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
    /* event listeners end */

    /* core methods start */
    public final void applyTheme(boolean nightMode) {
        // Activated state on the title follows night mode, so any state-based drawable or colour
        // on it can switch with the theme.
        this.titleView.setActivated(nightMode);

        if (nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);

            this.toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            this.rootLayout.setBackgroundResource(R.color.content_bg_night);

            int restoreCardColor = ColorResolver.getColor(appContext, R.color.public_settings_card_color_night);

            this.restoreCardView.setBackgroundColor(restoreCardColor);
            this.generalCardView.setBackgroundColor(restoreCardColor);

            // The night text colour comes from an inherited field; only the toolbar title, the row
            // titles and the restore text are recoloured. Value texts keep their layout colours.
            this.titleView.setTextColor(primaryTextColorNight);
            this.defaultBrowserTitle.setTextColor(primaryTextColorNight);
            this.browserSettingsTitle.setTextColor(primaryTextColorNight);

            this.adblockSettingsTitle.setTextColor(primaryTextColorNight);
            this.downloadSettingsTitle.setTextColor(primaryTextColorNight);
            this.privacySettingsTitle.setTextColor(primaryTextColorNight);
            this.advancedSettingsTitle.setTextColor(primaryTextColorNight);
            this.languageSettingsTitle.setTextColor(primaryTextColorNight);
            this.aboutTitle.setTextColor(primaryTextColorNight);

            this.restoreSettingsView.setTextColor(primaryTextColorNight);
        } else {
            boolean isCustomTheme = false;
            ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            // A theme counts as custom only when one is set, it is not the default, and it is not
            // user-added; any other case takes the plain light branch.
            if (themeInfo != null && !themeInfo.isDefault() && !themeInfo.getUserAdd()) {
                isCustomTheme = true;
            }

            if (isCustomTheme) {
                // The cards go transparent so the theme drawable set on rootLayout shows through
                // behind them.
                int transparentColor = ColorResolver.getColor(appContext, R.color.transparent);
                this.restoreCardView.setBackgroundColor(transparentColor);
                this.generalCardView.setBackgroundColor(transparentColor);

                StatusBarUtils.setStatusBarWithColor(this, false, themeInfo.getStatusBarColor());

                this.toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                this.rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));

                int iconColor = themeInfo.getDefaultTextColor();
                // A text colour of 0 is treated as no override, so the layout's own text colours
                // are kept in that case.
                if (iconColor != 0) {
                    ViewTextColorUtils.setTextColorRecursive(this.rootLayout, iconColor);
                }
            } else {
                StatusBarUtils.setStatusBarDark(this, false);

                this.toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                this.rootLayout.setBackgroundResource(R.color.content_bg_gray);

                int restoreCardColor = ColorResolver.getColor(appContext, R.color.public_settings_card_color);

                this.restoreCardView.setBackgroundColor(restoreCardColor);
                this.generalCardView.setBackgroundColor(restoreCardColor);
            }
        }
    }
    /* core methods end */

    /* ui update methods start */
    public final void refreshDefaultBrowserItem() {
        this.defaultBrowserTitle.setText(R.string.setting_set_default_browser);
        // Disabled so the user cannot flip it; toggling the default browser happens only through
        // the row click.
        this.defaultBrowserSwitch.setEnabled(false);
    }

    public final void refreshDefaultBrowserSwitch() {
        // The switch mirrors whether this app is currently the system default. The check is
        // repeated on each onResume.
        boolean isDefault = DefaultBrowserHelper.isCurrentAppDefault(appContext);
        this.defaultBrowserSwitch.setChecked(isDefault);
    }

    public final void refreshBrowserSettingsItem() {
        this.browserSettingsTitle.setText(R.string.setting_browser_settings);
    }

    public final void refreshDownloadSettingsItem() {
        this.downloadSettingsTitle.setText(R.string.download_settings);
    }

    public final void refreshAdblockSettingsItem() {
        this.adblockSettingsTitle.setText(R.string.setting_adblock);

        // The count comes from the web settings object loaded in onCreate. Formatting is wrapped
        // because a format string that does not match a long argument throws. If, for example, the
        // resource holds a %d placeholder, a count of 42 is shown with 42 in its place; on failure
        // the stack trace is printed and the value text stays as it was.
        long adblockCount = this.webSettings.getAdBlockCount();
        try {
            String message = String.format(this.appContext.getString(R.string.setting_adblock_number), adblockCount);
            this.adblockSettingsValue.setText(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshPrivacySettingsItem() {
        this.privacySettingsTitle.setText(R.string.setting_privacy_settings);
    }

    public final void refreshAdvancedSettingsItem() {
        this.advancedSettingsTitle.setText(R.string.setting_advanced_settings);
    }

    public final void refreshLanguageSettingsItem() {
        this.languageSettingsTitle.setText(R.string.setting_language_settings);
    }

    public final void refreshAboutItem() {
        this.aboutTitle.setText(R.string.setting_about);

        // The about row shows the app's version name as its value.
        String versionName = AppInfoUtils.getVersionName(this.appContext);
        this.aboutValue.setText(versionName);
    }
    /* ui update methods end */

    /* restore settings methods start */
    public final void showRestoreDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The dialog follows the screen's night flag, which is the value captured in onCreate.
        builder.theme(this.nightMode ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.setting_restore_to_default_title);
        builder.content(R.string.setting_restore_to_default_message);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        // onAny fires for both the confirm and the cancel button, so the callback itself must
        // filter on the pressed action.
        builder.onAny((dialog, which) -> this.onRestoreConfirmed(dialog, which));
        builder.show();
    }

    private void onRestoreConfirmed(MaterialDialog dialog, DialogAction which) {
        // Only the positive (confirm) button resets anything; cancel or any other action just lets
        // the dialog close.
        if (which == DialogAction.POSITIVE) {
            this.restoreDefaults();
        }
    }

    public final void restoreDefaults() {
        // The instances are read again from their containers instead of using the fields set in
        // onCreate.
        IWebSettings webSettings = WebSettingsManager.getInstance().getWebSettings();
        SettingsSource appPreferences = AppContainer.getInstance().getSettings();

        // Reset web settings and app preferences to their default values
        webSettings.clearSettings();
        // Preferences are cleared before getUiMode is read below, so the switch acts on the value
        // left after the reset, not on the user's previous choice.
        appPreferences.clear();

        // Runs the privacy screen's clear routine with option indices 0 through 5.
        PrivacySettingsActivity.applyClearOptions(new Integer[]{0, 1, 2, 3, 4, 5});

        // The toast is shown before the adblock row and the theme mode are updated.
        ToastCompat.showToastRes(this, R.string.setting_restore_default_toast, Toast.LENGTH_SHORT);

        // Refresh the adblock setting UI after the reset
        refreshAdblockSettingsItem();

        // Handle theme mode changes based on the app preferences
        int themeMode = appPreferences.getUiMode();
        // The mode values map onto AppCompatDelegate constants: 0 becomes -1 (follow system), 1
        // becomes MODE_NIGHT_NO and 2 becomes MODE_NIGHT_YES. Any other value leaves the app's
        // night mode unchanged.
        switch (themeMode) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(-1);
                // When following the system, the stored night flag and the web settings' night
                // flag are both set from the device's current dark-mode state, so they agree with
                // what AppCompat will now show.
                boolean nightMode = UiModeUtils.isDarkMode(this);
                appPreferences.setNightMode(nightMode);
                webSettings.setNightMode(nightMode);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(2);
                break;
        }
    }
    /* restore settings methods end */

}
