/*
 * Offers five user-agent choices (Android, iPhone, iPad, computer and custom) as the indexes 0 to
 * 4 stored in IWebSettings, and marks the one that is current. Tapping a preset stores its index
 * at once, saves the repository and returns the index to the caller as "uaIndex". Tapping custom
 * opens CustomUserAgentActivity with request code 1, and index 4 is stored only when that screen
 * returns RESULT_OK. The theme follows the same night, stock and theme-colour split as the custom
 * list screen, plus a card background.
 */
package com.vs.browser.settings.useragent;

import app.common.ui.util.StatusBarHelper;
import app.common.ui.util.TextColorUtil;
import app.common.data.browser.AppEnvironment;
import app.common.data.browser.useragent.UserAgentRepository;
import app.common.data.theme.AppServices;

import compat.core.content.ColorCompat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevia.browser.plus.R;
import com.vs.browser.core.db.UserAgent;
import com.vs.browser.core.impl.settings.IWebSettings;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;

/**
 * Serves as its own click listener; onClick tells the rows apart by view identity.
 */
public class UserAgentActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    /**
     * Fetched in onCreate before restoreSelection reads the stored index from it.
     */
    public IWebSettings webSettings;
    public View androidLayout;
    public TextView androidTitle;
    public ImageView androidSelected;
    public View iphoneLayout;
    public TextView iphoneTitle;
    public ImageView iphoneSelected;
    public View ipadLayout;
    public TextView ipadTitle;
    public ImageView ipadSelected;
    public View pcLayout;
    public TextView pcTitle;
    public ImageView pcSelected;
    public View customLayout;
    public TextView customTitle;
    /**
     * Shows the custom agent's title; cleared whenever a preset is chosen.
     */
    public TextView valueView;
    public ImageView customSelected;
    public LinearLayout uaCardView;
    public boolean nightMode;

    /**
     * The flag passed as appTheme is stored as the "nightMode" extra; the caller gets RESULT_OK
     * with a "uaIndex" extra after a choice.
     */
    public static void start(Activity activity, boolean appTheme, int requestCode) {
        Intent intent = new Intent(activity, UserAgentActivity.class);
        intent.putExtra("nightMode", appTheme);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_useragent;
    }

    public final void bindViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        uaCardView = findViewById(R.id.cardview_useragent);
        androidLayout = findViewById(R.id.ua_layout_android);
        androidTitle =  findViewById(R.id.ua_android_title);
        androidSelected =  findViewById(R.id.selected_android);
        iphoneLayout =  findViewById(R.id.ua_layout_iphone);
        iphoneTitle =  findViewById(R.id.ua_iphone_title);
        iphoneSelected =  findViewById(R.id.selected_iphone);
        ipadLayout = findViewById(R.id.ua_layout_ipad);
        ipadTitle = findViewById(R.id.ua_ipad_title);
        ipadSelected =  findViewById(R.id.selected_ipad);
        pcLayout = findViewById(R.id.ua_layout_computer);
        pcTitle =  findViewById(R.id.ua_pc_title);
        pcSelected =  findViewById(R.id.selected_computer);
        customLayout = findViewById(R.id.ua_layout_custom);
        customTitle =  findViewById(R.id.ua_custom_title);
        valueView = findViewById(R.id.value);
        customSelected =  findViewById(R.id.selected_custom);
    }

    public final void setupTitle() {
        this.titleView.setText(R.string.setting_user_agent);
    }

    public final void bindClickListeners() {
        titleView.setOnClickListener(this);
        androidLayout.setOnClickListener(this);
        iphoneLayout.setOnClickListener(this);
        ipadLayout.setOnClickListener(this);
        pcLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before restoreSelection, which reads from webSettings.
        webSettings = AppEnvironment.getInstance().getWebSettings();
        Intent intent = getIntent();
        nightMode = intent.getBooleanExtra("nightMode", false);
        bindViews();
        setupTitle();
        bindClickListeners();
        restoreSelection();
        applyTheme(nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * An out-of-range stored index such as -1 or 7 is shown as 0 (Android), but the stored value
     * is not rewritten here. For index 4 the custom title comes from the repository, and a null
     * agent leaves the text as the layout sets it.
     */
    public final void restoreSelection() {
        int uaIndex = webSettings.getUaIndex();
        if (uaIndex < 0 || uaIndex > 4) {
            uaIndex = 0;
        }
        if (uaIndex == 0) {
            androidSelected.setVisibility(View.VISIBLE);
        } else if (uaIndex == 1) {
            iphoneSelected.setVisibility(View.VISIBLE);
        } else if (uaIndex == 2) {
            ipadSelected.setVisibility(View.VISIBLE);
        } else if (uaIndex == 3) {
            pcSelected.setVisibility(View.VISIBLE);
        } else if (uaIndex == 4) {
            customSelected.setVisibility(View.VISIBLE);
            UserAgent customUserAgent = UserAgentRepository.getInstance().getCustomUserAgent();
            if (customUserAgent != null) {
                valueView.setText(customUserAgent.getTitle());
            }
        }
    }

    /**
     * Hides all five marks with GONE and then shows the given one, so exactly one mark is visible
     * afterwards.
     */
    public final void showSelectedIcon(View selectedView) {
        androidSelected.setVisibility(View.GONE);
        iphoneSelected.setVisibility(View.GONE);
        ipadSelected.setVisibility(View.GONE);
        pcSelected.setVisibility(View.GONE);
        customSelected.setVisibility(View.GONE);
        selectedView.setVisibility(View.VISIBLE);
    }

    public final void returnUaIndex(int uaIndex) {
        Intent data = new Intent();
        data.putExtra("uaIndex", uaIndex);
        setResult(Activity.RESULT_OK, data);
    }

    public final void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarHelper.setNightStatusBar(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            // The settings card gets its own night colour, separate from the root background.
            int cardViewBg = ColorCompat.getColor(this.appContext, R.color.public_settings_card_color_night);
            uaCardView.setBackgroundColor(cardViewBg);
            androidTitle.setTextColor(primaryTextColorNight);
            iphoneTitle.setTextColor(primaryTextColorNight);
            ipadTitle.setTextColor(primaryTextColorNight);
            pcTitle.setTextColor(primaryTextColorNight);
            customTitle.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo themeInfo = AppServices.getInstance().getThemeManager().getCurrentTheme();
            if (themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
                StatusBarHelper.setNightStatusBar(this, false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                rootLayout.setBackgroundResource(R.color.content_bg_gray);
                int cardViewBg = ColorCompat.getColor(this.appContext, R.color.public_settings_card_color);
                uaCardView.setBackgroundColor(cardViewBg);
            } else {
                StatusBarHelper.setStatusBarColor(this, false, themeInfo.getStatusBarColor());
                toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));
                // In the theme-colour case the card is made transparent, so the theme drawable set
                // on rootLayout shows behind the rows.
                int cardViewBg = ColorCompat.getColor(this.appContext, R.color.transparent);
                uaCardView.setBackgroundColor(cardViewBg);
                int defaultTextColor = themeInfo.getDefaultTextColor();
                if (defaultTextColor != 0) {
                    // The colour is applied through the whole view tree under rootLayout rather
                    // than to each title one by one.
                    TextColorUtil.setViewColor(rootLayout, defaultTextColor);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when the custom row is tapped. On RESULT_OK the
        // custom mark and the returned title are shown, and 4 is both stored and returned; the
        // repository save used by the preset branches is not called here. Any other result leaves
        // the selection unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String title = data.getStringExtra("title");
            showSelectedIcon(customSelected);
            valueView.setText(title);
            webSettings.setUaIndex(4);
            returnUaIndex(4);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == titleView) {
            finish();
        } else {
            // Each preset branch assigns uaIndex inside the setUaIndex argument, so the stored
            // value and the returned value are always the same number.
            int uaIndex;
            if (view == androidLayout) {
                showSelectedIcon(androidSelected);
                valueView.setText("");
                webSettings.setUaIndex(uaIndex = 0);
            } else if (view == iphoneLayout) {
                showSelectedIcon(iphoneSelected);
                valueView.setText("");
                webSettings.setUaIndex(uaIndex = 1);
            } else if (view == ipadLayout) {
                showSelectedIcon(ipadSelected);
                valueView.setText("");
                webSettings.setUaIndex(uaIndex = 2);
            } else if (view == pcLayout) {
                showSelectedIcon(pcSelected);
                valueView.setText("");
                webSettings.setUaIndex(uaIndex = 3);
            } else {
                if (view == customLayout) {
                    CustomUserAgentActivity.start(this, nightMode, 1);
                }
                // The custom row, or any other view, returns early, so no index is stored or
                // returned until the custom screen reports back.
                return;
            }
            returnUaIndex(uaIndex);
            // The repository is saved only on the preset path, after the new index has been stored
            // and returned.
            UserAgentRepository.getInstance().save();
        }
    }
}
