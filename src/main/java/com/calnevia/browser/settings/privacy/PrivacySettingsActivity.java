/*
 * Lets the user edit privacy-related browser settings: six toggle rows, each tied to one web or
 * app setting, and one row that opens a multi-choice dialog for clearing browsing data. onCreate
 * reads each setting into its toggle before any listener is attached, then wires the listeners.
 * From then on, tapping a row flips its toggle, and onCheckedChanged writes the new value back.
 * The dialog saves the chosen indices in the app settings and passes them to applyClearOptions,
 * which maps each index from 0 to 5 to a clearing action. The static helpers can also be called
 * from other screens.
 */
package com.calnevia.browser.settings.privacy;

import app.browser.tabs.Tab2;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.theme.SettingsSource;
import app.util.FileUtils;
import app.util.StatusBarUtils;
import app.util.ViewTextColorUtils;
import app.webview.listener.NavigationCallbacks;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.plus.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;


public class PrivacySettingsActivity extends BaseSwipeBackActivity implements
        View.OnClickListener,CompoundButton.OnCheckedChangeListener{

    public View contentView;
    public View toolbar;
    public LinearLayout listLayout;
    public LinearLayout contentLayout;
    public TextView titleView;

    public View firstToggleRow;
    public TextView firstLabel;
    public ToggleButton firstToggle;

    public View secondToggleRow;
    public TextView secondLabel;
    public ToggleButton secondToggle;

    public View thirdToggleRow;
    public TextView thirdLabel;
    public ToggleButton thirdToggle;

    public View fourthToggleRow;
    public TextView fourthLabel;
    public ToggleButton fourthToggle;

    public View fifthToggleRow;
    public TextView fifthLabel;

    public View dialogRow;
    public TextView dialogRowLabel;

    public View sixthToggleRow;
    public TextView sixthLabel;
    public ToggleButton fifthToggle;
    public ToggleButton sixthToggle;


    /**
     * App-level settings: the clear-data selection, the clear-history-on-exit flag and night mode.
     */
    public SettingsSource themeSettings;
    /**
     * WebView-related settings that toggles one to five read and write.
     */
    public IWebSettings webSettings;

    public boolean nightMode;

    /**
     * Meant for an activity context, since no task flag is added.
     */
    public static void start(Context context,boolean nightMode){
        Intent intent = new Intent(context, PrivacySettingsActivity.class);
        intent.putExtra("nightMode",nightMode);
        context.startActivity(intent);
    }

    /**
     * Opens the screen from a context that is not an activity, with the given clear-data options
     * kept as the ones the clear dialog preselects.
     */
    public static void start(Context context, Integer[] options, boolean nightMode){
        // A null array leaves the previously stored selection in place.
        if(options != null){
            AppContainer.getInstance().getSettings().setClearDataSelects(options);
        }
        Intent intent = new Intent(context, PrivacySettingsActivity.class);
        intent.putExtra("nightMode",nightMode);
        // Android requires this flag when startActivity is called from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Returns without showing anything unless the context is a live activity, because the dialog
     * needs an activity window. The item order fixes the indices that applyClearOptions acts on:
     * history is 0, cache 1, form data 2, geolocation 3, web storage 4 and cookies 5.
     */
    public static void showOptionsDialog(Context context, SettingsSource settings){
        if(!(context instanceof Activity) || ((Activity)context).isFinishing()){
            return;
        }
        String[] items = new String[]{
                context.getString(R.string.setting_clear_history),
                context.getString(R.string.setting_clear_cache),
                context.getString(R.string.setting_clear_form_data),
                context.getString(R.string.setting_clear_geolocation),
                context.getString(R.string.setting_clear_web_storage),
                context.getString(R.string.setting_clear_cookies)
        };

        // The stored indices decide which items start checked.
        Integer[] selectedItems = settings.getClearDataSelects();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(settings.isNightMode()?Theme.DARK:Theme.LIGHT)
                .title(R.string.setting_clear_data)
                .items(items)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .itemsCallbackMultiChoice(selectedItems,(dialog, which, text) -> false)
                .onAny((dialog,which)-> {
                    // Only the positive button saves and applies the selection; cancel changes
                    // nothing. For example, checking history and cookies yields [0, 5], which
                    // clears history and then releases the cookie store.
                    if(which == DialogAction.POSITIVE){
                        Integer[] selectedItems1 = dialog.getSelectedIndices();
                        if(selectedItems1 != null){
                            settings.setClearDataSelects(selectedItems1);
                            applyClearOptions(selectedItems1);
                        }
                    }
                });

        builder.show();

    }

    /**
     * Runs the action for each index in array order and ignores values outside 0 to 5. A null or
     * empty array does nothing. The outer try means an exception in one action, including unboxing
     * a null element, stops the remaining actions.
     */
    public static void applyClearOptions(Integer[] clearOptions){
        if(clearOptions != null && clearOptions.length > 0){
            try {
                NavigationCallbacks bs = WebSettingsManager.getInstance().getBrowsingDataClearer();
                for(Integer opt:clearOptions){
                     if(opt == 0){
                        bs.clearHistory();
                    }else if(opt == 1){
                        // Index 1 deletes the app's cache directory on disk through FileUtils, not
                        // through the web layer.
                        FileUtils.deleteDir(WebSettingsManager.getInstance().context.getCacheDir().getPath());
                    }else if(opt == 2){
                         bs.clearFormData();
                    }else if(opt == 3){
                         // Index 3 clears both the granted geolocation permissions and the
                         // geolocation records stored in the browser database.
                         bs.clearGeolocationPermissions();
                         BrowserDatabase.getInstance().clearGeolocations();
                         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                             bs.clearFormData();
                         }
                    }else if(opt == 4){
                        // Index 4 clears the web cache, HTTP auth credentials and saved passwords,
                        // then calls into the current tab. That call has its own try, so a failure
                        // there does not skip later indices.
                        bs.clearCache();
                        bs.clearHttpAuthCredentials();
                        bs.clearPasswords();
                        try {
                            TabModel2 tabController = WebSettingsManager.getInstance().getTabModel();
                            if(tabController != null){
                                Tab2 browserTab = tabController.getCurrentTab();
                                if(browserTab != null){
                                    browserTab.activateVideoButton();
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else if(opt == 5){
                         // Index 5 releases the cookie store held by WebSettingsManager.
                         WebSettingsManager.getInstance().getCookieStore().release();
                     }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same three-way theme choice as the language screen, and also colours the two card
     * layouts. A custom theme makes them transparent so its background drawable shows through; a
     * theme text colour of 0 leaves the text colours unchanged.
     */
    public final void applyTheme(boolean nightMode){
        if(nightMode){
            StatusBarUtils.setStatusBarDark(this,true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);

            contentView.setBackgroundResource(R.color.content_bg_night);
            int color = ContextCompat.getColor(appContext, R.color.public_settings_card_color_night);
            contentLayout.setBackgroundColor(color);
            listLayout.setBackgroundColor(color);
        }else{
            ThemeInfo info = AppContainer.getInstance().getTheme().getCurrentTheme();
            if(info != null && !info.isDefault() && !info.getUserAdd()){
                StatusBarUtils.setStatusBarWithColor(this,false,info.getStatusBarColor());
                toolbar.setBackgroundColor(info.getToolbarColor());
                contentView.setBackground(info.getThemeDrawable(appContext));
                int color = ContextCompat.getColor(appContext, R.color.transparent);

                listLayout.setBackgroundColor(color);
                contentLayout.setBackgroundColor(color);

                int textColor = info.getDefaultTextColor();
                if(textColor != 0){
                    ViewTextColorUtils.setTextColorRecursive(contentView,textColor);
                }
            }else{
                StatusBarUtils.setStatusBarDark(this,false);

                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                contentView.setBackgroundResource(R.color.content_bg_gray);
                int color = ContextCompat.getColor(appContext, R.color.public_settings_card_color);
                listLayout.setBackgroundColor(color);
                contentLayout.setBackgroundColor(color);
            }

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeSettings = AppContainer.getInstance().getSettings();
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        // Night mode here comes from the launch intent and falls back to false when the extra is
        // missing.
        nightMode = getIntent().getBooleanExtra("nightMode",false);
        findViews();
        setupToolbar();
        // The bind calls must come before setListeners: setChecked during binding then fires no
        // callback, so the loaded values are not written back.
        bindFirstToggle();
        bindSecondToggle();
        bindThirdToggle();
        bindFourthToggle();
        bindFifthToggle();
        bindSixthToggle();
        setupDialogLabel();
        setListeners();
        applyTheme(nightMode);
    }

    /**
     * The dialog row gets only a click listener because it has no toggle.
     */
    public final void setListeners(){
        firstToggleRow.setOnClickListener(this);
        firstToggle.setOnCheckedChangeListener(this);
        secondToggleRow.setOnClickListener(this);
        secondToggle.setOnCheckedChangeListener(this);
        thirdToggleRow.setOnClickListener(this);
        thirdToggle.setOnCheckedChangeListener(this);
        fourthToggleRow.setOnClickListener(this);
        fourthToggle.setOnCheckedChangeListener(this);
        fifthToggleRow.setOnClickListener(this);
        fifthToggle.setOnCheckedChangeListener(this);
        dialogRow.setOnClickListener(this);
        sixthToggleRow.setOnClickListener(this);
        sixthToggle.setOnCheckedChangeListener(this);
    }

    public final void findViews(){
        contentView = findViewById(R.id.content_view);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        // The two card layouts are looked up inside contentView; applyTheme sets their background
        // colours.
        contentLayout = contentView.findViewById(R.id.list_content_layout);
        listLayout = contentView.findViewById(R.id.list_layout);
        firstToggleRow = findViewById(R.id.item_set_common_toggle_layout);
        firstLabel = firstToggleRow.findViewById(R.id.title);
        firstToggle = firstToggleRow.findViewById(R.id.action_toggle);

        secondToggleRow = findViewById(R.id.item_set_common_toggle_layout1);
        secondLabel = secondToggleRow.findViewById(R.id.title);
        secondToggle = secondToggleRow.findViewById(R.id.action_toggle);

        thirdToggleRow = findViewById(R.id.item_set_common_toggle_layout2);
        thirdLabel = thirdToggleRow.findViewById(R.id.title);
        thirdToggle = thirdToggleRow.findViewById(R.id.action_toggle);

        fourthToggleRow = findViewById(R.id.item_set_common_toggle_layout3);
        fourthLabel = fourthToggleRow.findViewById(R.id.title);
        fourthToggle = fourthToggleRow.findViewById(R.id.action_toggle);

        fifthToggleRow = findViewById(R.id.item_set_common_toggle_layout4);
        fifthLabel = fifthToggleRow.findViewById(R.id.title);
        fifthToggle = fifthToggleRow.findViewById(R.id.action_toggle);

        dialogRow = findViewById(R.id.item_set_common_arrow_layout);
        dialogRowLabel = dialogRow.findViewById(R.id.title);

        TextView rightLabel = dialogRow.findViewById(R.id.description);

        sixthToggleRow = findViewById(R.id.item_set_common_toggle_layout5);
        sixthLabel = sixthToggleRow.findViewById(R.id.title);
        sixthToggle = sixthToggleRow.findViewById(R.id.action_toggle);
    }

    public final void setupToolbar(){
        titleView.setText(R.string.setting_privacy);

        titleView.setOnClickListener((v)->{
            finish();
        });


    }

    public final void bindFirstToggle(){
        firstLabel.setText(R.string.setting_wide_viewport);
        firstToggle.setChecked(webSettings.isUseWideViewPort());
    }

    public final void setupDialogLabel(){
        dialogRowLabel.setText(R.string.setting_clear_data);
    }

    public final void bindSecondToggle(){
        secondLabel.setText(R.string.setting_enable_javascript);
        secondToggle.setChecked(webSettings.isJavaScriptEnabled());
    }

    public final void bindThirdToggle(){
        thirdLabel.setText(R.string.setting_load_images);
        // Checked means images load normally (BlockImageMode.Default); onCheckedChanged maps
        // unchecked to BlockImage.
        thirdToggle.setChecked(webSettings.getBlockImageMode() == IWebSettings.BlockImageMode.Default);
    }

    public final void bindFourthToggle(){
        fourthLabel.setText(R.string.setting_overview_mode);
        fourthToggle.setChecked(webSettings.isLoadWithOverviewMode());
    }

    public final void bindFifthToggle(){
        fifthLabel.setText(R.string.setting_javascript_open_windows);
        fifthToggle.setChecked(webSettings.isJavaScriptCanOpenWindows());
    }

    public final void bindSixthToggle(){
        sixthLabel.setText(R.string.setting_clear_history_on_exit);
        // This value comes from the app settings, not the web settings.
        sixthToggle.setChecked(themeSettings.isClearHistoryOnExit());
    }


    /**
     * Picks the setting by the identity of the toggle. The method runs both for direct taps on a
     * toggle and for the flips made in onClick.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView == firstToggle){
            webSettings.setUseWideViewPort(isChecked);
        }else if(buttonView == secondToggle){
            webSettings.setJavaScriptEnabled(isChecked);
        }else if(buttonView == thirdToggle){
            webSettings.setBlockImageMode(isChecked ? IWebSettings.BlockImageMode.Default : IWebSettings.BlockImageMode.BlockImage);
        }else if(buttonView == fourthToggle){
            webSettings.setLoadWithOverviewMode(isChecked);
        }else if(buttonView == fifthToggle){
            webSettings.setJavaScriptCanOpenWindows(isChecked);
        }else if(buttonView == sixthToggle){
            themeSettings.setClearHistoryOnExit(isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked row's id to its toggle. Flipping it fires onCheckedChanged, which saves
        // the value. The dialog row leaves toggleButton null, so no toggle flips for it.
        ToggleButton toggleButton = null;
        switch (view.getId()){
            case R.id.item_set_common_toggle_layout:
                toggleButton = firstToggle;
                break;
            case R.id.item_set_common_toggle_layout1:
                toggleButton = secondToggle;
                break;
            case R.id.item_set_common_toggle_layout2:
                toggleButton = thirdToggle;
                break;
            case R.id.item_set_common_toggle_layout3:
                toggleButton = fourthToggle;
                break;
            case R.id.item_set_common_toggle_layout4:
                toggleButton = fifthToggle;
                break;
            case R.id.item_set_common_toggle_layout5:
                toggleButton = sixthToggle;
                break;

            case R.id.item_set_common_arrow_layout:
                showOptionsDialog(this,themeSettings);
                break;
        }

        
        // Unknown ids and the dialog row leave this null and skip the flip.
        if(toggleButton!=null){
            toggleButton.setChecked(!toggleButton.isChecked());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
