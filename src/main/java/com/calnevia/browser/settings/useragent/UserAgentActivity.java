/*
 * Shows four built-in user-agent choices and a custom one, with a check icon on the active choice.
 * The active choice is an index from 0 to 4, read from and written to IWebSettings: 0 android, 1
 * iphone, 2 ipad, 3 computer, 4 custom. Picking a built-in row stores its index, returns it as the
 * "uaIndex" extra with RESULT_OK and clears the selected flag on every stored custom agent. The
 * custom row opens CustomUserAgentActivity with request code 1, and the index becomes 4 only when
 * that screen returns RESULT_OK.
 */
package com.calnevia.browser.settings.useragent;

import compat.ColorResolver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.db.UserAgent;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import app.component.WebSettingsManager;

import app.container.AppContainer;

import app.util.StatusBarUtils;
import app.util.ViewTextColorUtils;

public class UserAgentActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Read from the launching intent's "nightMode" extra, defaulting to false, and passed on when
     * the custom screen is opened.
     */
    public boolean nightMode;

    /**
     * Fetched in onCreate before restoreSelection, which reads the stored index from it.
     */
    public IWebSettings webSettings;

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public LinearLayout cardView;

    public View androidLayout;
    public TextView androidTitle;
    public ImageView selectedAndroid;

    public View iphoneLayout;
    public TextView iphoneTitle;
    public ImageView selectedIphone;

    public View ipadLayout;
    public TextView ipadTitle;
    public ImageView selectedIpad;

    public View computerLayout;
    public TextView pcTitle;
    public ImageView selectedComputer;

    public View customLayout;
    public TextView customTitle;
    /**
     * Shows the title of the chosen custom agent under the custom row; it is emptied whenever a
     * built-in row is picked.
     */
    public TextView valueView;
    public ImageView selectedCustom;

    private void initTitle() {
        titleView.setText(R.string.setting_user_agent);
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        cardView = findViewById(R.id.cardview_useragent);

        //android
        androidLayout = findViewById(R.id.ua_layout_android);
        androidTitle = findViewById(R.id.ua_android_title);
        selectedAndroid = findViewById(R.id.selected_android);

        //iphone
        iphoneLayout = findViewById(R.id.ua_layout_iphone);
        iphoneTitle = findViewById(R.id.ua_iphone_title);
        selectedIphone = findViewById(R.id.selected_iphone);

        //ipad
        ipadLayout = findViewById(R.id.ua_layout_ipad);
        ipadTitle = findViewById(R.id.ua_ipad_title);
        selectedIpad = findViewById(R.id.selected_ipad);

        //computer
        computerLayout = findViewById(R.id.ua_layout_computer);
        pcTitle = findViewById(R.id.ua_pc_title);
        selectedComputer = findViewById(R.id.selected_computer);

        //custom
        customLayout = findViewById(R.id.ua_layout_custom);
        customTitle = findViewById(R.id.ua_custom_title);
        valueView = findViewById(R.id.value);
        selectedCustom = findViewById(R.id.selected_custom);
    }

    public static void start(Activity activity, boolean nightMode, int requestCode) {
        Intent intent = new Intent(activity, UserAgentActivity.class);
        intent.putExtra("nightMode", nightMode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * For a non-default theme the card is made transparent so the theme's background shows
     * through, and every TextView under rootLayout takes the theme's text color if it is not zero.
     */
    private void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if (nightMode) {
            //夜间模式下
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            int cardViewBackgroundColor = ColorResolver.getColor(appContext, R.color.public_settings_card_color_night);
            cardView.setBackgroundColor(cardViewBackgroundColor);
            androidTitle.setTextColor(primaryTextColorNight);
            iphoneTitle.setTextColor(primaryTextColorNight);
            ipadTitle.setTextColor(primaryTextColorNight);
            pcTitle.setTextColor(primaryTextColorNight);
            customTitle.setTextColor(primaryTextColorNight);
        } else {
            //主题模块
            ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (currentTheme == null || currentTheme.isDefault() || currentTheme.getUserAdd()) {
                //如果还是默认主题
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                rootLayout.setBackgroundResource(R.color.content_bg_gray);
                int cardViewBackgroundColor = ColorResolver.getColor(appContext, R.color.public_settings_card_color);
                cardView.setBackgroundColor(cardViewBackgroundColor);
            } else {
                //主题不为默认主题,就以主题颜色为准
                StatusBarUtils.setStatusBarWithColor(this, false, currentTheme.getStatusBarColor());
                toolbar.setBackgroundColor(currentTheme.getToolbarColor());
                rootLayout.setBackground(currentTheme.getThemeDrawable(appContext));
                int transparent = ColorResolver.getColor(appContext, R.color.transparent);
                cardView.setBackgroundColor(transparent);
                int textColor = currentTheme.getDefaultTextColor();
                //修改字体颜色
                if (textColor != 0) {
                    ViewTextColorUtils.setTextColorRecursive(rootLayout, textColor);
                }
            }
        }
    }

    private void bindClickListeners() {
        titleView.setOnClickListener(this);
        androidLayout.setOnClickListener(this);
        iphoneLayout.setOnClickListener(this);
        ipadLayout.setOnClickListener(this);
        computerLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
    }

    /**
     * Each call replaces the earlier result, so the caller sees only the last pick.
     */
    public final void setResultIndex(int index) {
        Intent intent = new Intent();
        intent.putExtra("uaIndex", index);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Hides all five check icons and then shows the one passed in, so exactly one stays visible.
     */
    public final void resetSelection(View view) {
        selectedAndroid.setVisibility(View.GONE);
        selectedIphone.setVisibility(View.GONE);
        selectedIpad.setVisibility(View.GONE);
        selectedComputer.setVisibility(View.GONE);
        selectedCustom.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A stored index outside 0 to 4, such as 7 or -1, is shown as 0 (android), but the setting
     * itself is not rewritten.
     */
    public final void restoreSelection() {
        int useragent = webSettings.getUserAgent();
        //安全性校验
        if (useragent < 0 || useragent > 4) {
            useragent = 0;
        }
        if (useragent == 0) {
            selectedAndroid.setVisibility(View.VISIBLE);
        } else if (useragent == 1) {
            selectedIphone.setVisibility(View.VISIBLE);
        } else if (useragent == 2) {
            selectedIpad.setVisibility(View.VISIBLE);
        } else if (useragent == 3) {
            selectedComputer.setVisibility(View.VISIBLE);
        } else if (useragent == 4) {
            selectedCustom.setVisibility(View.VISIBLE);
            //显示用户自定义的UA
            UserAgent userAgent = BrowserDatabase.getInstance().getSelectedUserAgent();
            if (userAgent != null) {
                valueView.setText(userAgent.getTitle());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_useragent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the custom row's launch. The custom screen sets RESULT_OK only
        // through returnSelection, which always adds the "title" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String title = data.getStringExtra("title");
            resetSelection(selectedCustom);
            valueView.setText(title);
            // The chosen entry is already saved by the custom screen; here only the index, the
            // check icon, the label and the result change.
            webSettings.setUserAgent(4);
            setResultIndex(4);
        }
    }

    /**
     * webSettings and nightMode are read before the views are set up, because restoreSelection and
     * applyTheme use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        bindViews();
        initTitle();
        bindClickListeners();
        restoreSelection();
        applyTheme(nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == titleView) {
            finish();
        } else if (v == androidLayout) {
            // Each built-in branch follows the same steps: move the check icon, clear the custom
            // label, store the index, set the result, then clear all custom selections in the
            // database.
            resetSelection(selectedAndroid);
            valueView.setText("");
            webSettings.setUserAgent(0);
            setResultIndex(0);
            //清空所有选中
            BrowserDatabase.getInstance().unselectAllUserAgents();
        } else if (v == iphoneLayout) {
            resetSelection(selectedIphone);
            valueView.setText("");
            webSettings.setUserAgent(1);
            setResultIndex(1);
            //清空所有选中
            BrowserDatabase.getInstance().unselectAllUserAgents();
        } else if (v == ipadLayout) {
            resetSelection(selectedIpad);
            valueView.setText("");
            webSettings.setUserAgent(2);
            setResultIndex(2);
            //清空所有选中
            BrowserDatabase.getInstance().unselectAllUserAgents();
        } else if (v == computerLayout) {
            resetSelection(selectedComputer);
            valueView.setText("");
            webSettings.setUserAgent(3);
            setResultIndex(3);
            //清空所有选中
            BrowserDatabase.getInstance().unselectAllUserAgents();
        } else if (v == customLayout) {
            // Nothing changes here until the custom screen returns; leaving it without tapping a
            // row keeps the current choice.
            CustomUserAgentActivity.start(this, nightMode, 1);
        }
    }

}
