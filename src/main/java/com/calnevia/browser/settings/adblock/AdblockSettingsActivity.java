/*
 * Shows the ad-blocking settings: a master switch, two dependent switches, a blocked-ad counter
 * with a reset action, and links to the marked-ad and white-list screens. Every value is read from
 * and written to the IWebSettings fetched in onCreate. The switches show the stored values at
 * creation, and each checked change writes straight back. Tapping a row only flips its switch, so
 * onCheckedChanged is the single place that persists a change. While the master switch is off, the
 * dependent rows and switches are disabled.
 */
package com.calnevia.browser.settings.adblock;

import compat.ColorResolver;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import app.component.WebSettingsManager;

import app.container.AppContainer;

import app.util.ViewTextColorUtils;
import app.util.DensityUtils;
import app.util.StatusBarUtils;

public class AdblockSettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public View rootLayout;
    public TextView powerfulAdblockTitle;
    public RelativeLayout adblockInfoLayout;
    public View toolbar;
    public TextView titleView;
    public TextView clearButton;
    public TextView adblockNumberView;
    public LinearLayout cardLayout;
    public TextView adblockTitle;
    public View adblockLayout;
    public SwitchMaterial adblockSwitch;
    public View powerfulAdblockLayout;
    public SwitchMaterial adblockHintSwitch;
    public View adblockHintLayout;
    public SwitchMaterial powerfulAdblockSwitch;
    public TextView adblockHintTitle;
    public View markAdLayout;
    public View whiteListLayout;
    public TextView whiteListTitle;
    /**
     * Read once from the intent extra. It picks the clear-icon variant, selects the theme branch
     * and is passed on to the child screens.
     */
    public boolean nightMode;
    /**
     * Set in onCreate before any init method runs, since they all read from it.
     */
    public IWebSettings webSettings;
    public TextView markAdTitle;

    /**
     * The key "nightMode" must match what onCreate reads; without it the screen uses the day look.
     */
    public static void start(Context context, boolean isNight) {
        Intent intent = new Intent(context, AdblockSettingsActivity.class);
        intent.putExtra("nightMode", isNight);
        context.startActivity(intent);
    }

    /**
     * Called after the switches have their initial checked state. Otherwise those setChecked calls
     * would fire onCheckedChanged and write the same values back to the settings.
     */
    private void initListeners() {
        this.adblockLayout.setOnClickListener(this);
        this.adblockSwitch.setOnCheckedChangeListener(this);
        this.powerfulAdblockLayout.setOnClickListener(this);
        this.powerfulAdblockSwitch.setOnCheckedChangeListener(this);
        this.adblockHintLayout.setOnClickListener(this);
        this.adblockHintSwitch.setOnCheckedChangeListener(this);
        this.markAdLayout.setOnClickListener(this);
        this.whiteListLayout.setOnClickListener(this);
    }

    /**
     * Only the off case is handled here. When ad blocking is on, the dependent rows keep whatever
     * enabled state the layout gives them.
     */
    private void initAdblockSwitch() {
        boolean adblockEnabled = this.webSettings.isAdBlock();
        this.adblockTitle.setText(R.string.setting_adblock);
        this.adblockSwitch.setChecked(adblockEnabled);
        if (!adblockEnabled) {
            this.powerfulAdblockLayout.setEnabled(false);
            this.powerfulAdblockSwitch.setEnabled(false);
            this.adblockHintLayout.setEnabled(false);
            this.adblockHintSwitch.setEnabled(false);
        }
    }

    /**
     * The count is turned into text by string concatenation, so a stored 1234 shows as "1234". It
     * is called again after a reset.
     */
    public final void updateBlockedCount() {
        this.adblockNumberView.setText("" + this.webSettings.getAdBlockCount());
    }

    public final void initPowerfulAdblock() {
        this.powerfulAdblockTitle.setText(R.string.setting_powerful_adblock);
        this.powerfulAdblockSwitch.setChecked(this.webSettings.isPowerAdBlock());
    }

    public final void initMarkAd() {
        this.markAdTitle.setText(R.string.setting_adblock_mark_ad);
    }

    /**
     * The "done" view is reused as a clear button with an icon on its end side.
     * setCompoundDrawables does not size the drawable, so bounds are set first. 24 dp becomes, for
     * example, 72 px on a 3x-density screen.
     */
    private void initTitleBar() {
        this.titleView.setText(R.string.setting_adblock);
        this.titleView.setOnClickListener(this::onTitleBarClick);
        this.clearButton.setVisibility(View.VISIBLE);
        // The icon variant follows the nightMode extra, so initTitleBar must run after nightMode
        // is assigned.
        Drawable drawable = ColorResolver.getDrawable(this.appContext, this.nightMode ? R.mipmap.ic_close_all_night : R.mipmap.ic_close_all);
        int size = DensityUtils.dpToPx(this.appContext, 24.0f);
        drawable.setBounds(0, 0, size, size);
        this.clearButton.setCompoundDrawables(null, null, drawable, null);
        this.clearButton.setOnClickListener(this::onTitleBarClick);
    }

    /**
     * Each row reuses the ids title and toggle, so children are looked up within their row; an
     * activity-wide lookup of R.id.title would not reliably reach a row.
     */
    private void initViews() {
        this.rootLayout = findViewById(R.id.root_layout);
        this.toolbar = findViewById(R.id.toolbar);
        this.titleView = (TextView) findViewById(R.id.title);
        this.clearButton = (TextView) findViewById(R.id.done);
        this.adblockInfoLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.adblock_info_layout);
        this.adblockNumberView = (TextView) this.rootLayout.findViewById(R.id.adblock_number);
        this.cardLayout = (LinearLayout) this.rootLayout.findViewById(R.id.cardview_layout);
        View adblock = findViewById(R.id.setting_adblock_layout);
        this.adblockLayout = adblock;
        this.adblockTitle = (TextView) adblock.findViewById(R.id.title);
        this.adblockSwitch = (SwitchMaterial) this.adblockLayout.findViewById(R.id.toggle);
        View powerfulAdblock = findViewById(R.id.setting_powerful_adblock_layout);
        this.powerfulAdblockLayout = powerfulAdblock;
        this.powerfulAdblockTitle = (TextView) powerfulAdblock.findViewById(R.id.title);
        this.powerfulAdblockSwitch = (SwitchMaterial) this.powerfulAdblockLayout.findViewById(R.id.toggle);
        View adblockHint = findViewById(R.id.setting_adblock_hint_layout);
        this.adblockHintLayout = adblockHint;
        this.adblockHintTitle = (TextView) adblockHint.findViewById(R.id.title);
        this.adblockHintSwitch = (SwitchMaterial) this.adblockHintLayout.findViewById(R.id.toggle);
        View markAd = this.rootLayout.findViewById(R.id.setting_markad_layout);
        this.markAdLayout = markAd;
        this.markAdTitle = (TextView) markAd.findViewById(R.id.title);
        View whiteList = this.rootLayout.findViewById(R.id.setting_white_list_layout);
        this.whiteListLayout = whiteList;
        this.whiteListTitle = (TextView) whiteList.findViewById(R.id.title);
    }

    /**
     * Shared by the title and the clear button. The title finishes the screen. The clear button
     * opens a confirmation dialog whose theme follows webSettings.isNightMode() rather than the
     * nightMode extra.
     */
    private void onTitleBarClick(View v) {
        if (v == this.titleView) {
            finish();
        } else if (v == this.clearButton) {
            // Ask before resetting the blocked ad counter.
            new MaterialDialog.Builder(this).theme(this.webSettings.isNightMode() ? Theme.DARK : Theme.LIGHT).title(R.string.setting_adblock_clear_title).content(R.string.setting_adblock_clear_msg).negativeText(R.string.cancel).positiveText(R.string.confirm).onAny(this::onClearConfirmed).show();
        }
    }

    /**
     * Works like the about screen's theming, but a null theme is tolerated and falls to the
     * default branch. The default branch also resets the toolbar background. Both the info block
     * and the card are recolored in each branch.
     */
    private void applyTheme(boolean isNight) {
        this.titleView.setActivated(isNight);
        if (isNight) {
            StatusBarUtils.setStatusBarDark(this, true);
            this.toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            this.rootLayout.setBackgroundResource(R.color.content_bg_night);
            int cardColor = ColorResolver.getColor(this.appContext, R.color.public_settings_card_color_night);
            this.adblockInfoLayout.setBackgroundColor(cardColor);
            this.cardLayout.setBackgroundColor(cardColor);
            this.titleView.setTextColor(this.primaryTextColorNight);
            this.adblockTitle.setTextColor(this.primaryTextColorNight);
            this.powerfulAdblockTitle.setTextColor(this.primaryTextColorNight);
            this.adblockHintTitle.setTextColor(this.primaryTextColorNight);
            this.markAdTitle.setTextColor(this.primaryTextColorNight);
            this.whiteListTitle.setTextColor(this.primaryTextColorNight);
            return;
        }
        ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
        if (themeInfo != null && !themeInfo.isDefault() && !themeInfo.getUserAdd()) {
            StatusBarUtils.setStatusBarWithColor(this, false, themeInfo.getStatusBarColor());
            this.toolbar.setBackgroundColor(themeInfo.getToolbarColor());
            this.rootLayout.setBackground(themeInfo.getThemeDrawable(this.appContext));
            int transparentColor = ColorResolver.getColor(this.appContext, R.color.transparent);
            this.adblockInfoLayout.setBackgroundColor(transparentColor);
            this.cardLayout.setBackgroundColor(transparentColor);
            int defaultTextColor = themeInfo.getDefaultTextColor();
            // 0 is treated as "no override", which keeps the layout text colors.
            if (defaultTextColor != 0) {
                ViewTextColorUtils.setTextColorRecursive(this.rootLayout, defaultTextColor);
                return;
            }
            return;
        }
        StatusBarUtils.setStatusBarDark(this, false);
        this.toolbar.setBackgroundResource(R.drawable.toolbar_bg);
        this.rootLayout.setBackgroundResource(R.color.content_bg_gray);
        int cardColor = ColorResolver.getColor(this.appContext, R.color.public_settings_card_color);
        this.adblockInfoLayout.setBackgroundColor(cardColor);
        this.cardLayout.setBackgroundColor(cardColor);
    }

    /**
     * onAny delivers every dialog button here, so only the positive choice resets the stored count
     * and refreshes the view; cancel or any other button leaves everything unchanged.
     */
    public final void onClearConfirmed(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            this.webSettings.setAdBlockCount(0L);
            updateBlockedCount();
            // Tells the caller that the counter was cleared.
            setResult(RESULT_OK);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adblock_settings;
    }

    /**
     * The order is required. nightMode and webSettings are needed by the init methods, listeners
     * come after the initial switch states, and the theme is applied last once every view is
     * bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.nightMode = getIntent().getBooleanExtra("nightMode", false);
        this.webSettings = WebSettingsManager.getInstance().getWebSettings();
        initViews();
        initTitleBar();
        initAdblockSwitch();
        initPowerfulAdblock();
        initAdblockHint();
        updateBlockedCount();
        initMarkAd();
        initWhiteList();
        initListeners();
        applyTheme(this.nightMode);
    }

    public final void initWhiteList() {
        this.whiteListTitle.setText(R.string.setting_adblock_white_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row taps only flip the switch; the resulting onCheckedChanged call does the saving. Rows
     * disabled in initAdblockSwitch or onCheckedChanged do not deliver clicks, so their switches
     * cannot be flipped from the row while ad blocking is off.
     */
    @Override
    public void onClick(View view) {
        if (view == this.adblockLayout) {
            this.adblockSwitch.setChecked(!this.adblockSwitch.isChecked());
        } else if (view == this.powerfulAdblockLayout) {
            this.powerfulAdblockSwitch.setChecked(!this.powerfulAdblockSwitch.isChecked());
        } else if (view == this.adblockHintLayout) {
            this.adblockHintSwitch.setChecked(!this.adblockHintSwitch.isChecked());
        } else if (view == this.markAdLayout) {
            AdblockMarkedActivity.start(this, this.nightMode);
        } else if (view == this.whiteListLayout) {
            AdblockWhiteListActivity.start(this, this.nightMode);
        }
    }

    public final void initAdblockHint() {
        this.adblockHintTitle.setText(R.string.setting_adblock_hint);
        this.adblockHintSwitch.setChecked(this.webSettings.isAdBlockHint());
    }

    /**
     * Runs both for direct taps on a switch and for setChecked calls from onClick. Turning the
     * master switch off disables the dependent controls but keeps their checked states and stored
     * values, so they come back unchanged when it is turned on again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == this.adblockSwitch) {
            this.webSettings.setAdBlock(isChecked);
            this.powerfulAdblockLayout.setEnabled(isChecked);
            this.powerfulAdblockSwitch.setEnabled(isChecked);
            this.adblockHintLayout.setEnabled(isChecked);
            this.adblockHintSwitch.setEnabled(isChecked);
        } else if (buttonView == this.powerfulAdblockSwitch) {
            this.webSettings.setPowerAdBlock(isChecked);
        } else if (buttonView == this.adblockHintSwitch) {
            this.webSettings.setAdBlockHint(isChecked);
        }
    }
}
