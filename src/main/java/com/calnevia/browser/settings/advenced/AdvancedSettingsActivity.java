/*
 * Shows the advanced browser settings (JavaScript, location access, opening third-party apps, SSL
 * warnings, going back without reload) and writes each change straight into the IWebSettings
 * object from WebSettingsManager. onCreate fetches those settings, looks up the views, fills each
 * row from the stored values and only then attaches listeners. That order keeps the initial
 * setChecked calls from reaching onCheckedChanged and writing the values back. Tapping a switch
 * row flips its switch, and the resulting change event saves the value. The two choice rows open
 * single-choice dialogs that save the picked index and update the row's text. Night mode is read
 * from the web settings, not from the extra that start adds.
 */
package com.calnevia.browser.settings.advenced;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.util.StatusBarUtils;
import app.util.ViewTextColorUtils;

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
import com.calnevia.browser.plus.R;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

/**
 * One onClick handles the rows by view id and one onCheckedChanged handles the switches by
 * identity, so a new row needs a branch in each handler that applies.
 */
public class AdvancedSettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener{
    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public LinearLayout generalCardView;

    public View javaScriptLayout;
    public TextView javaScriptTitle;
    public SwitchMaterial javaScriptSwitch;

    public View accessLocationLayout;
    public TextView accessLocationTitle;
    public TextView accessLocationValue;

    public View openThirdAppLayout;
    public TextView openThirdAppTitle;
    public SwitchMaterial openThirdAppSwitch;

    public View sslWarningLayout;
    public TextView sslWarningTitle;
    public TextView sslWarningValue;

    /**
     * These fields back the "go back without reload" row, which reads and writes the web view
     * cache setting.
     */
    public View superCacheLayout;
    public TextView superCacheTitle;
    public SwitchMaterial superCacheSwitch;

    public boolean nightMode;
    /**
     * Shared by every refresh, dialog and listener method; it is assigned in onCreate before any
     * of them run.
     */
    public IWebSettings webSettings;

    @Override
    public int getLayoutId() {
        return R.layout.activity_advanced_settings;
    }

    public static void start(Context context, boolean nightMode){
        Intent intent = new Intent(context, AdvancedSettingsActivity.class);
        intent.putExtra("nightMode", nightMode);
        context.startActivity(intent);
    }

    public final void initTitleBar(){
        titleView.setText(R.string.setting_advanced_settings);
        titleView.setOnClickListener(this::onBackClick);
    }

