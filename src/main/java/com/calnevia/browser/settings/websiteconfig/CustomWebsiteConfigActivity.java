/*
 * Edits per-site settings for one URL: an enable switch, user agent, adblock, JavaScript, image
 * blocking and incognito mode. It can start from an existing WebsiteConfig passed in the intent.
 * onCreate fills fields from the intent or from defaults, binds the views, pushes the fields into
 * them, attaches listeners and applies the theme, in that order. Changes live only in the switches
 * and fields until finish(), where saveConfig either inserts a new config or updates the one
 * passed in. The user agent is chosen in a dialog hosting UserAgentSelectView, and the pick is
 * copied back into the ua fields.
 */
package com.calnevia.browser.settings.websiteconfig;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.util.UrlUtils;
import app.util.StatusBarUtils;
import app.util.ViewTextColorUtils;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import compat.ColorResolver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.core.db.UserAgent;
import com.calnevia.browser.core.db.WebsiteConfig;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import java.net.URL;

public class CustomWebsiteConfigActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {

    public View rootLayout;
    public View toolbar;
    public TextView titleView;

    public View settingEnableLayout;
    public SwitchMaterial enableSwitch;

    public View userAgentLayout;
    public TextView userAgentTitle;
    public TextView userAgentValue;

    public View adblockLayout;
    public TextView adblockTitle;
    public SwitchMaterial adblockSwitch;

    public View desktopSiteLayout;
    public TextView desktopSiteTitle;

    public View javaScriptLayout;
    public TextView javaScriptTitle;
    public SwitchMaterial javaScriptSwitch;

    public View imageModeLayout;
    public TextView imageModeTitle;
    public SwitchMaterial imageModeSwitch;

    public View incognitoLayout;
    public TextView incognitoTitle;
    public SwitchMaterial incognitoSwitch;

    public TextView enableTitle;

    /**
     * Read only to choose the dialog's dark or light theme. The screen itself follows the
     * nightMode intent extra instead.
     */
    public IWebSettings themeConfig;

    public WebsiteConfig websiteConfig;
    public String url;
    public boolean enable;
    public int uaIndex;
    public String uaTitle;
    public String uaValue;
    public boolean adblockEnabled;
    public boolean javaScriptEnabled;
    public boolean blockImage;
    public boolean incognitoMode;
    public boolean nightMode;


