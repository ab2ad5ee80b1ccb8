package com.calnevia.browser.settings.privacy;

import app.browser.core.BrowserCore;
import webview.callback.BrowserSettings;
import app.browser.tab.session.BrowserTab;
import app.core.browser.engine.tab.control.TabController;
import app.browser.database.BrowserDatabase;
import app.core.browser.theme.ThemeManager;
import app.settings.SettingsStore;
import app.common.util.StatusBarHelper;
import app.common.util.ThemeUtils;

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

import me.zhanghai.android.materialprogressbar.R;

/**
 * Settings screen with six toggle rows and one row that opens the clear-data dialog. Tapping a row
 * flips its toggle, and each toggle change is written to settings at once.
 */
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


    public SettingsStore themeSettings;
    public IWebSettings webSettings;

    public boolean nightMode;

    public static void start(Context context,boolean nightMode){
        Intent intent = new Intent(context, PrivacySettingsActivity.class);
        intent.putExtra("nightMode",nightMode);
        context.startActivity(intent);
    }


    /**
     * A dialog needs a live activity window, so this returns without showing anything for a
     * non-Activity context or a finishing activity.
     */
    public static void showOptionsDialog(Context context, SettingsStore settings){
        if(!(context instanceof Activity) || ((Activity)context).isFinishing()){
            return;
        }
        // An item's position in this array is the index that setClearDataSelects stores and
        // applyClearOptions matches on, from 0 to 5. Reordering these items changes what each
        // stored selection clears.
        String[] items = new String[]{
                context.getString(2131820925),
                context.getString(2131820929),
                context.getString(2131820922),
                context.getString(2131820927),
                context.getString(2131820928),
                context.getString(2131820923)
        };

        // The previously saved selection is preselected when the dialog opens.
        Integer[] selectedItems = settings.getClearDataSelects();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(settings.isNightMode()?Theme.DARK:Theme.LIGHT)
                .O00000oo(2131820930)
                .items(items)
                .O00000oO(2131820629)
                .O00000o0(2131820620)
                .itemsCallbackMultiChoice(selectedItems,(dialog, which, text) -> false)
                .O000000o((dialog,which)-> {
                    // The selection is saved and applied only on the positive action. A null
                    // selection leaves the stored selection untouched and clears nothing.
                    if(which == DialogAction.POSITIVE){
                        Integer[] selectedItems1 = dialog.getSelectedIndices();
                        if(selectedItems1 != null){
                            settings.setClearDataSelects(selectedItems1);
                            applyClearOptions(selectedItems1);
                        }
                    }
                });

        builder.O00000o();

    }

    /**
     * Runs one clear action per selected index. Null or empty input does nothing, unknown indices
     * are ignored and duplicates run again. An exception, including unboxing a null element,
     * aborts the remaining indices through the outer catch.
     */
    public static void applyClearOptions(Integer[] clearOptions){
        if(clearOptions != null && clearOptions.length > 0){
            try {
                BrowserSettings bs = BrowserCore.getInstance().getBrowserSettings();
                for(Integer opt:clearOptions){
                     if(opt == 0){
                        bs.clearCookies();
                    }else if(opt == 1){
                        ThemeManager.getInstance().getThemeStore().resetTheme();
                    }else if(opt == 2){
                         bs.clearWebResourceCache();
                    }else if(opt == 3){
                         bs.clearWebStorage();
                         BrowserDatabase.getInstance().clearGeolocations();
                         // On API 24 (N) and later, clearing web storage also clears the web
                         // resource cache.
                         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                             bs.clearWebResourceCache();
                         }
                    }else if(opt == 4){
                        bs.clearCache();
                        bs.clearFormData();
                        bs.clearPasswords();
                        // This has its own try so that a failure while clearing tab session state
                        // does not skip later indices.
                        try {
                            TabController tabController = BrowserCore.getInstance().getWebSession();
                            if(tabController != null){
                                BrowserTab browserTab = tabController.getBrowserTab();
                                if(browserTab != null){
                                    browserTab.clearSessionState();
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else if(opt == 5){
                         BrowserCore.getInstance().getCookieStore().clearAll();
                     }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Same three-way choice as the other settings screens. In addition, both inner layouts get the
     * background color of the chosen look.
     */
    public final void applyTheme(boolean nightMode){
        if(nightMode){
            StatusBarHelper.setStatusBarStyle(this,true);
            toolbar.setBackgroundResource(2131231063);

            contentView.setBackgroundResource(2131099726);
            int color = ContextCompat.getColor(appContext, 2131099691);
            contentLayout.setBackgroundColor(color);
            listLayout.setBackgroundColor(color);
        }else{
            ThemeInfo info = ThemeManager.getInstance().getThemeProvider().getThemeInfo();
            if(info != null && !info.isDefault() && !info.getUserAdd()){
                StatusBarHelper.setStatusBarColor(this,false,info.getStatusBarColor());
                toolbar.setBackgroundColor(info.getToolbarColor());
                contentView.setBackground(info.getThemeDrawable(appContext));
                int color = ContextCompat.getColor(appContext, 2131099953);

                listLayout.setBackgroundColor(color);
                contentLayout.setBackgroundColor(color);

                int textColor = info.getDefaultTextColor();
                if(textColor != 0){
                    ThemeUtils.setTextColor(contentView,textColor);
                }
            }else{
                StatusBarHelper.setStatusBarStyle(this,false);

                toolbar.setBackgroundResource(2131231062);
                contentView.setBackgroundResource(2131099725);
                int color = ContextCompat.getColor(appContext, 2131099954);
                listLayout.setBackgroundColor(color);
                contentLayout.setBackgroundColor(color);
            }

        }
    }


    @Override
    public int getLayoutId() {
        return 2131492920;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeSettings = ThemeManager.getInstance().getSettingsStore();
        webSettings = BrowserCore.getInstance().getWebSettings();
        // The look comes from the launching intent. A missing extra means the light look.
        nightMode = getIntent().getBooleanExtra("nightMode",false);
        // findViews must run first because every later step dereferences its fields. The bind
        // calls set each initial checked state before setListeners attaches onCheckedChanged, so
        // loading the screen does not write values back to settings.
        findViews();
        setupToolbar();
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
        titleView.setText(2131820968);

        titleView.setOnClickListener((v)->{
            finish();
        });


    }

    public final void bindFirstToggle(){
        firstLabel.setText(2131820979);
        firstToggle.setChecked(webSettings.isUseWideViewPort());
    }

    public final void setupDialogLabel(){
        dialogRowLabel.setText(2131820930);
    }

    public final void bindSecondToggle(){
        secondLabel.setText(2131820903);
        secondToggle.setChecked(webSettings.isDisplayZoomControls());
    }

    public final void bindThirdToggle(){
        thirdLabel.setText(2131820980);
        thirdToggle.setChecked(webSettings.isUseSavePassword());
    }

    public final void bindFourthToggle(){
        fourthLabel.setText(2131820936);
        fourthToggle.setChecked(webSettings.isAllowFileAccess());
    }

    public final void bindFifthToggle(){
        fifthLabel.setText(2131820919);
        fifthToggle.setChecked(webSettings.isJavaScriptCanOpenWindows());
    }

    public final void bindSixthToggle(){
        sixthLabel.setText(2131820924);
        sixthToggle.setChecked(themeSettings.isClearHistoryOnExit());
    }


    /**
     * Dispatches on the identity of the toggle that changed and writes the new value straight to
     * settings.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView == firstToggle){
            webSettings.setUseWideViewPort(isChecked);
        }else if(buttonView == secondToggle){
            webSettings.setJavaScriptEnabled(isChecked);
        }else if(buttonView == thirdToggle){
            webSettings.setLoadsImagesAutomatically(isChecked);
        }else if(buttonView == fourthToggle){
            webSettings.setLoadWithOverviewMode(isChecked);
        }else if(buttonView == fifthToggle){
            webSettings.setJavaScriptCanOpenWindows(isChecked);
        }else if(buttonView == sixthToggle){
            themeSettings.setClearHistoryOnExit(isChecked);
        }
    }

    /**
     * A toggle row flips its toggle, and that flip reaches onCheckedChanged, which saves it. The
     * arrow row opens the dialog and leaves toggleButton null, so no toggle changes.
     */
    @Override
    public void onClick(View view) {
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