    public final void initViews(){
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        generalCardView = rootLayout.findViewById(R.id.cardview_general);
        javaScriptLayout = findViewById(R.id.setting_java_script_layout);
        // Every row reuses the same child ids (title, toggle, value), so each lookup is scoped to
        // its row view; an activity-wide lookup would return the first match, as titleView does
        // for the screen title.
        javaScriptTitle = javaScriptLayout.findViewById(R.id.title);
        javaScriptSwitch = javaScriptLayout.findViewById(R.id.toggle);
        accessLocationLayout = findViewById(R.id.setting_access_location_layout);
        accessLocationTitle = accessLocationLayout.findViewById(R.id.title);
        accessLocationValue = accessLocationLayout.findViewById(R.id.value);
        openThirdAppLayout = findViewById(R.id.setting_open_thirdapp_layout);
        openThirdAppTitle = openThirdAppLayout.findViewById(R.id.title);
        openThirdAppSwitch = openThirdAppLayout.findViewById(R.id.toggle);
        sslWarningLayout = findViewById(R.id.setting_ssl_warning_layout);
        sslWarningTitle = sslWarningLayout.findViewById(R.id.title);
        sslWarningValue = sslWarningLayout.findViewById(R.id.value);
        superCacheLayout = findViewById(R.id.setting_supercache_layout);
        superCacheTitle = superCacheLayout.findViewById(R.id.title);
        superCacheSwitch = superCacheLayout.findViewById(R.id.toggle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        // Taken from the stored web settings, so the theme follows the browser setting whatever
        // the launching intent carried.
        nightMode = webSettings.isNightMode();
        initViews();
        initTitleBar();
        refreshJavaScript();
        refreshAccessLocation();
        refreshOpenThirdApp();
        refreshSslWarning();
        refreshGoBackWithoutReload();
        setListeners();
        applyTheme(nightMode);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onBackClick(View v){
        finish();
    }

    /**
     * The list index is stored as is: 0 for default, 1 for allow, 2 for deny, matching the array
     * order in showAccessLocationDialog and refreshAccessLocation.
     */
    private boolean onAccessLocationSelected(MaterialDialog dlg,
                                             View view, int which, CharSequence text) {
        webSettings.setAccessLocation(which);
        accessLocationValue.setText(text);
        return false;
    }

    public final void showAccessLocationDialog() {
        String[] locations = new String[] {
                getString(R.string.setting_custom_homepage_default),
                getString(R.string.allow),
                getString(R.string.deny)
        };
        int current = webSettings.getAccessLocation();
        // An out-of-range stored value such as -1 or 5 preselects index 0, the default entry,
        // instead of pointing past the three items.
        current = (current < 0 || current > 2) ? 0 : current;
        MaterialDialog.Builder dlgBuilder = new MaterialDialog.Builder(this);
        dlgBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        dlgBuilder.title(R.string.setting_access_location);
        dlgBuilder.negativeText(R.string.cancel);
        dlgBuilder.items(locations);
        dlgBuilder.itemsCallbackSingleChoice(current, (dlg,view,which,text)->onAccessLocationSelected(dlg, view, which, text));
        dlgBuilder.show();
    }

    public final void setListeners(){
        javaScriptLayout.setOnClickListener(this);
        javaScriptSwitch.setOnCheckedChangeListener(this);
        accessLocationLayout.setOnClickListener(this);
        openThirdAppLayout.setOnClickListener(this);
        openThirdAppSwitch.setOnCheckedChangeListener(this);
        sslWarningLayout.setOnClickListener(this);
        superCacheLayout.setOnClickListener(this);
        superCacheSwitch.setOnCheckedChangeListener(this);
    }

    public final void refreshJavaScript(){
        javaScriptTitle.setText(R.string.setting_enable_javascript);
        javaScriptSwitch.setChecked(webSettings.isJavaScriptEnabled());
    }

    public final void refreshAccessLocation(){
        String[] locations = new String[] {
                getString(R.string.setting_custom_homepage_default),
                getString(R.string.allow),
                getString(R.string.deny)
        };
        int current = webSettings.getAccessLocation();
        // The same clamp keeps locations[current] in bounds; a stored 3 would otherwise throw
        // ArrayIndexOutOfBoundsException during onCreate.
        current = (current < 0 || current > 2) ? 0 : current;
        accessLocationTitle.setText(R.string.setting_access_location);
        accessLocationValue.setText(locations[current]);
    }

    public final void refreshOpenThirdApp(){
        openThirdAppTitle.setText(R.string.setting_open_third_app);
        openThirdAppSwitch.setChecked(webSettings.isThirdApp());
    }

    private boolean onSslWarningSelected(MaterialDialog dlg,
                                         View view, int which, CharSequence text) {
        // Stores the picked index with the same 0/1/2 meaning as the access-location dialog, since
        // both use the default/allow/deny labels.
        webSettings.setSslWarning(which);
        sslWarningValue.setText(text);
        return false;
    }

    public final void showSslWarningDialog() {
        String[] options = new String[] {
                getString(R.string.setting_custom_homepage_default),
                getString(R.string.allow),
                getString(R.string.deny)
        };
        int current = webSettings.getSslWarning();
        // Values outside 0..2 preselect the default entry, as in the access-location dialog.
        current = (current < 0 || current > 2) ? 0 : current;
        MaterialDialog.Builder dlgBuilder = new MaterialDialog.Builder(this);
        dlgBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        dlgBuilder.title(R.string.setting_http_ssl_waring);
        dlgBuilder.negativeText(R.string.cancel);
        dlgBuilder.items(options);
        dlgBuilder.itemsCallbackSingleChoice(current, (dlg, view, which, text) -> onSslWarningSelected(dlg, view, which, text));
        dlgBuilder.show();
    }

    public final void refreshSslWarning() {
        String[] options = new String[] {
                getString(R.string.setting_custom_homepage_default),
                getString(R.string.allow),
                getString(R.string.deny)
        };
        int current = webSettings.getSslWarning();
        // Keeps options[current] within the three labels, the same way refreshAccessLocation does.
        current = (current < 0 || current > 2) ? 0 : current;
        sslWarningTitle.setText(R.string.setting_http_ssl_waring);
        sslWarningValue.setText(options[current]);
    }

    public final void refreshGoBackWithoutReload(){
        superCacheTitle.setText(R.string.setting_goback_without_reload);
        superCacheSwitch.setChecked(webSettings.isWebViewCache());
    }

    /**
     * Same three-way choice as the other settings screens, plus the card background: a night card
     * color, a transparent card for a custom theme, or the light card color.
     */
    public final void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if(nightMode){
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            int color = ColorResolver.getColor(appContext,
                    R.color.public_settings_card_color_night);
            generalCardView.setBackgroundColor(color);
            titleView.setTextColor(primaryTextColorNight);
            javaScriptTitle.setTextColor(primaryTextColorNight);
            accessLocationTitle.setTextColor(primaryTextColorNight);
            openThirdAppTitle.setTextColor(primaryTextColorNight);
            sslWarningTitle.setTextColor(primaryTextColorNight);
            superCacheTitle.setTextColor(primaryTextColorNight);
        }
        else{
            ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (null != themeInfo && !themeInfo.isDefault() && !themeInfo.getUserAdd()) {
                StatusBarUtils.setStatusBarWithColor(this, false, themeInfo.getStatusBarColor());
                toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));
                // The card is made transparent so the theme drawable set on the root shows through
                // behind the rows.
                int color = ColorResolver.getColor(appContext, R.color.transparent);
                generalCardView.setBackgroundColor(color);
                int textColor = themeInfo.getDefaultTextColor();
                // A value of 0 means the theme gives no text color and the layout's colors stay.
                // Otherwise every text view under the root, the screen title and row titles
                // included, is recolored.
                if (textColor != 0) {
                    ViewTextColorUtils.setTextColorRecursive(rootLayout, textColor);
                }
            }
            else{
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                rootLayout.setBackgroundResource(R.color.content_bg_gray);
                int color = ColorResolver.getColor(appContext,
                        R.color.public_settings_card_color);
                generalCardView.setBackgroundColor(color);
            }
        }
    }

    /**
     * Switch rows only flip their switch here; setChecked fires onCheckedChanged when the state
     * changes, and that is where the value is saved. The two choice rows open their dialogs
     * instead.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.setting_access_location_layout){
            showAccessLocationDialog();
        }
        else if(v.getId() == R.id.setting_ssl_warning_layout){
            showSslWarningDialog();
        }
        else if(v.getId() == R.id.setting_java_script_layout){
            javaScriptSwitch.setChecked(!javaScriptSwitch.isChecked());
        }
        else if(v.getId() == R.id.setting_open_thirdapp_layout){
            openThirdAppSwitch.setChecked(!openThirdAppSwitch.isChecked());
        }
        else if(v.getId() == R.id.setting_supercache_layout){
            superCacheSwitch.setChecked(!superCacheSwitch.isChecked());
        }
    }

    /**
     * Saves each toggle as soon as it changes, whether from a direct tap on the switch or from a
     * row click in onClick.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView == javaScriptSwitch) {
            webSettings.setJavaScriptEnabled(isChecked);
        }
        else if(buttonView == openThirdAppSwitch){
            webSettings.setThirdApp(isChecked);
        }
        else if(buttonView == superCacheSwitch){
            webSettings.setWebViewCache(isChecked);
        }
    }
}