    /**
     * The url and config extras are added only when non-null. A missing config makes resolveData
     * use defaults, and saveConfig later inserts a new row. The result comes back to the caller
     * under requestCode.
     */
    public static void start(Activity activity, boolean nightMode, String url, WebsiteConfig websiteConfig, int requestCode) {
        Intent intent = new Intent(activity, CustomWebsiteConfigActivity.class);
        intent.putExtra("nightMode", nightMode);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (websiteConfig != null) {
            intent.putExtra("websiteConfig", websiteConfig);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_website_config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeConfig = WebSettingsManager.getInstance().getWebSettings();

        Intent intent = getIntent();
        // Defaults to false when the caller did not pass the extra.
        nightMode = intent.getBooleanExtra("nightMode", false);

        resolveData();

        // Views must be bound before showData, setListeners and applyTheme, which all dereference
        // them.
        findViwes();

        showData();

        setListeners();

        applyTheme(nightMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the result OK on every pause, whether or not saveConfig stored anything.
        setResult(RESULT_OK);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public final void resolveData() {
        Intent intent = getIntent();

        url = intent.getStringExtra("url");
        websiteConfig = (WebsiteConfig) intent.getSerializableExtra("websiteConfig");

        // Defaults for a site without a config: disabled, Default user agent, adblock and
        // JavaScript on, images shown, and incognito off.
        if (websiteConfig == null) {
            enable = false;
            uaIndex = UserAgent.UserAgentIndex.Default.ordinal();
            uaTitle = "";
            uaValue = "";
            adblockEnabled = true;
            javaScriptEnabled = true;
            blockImage = false;
            incognitoMode = false;
        } else {
            enable = websiteConfig.getEnable();
            uaIndex = websiteConfig.getUaIndex();
            uaTitle = websiteConfig.getUaTitle();
            uaValue = websiteConfig.getUaValue();
            adblockEnabled = websiteConfig.getAdblock();
            javaScriptEnabled = websiteConfig.getJavaScript();
            blockImage = websiteConfig.getBlockImage();
            incognitoMode = websiteConfig.getIncognitoMode();
        }
    }

    public final void findViwes() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);

        settingEnableLayout = findViewById(R.id.setting_enable_layout);
        // Each row reuses the child ids title and toggle, so they are looked up inside the row
        // view rather than the whole activity.
        enableTitle = settingEnableLayout.findViewById(R.id.title);
        enableSwitch = settingEnableLayout.findViewById(R.id.toggle);

        userAgentLayout = findViewById(R.id.setting_useragent_layout);
        userAgentTitle = userAgentLayout.findViewById(R.id.title);
        userAgentValue = userAgentLayout.findViewById(R.id.value);

        adblockLayout = findViewById(R.id.setting_adblock_layout);
        adblockTitle = adblockLayout.findViewById(R.id.title);
        adblockSwitch = adblockLayout.findViewById(R.id.toggle);

        desktopSiteLayout = findViewById(R.id.setting_desktop_site_layout);
        desktopSiteTitle = desktopSiteLayout.findViewById(R.id.title);
        SwitchMaterial desktopSiteSwitch = desktopSiteLayout.findViewById(R.id.toggle);

        javaScriptLayout = findViewById(R.id.setting_java_script_layout);
        javaScriptTitle = javaScriptLayout.findViewById(R.id.title);
        javaScriptSwitch = javaScriptLayout.findViewById(R.id.toggle);

        imageModeLayout = findViewById(R.id.setting_image_mode_layout);
        imageModeTitle = imageModeLayout.findViewById(R.id.title);
        imageModeSwitch = imageModeLayout.findViewById(R.id.toggle);

        incognitoLayout = findViewById(R.id.setting_incognito_mode_layout);
        incognitoTitle = incognitoLayout.findViewById(R.id.title);
        incognitoSwitch = incognitoLayout.findViewById(R.id.toggle);
    }

    public final void setListeners() {
        View.OnClickListener onClickListener = (v) -> onClick(v);

        titleView.setText(R.string.setting_webpage_settings);
        titleView.setOnClickListener(onClickListener);

        userAgentLayout.setOnClickListener(onClickListener);

        // Only the enable switch gets a change listener. The other switches are read directly in
        // saveConfig.
        enableSwitch.setOnCheckedChangeListener(this);
    }

    private void showData() {
        // Called directly because the enable listener is attached later in setListeners. The
        // setChecked in refreshEnableTitle therefore triggers no callback.
        applyControlState(enable);

        refreshEnableTitle();

        initUserAgentItem();

        initAdblockItem();

        initDesktopSiteItem();

        initJavaScriptItem();

        initImageModeItem();

        initIncognitoItem();
    }

    public final void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(R.color.content_bg_night);

            titleView.setTextColor(primaryTextColorNight);
            enableTitle.setTextColor(primaryTextColorNight);
            userAgentTitle.setTextColor(primaryTextColorNight);
            adblockTitle.setTextColor(primaryTextColorNight);
            desktopSiteTitle.setTextColor(primaryTextColorNight);
            imageModeTitle.setTextColor(primaryTextColorNight);
            javaScriptTitle.setTextColor(primaryTextColorNight);
            incognitoTitle.setTextColor(primaryTextColorNight);
        } else {

            ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            // No theme, the default theme or a user-added theme uses the fixed toolbar and
            // background resources. Any other theme takes its status bar, toolbar and background
            // from ThemeInfo.
            if (themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                rootLayout.setBackgroundResource(R.color.content_bg_gray);
                int statusBarColor = ColorResolver.getColor(appContext, R.color.white);
            } else {
                int statusBarColor = themeInfo.getStatusBarColor();
                StatusBarUtils.setStatusBarWithColor(this, false, statusBarColor);

                int toolbarColor = themeInfo.getToolbarColor();
                toolbar.setBackgroundColor(toolbarColor);

                Drawable contentBgDrawable = themeInfo.getThemeDrawable(appContext);
                rootLayout.setBackground(contentBgDrawable);

                int disableColor = ColorResolver.getColor(appContext, R.color.transparent);

                int textColor = themeInfo.getDefaultTextColor();
                // A default text color of 0 leaves text colors as they are. Otherwise the color is
                // passed to setTextColorRecursive with rootLayout.
                if (textColor != 0) {
                    ViewTextColorUtils.setTextColorRecursive(rootLayout, textColor);
                }
            }
        }
    }

    public final void refreshEnableTitle() {
        String title;
        if (!TextUtils.isEmpty(url)) {
            try {
                title = new URL(url).getHost();
            } catch (Exception e) {
                title = url;
            }
        } else {
            title = "";
        }
        // With no usable url, the name falls back to the config's host, then its url. If all are
        // empty, the format receives an empty string.
        if (TextUtils.isEmpty(title) && websiteConfig != null) {
            title = websiteConfig.getHost();
            if (TextUtils.isEmpty(title)) {
                title = websiteConfig.getUrl();
            }
        }
        String format = getString(R.string.setting_enable_webpage_config);
        String text = String.format(format, title);
        enableTitle.setText(text);
        // Reflects the stored enable value. saveConfig later reads the switch, not the field.
        enableSwitch.setChecked(enable);
    }

    public final void initUserAgentItem() {
        userAgentTitle.setText(R.string.setting_user_agent);
        // getUaTitle covers both the built-in indices and a custom pick whose title is held in
        // uaTitle.
        userAgentValue.setText(getUaTitle(uaIndex));
    }

    public final void initAdblockItem() {
        adblockTitle.setText(R.string.setting_adblock);
        adblockSwitch.setChecked(adblockEnabled);
    }

    public final void initDesktopSiteItem() {
        desktopSiteTitle.setText(R.string.menu_desktop_site);
    }

    public final void initJavaScriptItem() {
        javaScriptTitle.setText(R.string.setting_enable_javascript);
        javaScriptSwitch.setChecked(javaScriptEnabled);
    }

    public final void initImageModeItem() {
        imageModeTitle.setText(R.string.menu_no_image_mode);
        imageModeSwitch.setChecked(blockImage);
    }

    public final void initIncognitoItem() {
        incognitoTitle.setText(R.string.menu_incognito_mode);
        incognitoSwitch.setChecked(incognitoMode);
    }

    private void onClick(View view) {
        if (view == titleView) {
            finish();
        } else if (view == userAgentLayout) {
            showUserAgentDialog();
        }
    }


    public final void showUserAgentDialog() {
        try {
            UserAgentSelectView selectView = new UserAgentSelectView(this);
            // Preselects the current index and value so the dialog opens on the active choice.
            selectView.updateSelection(uaIndex, uaValue);

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

            Theme theme = themeConfig.isNightMode() ? Theme.DARK : Theme.LIGHT;
            builder.theme(theme);

            builder.customView(selectView, true);
            MaterialDialog dlg = builder.build();

            // Set after build because the callback needs dlg to dismiss it.
            selectView.setListener((i, t, v) -> onUserAgentPicked(dlg, i, t, v));

            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pick is held only in fields until saveConfig() runs in finish().
     */
    private void onUserAgentPicked(MaterialDialog dlg, int i, String t, String v) {
        try {
            dlg.dismiss();

            uaIndex = i;
            uaTitle = t;
            uaValue = v;

            initUserAgentItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getUaTitle(int index) {
        String[] uaArray = appContext.getResources().getStringArray(R.array.ua_title_array);

        // With an array of n titles, indices 0 to n-2 return array entries. With five titles,
        // index 3 returns uaArray[3], while index 4 falls through to uaTitle.
        if (index >= 0 && index < uaArray.length - 1) {
            return uaArray[index];
        }

        String title = uaTitle;
        // A custom pick with no title shows the generic custom string resource.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.setting_ua_title_custom);
        }

        return title;
    }

    /**
     * Only the dependent controls change; the enable switch itself always stays usable. Disabled
     * controls keep their checked state, and that state is still saved.
     */
    public final void applyControlState(boolean enable) {
        userAgentLayout.setEnabled(enable);
        adblockSwitch.setEnabled(enable);
        imageModeSwitch.setEnabled(enable);
        javaScriptSwitch.setEnabled(enable);
        incognitoSwitch.setEnabled(enable);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Greys out the controls live. The enable field itself is updated only in saveConfig.
        if (compoundButton == enableSwitch) {
            applyControlState(checked);
        }
    }

    @Override
    public void finish() {
        // Saving runs before super.finish, so every exit through finish stores the edits first,
        // including the title tap in onClick.
        saveConfig();
        super.finish();
    }

    public final void saveConfig() {
        try {
            BrowserDatabase settingsStore = BrowserDatabase.getInstance();

            // The switch state is copied into the field as well, so the field matches what gets
            // stored.
            boolean enable = this.enable = enableSwitch.isChecked();

            if (websiteConfig == null) {
                // A new config needs a valid url. If the url is invalid, the method returns
                // without storing anything and without the setResult below.
                if (!UrlUtils.isValidUrl(url)) {
                    return;
                }

                String host;
                try {
                    URL urlObj = new URL(url);
                    host = urlObj.getHost();
                } catch (Exception e) {
                    host = url;
                }

                // A site left disabled is not inserted at all, so no config is created just by
                // opening and closing the screen.
                if (enable == false) {
                    return;
                }

                long createTime = System.currentTimeMillis();
                boolean adblock = adblockSwitch.isChecked();
                boolean javaScript = javaScriptSwitch.isChecked();
                boolean blockImage = imageModeSwitch.isChecked();
                boolean incognitoMode = incognitoSwitch.isChecked();

                // The parsed host fills both the host and title fields.
                websiteConfig = new WebsiteConfig(null, host, url, host, createTime, enable, uaIndex, uaTitle, uaValue, adblock, javaScript, blockImage, incognitoMode, false, true, null, null, null);
                // Assigning websiteConfig means a second saveConfig call takes the update branch
                // instead of inserting a duplicate.
                settingsStore.insertWebsiteConfig(websiteConfig);
            } else {
                // An existing config is overwritten from the current fields and switches even when
                // disabled. It stays stored with enable false rather than being removed.
                websiteConfig.setEnable(enable);
                websiteConfig.setUaIndex(uaIndex);
                websiteConfig.setUaTitle(uaTitle);
                websiteConfig.setUaValue(uaValue);
                websiteConfig.setAdblock(adblockSwitch.isChecked());
                websiteConfig.setBlockImage(imageModeSwitch.isChecked());
                websiteConfig.setJavaScript(javaScriptSwitch.isChecked());
                websiteConfig.setIncognitoMode(incognitoSwitch.isChecked());
                settingsStore.updateWebsiteConfig(websiteConfig);
            }
            // Reached only after an insert or update. Exceptions are logged and skip this call.
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
