/*
 * Shows the about screen: contact rows, a privacy policy row and a rating row, styled for night
 * mode, for a custom theme or for the default look. start() passes the night flag as the
 * "nightMode" extra. onCreate binds the views, sets up the title, then reads that extra and
 * applies the theme. The activity is the click listener for every row and for the title, and
 * onClick tells them apart by comparing the clicked view with the stored fields.
 */
package com.calnevia.browser.settings.about;

import compat.ColorResolver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import app.container.AppContainer;

import app.util.IntentUtils;
import app.util.AppStoreOpener;
import app.util.ViewTextColorUtils;
import app.util.StatusBarUtils;

public class AboutActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView featuresInfoView;
    public LinearLayout contactCard;
    public View homepageLayout;
    public TextView homepageTitle;
    public TextView homepageValue;
    public View emailLayout;
    public TextView emailTitle;
    public TextView emailValue;
    public View telegramLayout;
    public TextView telegramValue;
    public View qqLayout;
    public TextView qqTitle;
    public TextView telegramTitle;
    public TextView qqValue;
    public TextView privacyPolicyTitle;
    public View evaluateLayout;
    public TextView evaluateTitle;
    public View privacyPolicyLayout;

    /**
     * The extra key must match the one onCreate reads, or the screen silently falls back to the
     * day look.
     */
    public static void start(Context context, boolean isNight) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("nightMode", isNight);
        context.startActivity(intent);
    }

    /**
     * Must run first in onCreate, because initTitle, applyTheme and onClick dereference these
     * fields. R.id.title is used both by the toolbar and inside every row, so each row's title and
     * value are looked up within that row's view rather than from the activity.
     */
    private void initViews() {
        this.rootLayout = findViewById(R.id.root_layout);
        this.toolbar = findViewById(R.id.toolbar);
        this.titleView = (TextView) findViewById(R.id.title);
        // Scoped to rootLayout, so it finds the copy under the content root.
        this.featuresInfoView = (TextView) this.rootLayout.findViewById(R.id.features_info);
        this.contactCard = (LinearLayout) findViewById(R.id.cardview_contact_info);
        View homepage = findViewById(R.id.setting_homepage_layout);
        this.homepageLayout = homepage;
        this.homepageTitle = (TextView) homepage.findViewById(R.id.title);
        this.homepageValue = (TextView) this.homepageLayout.findViewById(R.id.value);
        this.homepageTitle.setText(R.string.setting_about_homepage);
        View email = findViewById(R.id.setting_email_layout);
        this.emailLayout = email;
        this.emailTitle = (TextView) email.findViewById(R.id.title);
        this.emailValue = (TextView) this.emailLayout.findViewById(R.id.value);
        this.emailTitle.setText(R.string.setting_about_email);
        this.emailValue.setText("contact@app.example");
        View telegram = findViewById(R.id.setting_telegram_layout);
        this.telegramLayout = telegram;
        this.telegramTitle = (TextView) telegram.findViewById(R.id.title);
        this.telegramValue = (TextView) this.telegramLayout.findViewById(R.id.value);
        this.telegramTitle.setText(R.string.setting_about_telegram);
        this.telegramValue.setText("https://t.me/ExampleChannel");
        View qq = findViewById(R.id.setting_qq_layout);
        this.qqLayout = qq;
        this.qqTitle = (TextView) qq.findViewById(R.id.title);
        this.qqValue = (TextView) this.qqLayout.findViewById(R.id.value);
        this.qqTitle.setText(R.string.setting_about_qqgroup);
        // The privacy and evaluate rows only have a title bound; no value view is looked up for
        // them.
        View privacyPolicy = findViewById(R.id.setting_privacy_policy_layout);
        this.privacyPolicyLayout = privacyPolicy;
        this.privacyPolicyTitle = (TextView) privacyPolicy.findViewById(R.id.title);
        this.privacyPolicyTitle.setText(R.string.setting_privacy_policy);
        View evaluate = findViewById(R.id.setting_evaluate_layout);
        this.evaluateLayout = evaluate;
        this.evaluateTitle = (TextView) evaluate.findViewById(R.id.title);
        this.evaluateTitle.setText(R.string.setting_evaluate_us);
        // All rows share this one listener, so onClick must match each row by reference.
        this.homepageLayout.setOnClickListener(this);
        this.emailLayout.setOnClickListener(this);
        this.telegramLayout.setOnClickListener(this);
        this.qqLayout.setOnClickListener(this);
        this.privacyPolicyLayout.setOnClickListener(this);
        this.evaluateLayout.setOnClickListener(this);
    }

    public final void openPrivacyPolicy() {
        IntentUtils.openUrl(this.appContext, "https://site.example/privacy/privacy.html", true);
    }

    /**
     * Picks one of three looks. Night always wins and returns before the theme is read. Otherwise
     * a theme that is neither default nor user-added gets its own colors and drawable. Any other
     * theme gets the gray default. For example, isNight false with a stock non-default theme takes
     * the middle branch.
     */
    private void applyTheme(boolean isNight) {
        this.titleView.setActivated(isNight);
        if (isNight) {
            StatusBarUtils.setStatusBarDark(this, true);
            this.toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            this.rootLayout.setBackgroundResource(R.color.content_bg_night);
            int cardColor = ColorResolver.getColor(this.appContext, R.color.public_settings_card_color_night);
            this.contactCard.setBackgroundColor(cardColor);
            this.titleView.setTextColor(this.primaryTextColorNight);
            this.homepageTitle.setTextColor(this.primaryTextColorNight);
            this.emailTitle.setTextColor(this.primaryTextColorNight);
            this.telegramTitle.setTextColor(this.primaryTextColorNight);
            this.qqTitle.setTextColor(this.primaryTextColorNight);
            this.privacyPolicyTitle.setTextColor(this.primaryTextColorNight);
            this.evaluateTitle.setTextColor(this.primaryTextColorNight);
            return;
        }
        ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
        // Default themes and user-added themes both fall through to the gray look below.
        if (!themeInfo.isDefault() && !themeInfo.getUserAdd()) {
            StatusBarUtils.setStatusBarWithColor(this, false, themeInfo.getStatusBarColor());
            this.toolbar.setBackgroundColor(themeInfo.getToolbarColor());
            this.rootLayout.setBackground(themeInfo.getThemeDrawable(this.appContext));
            // The card is made transparent so the theme drawable set on rootLayout shows through
            // it.
            int transparentColor = ColorResolver.getColor(this.appContext, R.color.transparent);
            this.contactCard.setBackgroundColor(transparentColor);
            int defaultTextColor = themeInfo.getDefaultTextColor();
            // A value of 0 is treated as "no text color", which leaves the layout's own text
            // colors in place.
            if (defaultTextColor != 0) {
                // Recolors every text view under the root, including the row titles and values.
                ViewTextColorUtils.setTextColorRecursive(this.rootLayout, defaultTextColor);
                return;
            }
            return;
        }
        this.rootLayout.setBackgroundResource(R.color.content_bg_gray);
        StatusBarUtils.setStatusBarDark(this, false);
        int cardColor = ColorResolver.getColor(this.appContext, R.color.public_settings_card_color);
        this.contactCard.setBackgroundColor(cardColor);
    }

    // The email entry has no action.
    private void onEmailClicked() {
    }

    private void openAppStore() {
        AppStoreOpener.open(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * The title doubles as a back control: onClick finishes the activity when it is tapped.
     */
    private void initTitle() {
        this.titleView.setText(R.string.setting_about);
        this.titleView.setOnClickListener(this);
    }

    // The QQ group entry has no action.
    public final void onQqGroupClicked() {
    }

    public final void loadData() {
    }

    /**
     * The order matters: views must be bound before initTitle and applyTheme touch them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initTitle();
        loadData();
        // Defaults to false when the activity is started without the extra, for example not
        // through start().
        boolean booleanExtra = getIntent().getBooleanExtra("nightMode", false);
        applyTheme(booleanExtra);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatch is by identity against the fields set in initViews, so a row missing from that
     * method is never matched here.
     */
    @Override
    public void onClick(View v) {
        if (v == this.titleView) {
            finish();
        } else if (v == this.homepageLayout) {
            // The homepage entry has no action.
        } else {
            if (v == this.emailLayout) {
                onEmailClicked();
            } else if (v == this.telegramLayout) {
                // The about screen is finished after the channel is opened, so going back does not
                // return here.
                IntentUtils.openUrl(this, "https://t.me/ExampleChannel", true);
                finish();
            } else if (v == this.qqLayout) {
                onQqGroupClicked();
            } else if (v == this.evaluateLayout) {
                openAppStore();
            } else if (v == this.privacyPolicyLayout) {
                openPrivacyPolicy();
            }
        }
    }
}
