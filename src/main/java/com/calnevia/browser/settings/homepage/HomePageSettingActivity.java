package com.calnevia.browser.settings.homepage;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;
import app.util.StatusBarUtils;
import app.util.UrlUtils;
import app.util.ViewTextColorUtils;

import compat.ColorResolver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

public class HomePageSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Read once from the intent in onCreate; drives applyTheme and the dark or light theme of both
     * dialogs.
     */
    public boolean nightMode;
    public LinearLayout cardGeneral;

    public static void start(Context context, boolean nightMode) {
        Intent intent = new Intent(context, HomePageSettingActivity.class);
        intent.putExtra("nightMode", nightMode);
        context.startActivity(intent);
    }

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public View homepageLogoLayout;
    public TextView homepageLogoTitle;
    public SwitchMaterial homepageLogoSwitch;
    public View mostVisitLayout;
    public TextView mostVisitTitle;
    public SwitchMaterial mostVisitSwitch;
    public View customHomepageLayout;
    public TextView customHomepageTitle;
    public TextView customHomepageValue;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before applyTheme and before any dialog is built, since both use it.
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        findViews();
        setupHomepageLogo();
        // Both switches get their stored state before bindListeners runs, so this initial
        // setChecked does not store anything or post messages.
        setupMostVisit();
        refreshHomepageValue();
        bindListeners();
        applyTheme(nightMode);
    }

    public final void findViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        titleView.setText(R.string.setting_set_homepage);
        // The card container whose background applyTheme sets in every branch.
        cardGeneral = (LinearLayout) rootLayout.findViewById(R.id.cardview_general);
        homepageLogoLayout = findViewById(R.id.setting_homepage_logo_layout);
        // Each row is an included layout using the same title and toggle ids, so the lookups are
        // done inside that row's own layout.
        homepageLogoTitle = homepageLogoLayout.findViewById(R.id.title);
        homepageLogoSwitch = homepageLogoLayout.findViewById(R.id.toggle);
        mostVisitLayout = findViewById(R.id.setting_most_visit_layout);
        mostVisitTitle = mostVisitLayout.findViewById(R.id.title);
        mostVisitSwitch = mostVisitLayout.findViewById(R.id.toggle);
        customHomepageLayout = findViewById(R.id.setting_custom_homepage);
        customHomepageTitle = customHomepageLayout.findViewById(R.id.title);
        customHomepageValue = customHomepageLayout.findViewById(R.id.value);
    }

    public final void setupHomepageLogo() {
        homepageLogoTitle.setText(R.string.setting_show_homepage_logo);
        homepageLogoSwitch.setChecked(AppContainer.getInstance().getSettings().isHomePageLogo());
    }

    public final void setupMostVisit() {
        mostVisitTitle.setText(R.string.home_most_visit);
        mostVisitSwitch.setChecked(AppContainer.getInstance().getSettings().isCardMostVisit());
    }

    public final void bindListeners() {
        titleView.setOnClickListener(this);
        homepageLogoLayout.setOnClickListener(this);
        homepageLogoSwitch.setOnCheckedChangeListener(this);
        mostVisitLayout.setOnClickListener(this);
        mostVisitSwitch.setOnCheckedChangeListener(this);
        customHomepageLayout.setOnClickListener(this);
    }

    public final void refreshHomepageValue() {
        customHomepageTitle.setText(R.string.setting_custom_homepage);
        String homepage = WebSettingsManager.getInstance().getWebSettings().getHomepageUrl();
        if ("v://newtab/".equals(homepage)) {
            homepage = getString(R.string.setting_custom_homepage_default);
        }
        customHomepageValue.setText(homepage);
    }

    public final void showHomepageChoiceDialog() {
        IWebSettings settings = WebSettingsManager.getInstance().getWebSettings();
        String currentHomepage = settings.getHomepageUrl();

        final String[] items = {
                getString(R.string.setting_custom_homepage_default),
                getString(R.string.setting_custom_homepage_custom)
        };

        int checkedItem = "v://newtab/".equals(currentHomepage) ? 0 : 1;
        new MaterialDialog.Builder(this)
                .theme(nightMode ? Theme.DARK : Theme.LIGHT)
                .title(R.string.setting_custom_homepage)
                .negativeText(R.string.cancel)
                .items(items)
                .itemsCallbackSingleChoice(checkedItem, (dialog1, itemView, which, text)
                        -> onDefaultChoiceSelected(settings, dialog1, itemView, which, text))
                .show();
    }

    private boolean onDefaultChoiceSelected(IWebSettings settings, MaterialDialog md, View itemView, int which, CharSequence text) {
        // Index 0 stores the new tab value and redraws the row; index 1 opens the text input
        // dialog; other indexes do nothing.
        if (which == 0) {
            settings.setHomepageUrl("v://newtab/");
            refreshHomepageValue();
        } else if (which == 1) {
            showCustomHomepageDialog();
        }
        return false;
    }

    public final void showCustomHomepageDialog() {
        IWebSettings settings = WebSettingsManager.getInstance().getWebSettings();
        String currentHomepage = settings.getHomepageUrl();
        // The input starts empty when the new tab page is set, otherwise it holds the current URL
        // for editing.
        String initialValue = "v://newtab/".equals(currentHomepage) ? "" : currentHomepage;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.setting_custom_homepage);
        builder.negativeText(R.string.cancel);

        MaterialDialog.InputCallback inputCallback = (dialog, input) -> {
            if (input != null) {
                UrlUtils.isValidUrl(input.toString());
            }
        };

        // The false argument disallows empty input.
        builder.input("", initialValue, false, inputCallback);
        // Auto-dismiss is off so an invalid URL keeps the dialog open with an error;
        // onCustomUrlAction dismisses it itself.
        builder.autoDismiss(false);
        builder.onAny((dialog, which) -> onCustomUrlAction(settings, dialog, which));
        builder.show();
    }

    private void onCustomUrlAction(IWebSettings settings, MaterialDialog dialog, DialogAction which) {
        // Only a valid URL is stored, followed by a redraw and dismissal; otherwise the error is
        // shown on the input and the dialog stays open. Any other button is ignored.
        if (which == DialogAction.POSITIVE) {
            try {
                String url = dialog.getInputEditText().getText().toString();
                if (UrlUtils.isValidUrl(url)) {
                    settings.setHomepageUrl(url);
                    refreshHomepageValue();
                    dialog.dismiss();
                } else {
                    dialog.getInputEditText().setError(getString(R.string.hint_invalid_url));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (which == DialogAction.NEGATIVE) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleView) {
            finish();
        } else if (v == homepageLogoLayout) {
            // Tapping a row flips its switch, which fires onCheckedChanged, so the row and the
            // switch share one store-and-notify path.
            homepageLogoSwitch.setChecked(!homepageLogoSwitch.isChecked());
        } else if (v == mostVisitLayout) {
            mostVisitSwitch.setChecked(!mostVisitSwitch.isChecked());
        } else if (v == customHomepageLayout) {
            showHomepageChoiceDialog();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == homepageLogoSwitch) {
            // Each switch stores its flag and then posts its own message code so listeners
            // elsewhere can react.
            AppContainer.getInstance().getSettings().setHomePageLogo(isChecked);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(273));
        } else if (buttonView == mostVisitSwitch) {
            AppContainer.getInstance().getSettings().setCardMostVisit(isChecked);
            MainThreadDispatcher.getInstance().post(new TaggedMessage(262));
        }
    }

    public void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            int color = ColorResolver.getColor(appContext, R.color.public_settings_card_color_night);
            cardGeneral.setBackgroundColor(color);
            // primaryTextColorNight is not set in this class.
            titleView.setTextColor(primaryTextColorNight);
            homepageLogoTitle.setTextColor(primaryTextColorNight);
            mostVisitTitle.setTextColor(primaryTextColorNight);
            customHomepageTitle.setTextColor(primaryTextColorNight);
        } else {
            // A missing, default or user-added theme gets the plain day colors and returns before
            // any theme colors are applied.
            ThemeInfo currentThemeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (currentThemeInfo == null || currentThemeInfo.isDefault() || currentThemeInfo.getUserAdd()) {//无主题、默认主题或用户添加的主题
                StatusBarUtils.setStatusBarDark(this, false);
                rootLayout.setBackgroundResource(R.color.content_bg);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                int color = ColorResolver.getColor(appContext, R.color.public_settings_card_color);
                cardGeneral.setBackgroundColor(color);
                return;
            }
            StatusBarUtils.setStatusBarWithColor(this, false, currentThemeInfo.getStatusBarColor());
            toolbar.setBackgroundColor(currentThemeInfo.getToolbarColor());
            rootLayout.setBackground(currentThemeInfo.getThemeDrawable(appContext));
            // The card goes transparent so the theme drawable set on the root shows through it.
            int color = ColorResolver.getColor(appContext, R.color.transparent);
            cardGeneral.setBackgroundColor(color);
            int defaultTextColor = currentThemeInfo.getDefaultTextColor();
            // A zero text color means the theme sets none; otherwise every text view under the
            // root gets the theme's color.
            if (defaultTextColor != 0) {
                ViewTextColorUtils.setTextColorRecursive(rootLayout, defaultTextColor);
            }
        }
    }
}
