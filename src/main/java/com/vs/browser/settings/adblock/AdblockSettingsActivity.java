/*
 * Ad-block settings screen. Three switch rows write their values into the shared IWebSettings, two
 * link rows open the marked-sites and whitelist screens, and a help icon opens a confirmation
 * dialog. onCreate takes the settings object first, binds the views, sets each switch and label
 * from the stored values, then attaches listeners and applies the theme. A tap on a row flips its
 * switch, and the switch change then goes through onCheckedChanged to store the value. The static
 * getWebSettings and refreshSummary give code outside the class access to the settings object and
 * the cache summary.
 */
package com.vs.browser.settings.adblock;

import app.browser.core.BrowserCore;
import app.browser.common.util.DisplayUtils;
import app.common.util.StatusBarHelper;
import app.common.util.ThemeUtils;
import app.browser.core.data.ThemeManager;
import app.settings.adblock.AdblockClearListener;
import compat.core.content.ColorUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.vs.browser.core.impl.settings.IWebSettings;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;

import me.zhanghai.android.materialprogressbar.R;

public class AdblockSettingsActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public TextView titleView;
    public View contentLayout;
    public View toolbar;

    public ToggleButton adblockSwitch;
    public ToggleButton switchTwo;
    public ToggleButton switchThree;
    public TextView helpView;
    public IWebSettings webSettings;
    public RelativeLayout containerLayout;
    public LinearLayout sectionLayout;
    public TextView cacheSummaryView;
    public boolean nightMode;
    public View rowOne;
    public TextView titleRowOne;
    public View rowTwo;
    public TextView titleRowTwo;
    public View rowThree;
    public TextView titleRowThree;
    public View rowFour;
    public TextView titleRowFour;
    public View rowFive;
    public TextView titleRowFive;


    public static void start(Context ctx, boolean nightmode) {
        Intent intent = new Intent(ctx, AdblockSettingsActivity.class);
        intent.putExtra("nightMode", nightmode);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the init methods below, because each one reads its starting value
        // from webSettings.
        webSettings = BrowserCore.getInstance().getWebSettings();
        bindViews();
        initSwitchThree();
        initAdblockSwitch();
        initSwitchTwo();
        initHeader();
        updateSummary();
        initTitleRowFour();
        initTitleRowFive();
        // Listeners are attached only after every switch has its starting state. That way the
        // setChecked calls above do not trigger onCheckedChanged and write the stored values back.
        bindClickListeners();
        // Kept in a field because onClick passes it on when it opens the child screens.
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        applyTheme(nightMode);
    }

    /**
     * The choice is the same three-way one as on the other settings screens. In every branch,
     * containerLayout and sectionLayout get the same background colour, and text is recoloured
     * only when a custom theme gives a non-zero default text colour.
     */
    public final void applyTheme(boolean isNightMode) {
        if (isNightMode) {
            StatusBarHelper.setStatusBar(this, true);
            toolbar.setBackgroundResource(R.drawable.layer_default_title_night_bg);
            contentLayout.setBackgroundResource(R.color.amountes_color_night);
            int bgColor = ColorUtils.getColor(appContext, R.color.night_goto_bg_color);
            containerLayout.setBackgroundColor(bgColor);
            sectionLayout.setBackgroundColor(bgColor);
        } else {
            ThemeInfo info = ThemeManager.getInstance().getThemeStore().getCurrentTheme();
            if (info == null || info.isDefault() || info.getUserAdd()) {
                StatusBarHelper.setStatusBar(this, false);
                toolbar.setBackgroundResource(R.drawable.layer_default_title_bg);
                contentLayout.setBackgroundResource(R.color.amountes_color);
                int bgColor = ColorUtils.getColor(appContext, R.color.goto_bg_color);
                containerLayout.setBackgroundColor(bgColor);
                sectionLayout.setBackgroundColor(bgColor);
            } else {
                StatusBarHelper.setStatusBar(this, false, info.getStatusBarColor());
                toolbar.setBackgroundColor(info.getToolbarColor());
                contentLayout.setBackground(info.getThemeDrawable(appContext));
                int bgColor = ColorUtils.getColor(appContext, R.color.theme_goto_bg_color);
                containerLayout.setBackgroundColor(bgColor);
                sectionLayout.setBackgroundColor(bgColor);
                int defaultTextColor = info.getDefaultTextColor();
                if (defaultTextColor != 0) {
                    ThemeUtils.applyTextColor(contentLayout, defaultTextColor);
                }
            }
        }
    }

    /**
     * The first switch starts from webSettings.isNightMode(). When that is false, rows two and
     * three and their switches are disabled, so they cannot be changed until the first switch is
     * turned on.
     */
    public final void initAdblockSwitch() {
        boolean enabled = webSettings.isNightMode();
        titleRowOne.setText(R.string.action_ad_block);
        adblockSwitch.setChecked(enabled);

        if (!enabled) {
            rowTwo.setEnabled(false);
            switchTwo.setEnabled(false);
            rowThree.setEnabled(false);
            switchThree.setEnabled(false);
        }
    }

    public final void initHeader() {
        titleRowThree.setText(R.string.action_whitelist);
        // The third switch starts from webSettings.isSupportZoom().
        boolean saveData = webSettings.isSupportZoom();
        switchThree.setChecked(saveData);
    }


    public final void initTitleRowFour() {
        titleRowFour.setText(R.string.report_marked_sites);
    }

    public final void bindClickListeners() {
        rowOne.setOnClickListener(this);
        adblockSwitch.setOnCheckedChangeListener(this);
        rowTwo.setOnClickListener(this);
        switchTwo.setOnCheckedChangeListener(this);
        rowThree.setOnClickListener(this);
        switchThree.setOnCheckedChangeListener(this);
        rowFour.setOnClickListener(this);
        rowFive.setOnClickListener(this);
    }

    public final void initSwitchTwo() {
        titleRowTwo.setText(R.string.action_hide_blocked_elements);
        // The second switch starts from webSettings.isJavaScriptEnabled().
        boolean hide = webSettings.isJavaScriptEnabled();
        switchTwo.setChecked(hide);
    }

    public final void initSwitchThree() {
        titleView.setText(R.string.action_ad_block);
        // This listener is attached to titleView, so the view it receives is titleView and a tap
        // closes the screen.
        titleView.setOnClickListener(v -> {
            if (v == titleView) {
                finish();
            } else if (v == helpView) {
                // The dialog uses the dark theme when webSettings.isSavePassword() is true and the
                // light theme otherwise. It gets the clear-history strings and an
                // AdblockClearListener holding this activity.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.theme(webSettings.isSavePassword() ? Theme.DARK : Theme.LIGHT);
                builder.O00000oo(R.string.clear_history);
                builder.O000000o(R.string.cleared_history_message);
                builder.O00000o0(R.string.title_apply);
                builder.O00000oO(R.string.title_cancel);
                builder.O000000o(new AdblockClearListener(this));
                builder.O00000o();

            }
        });

        helpView.setVisibility(View.VISIBLE);
        Drawable drawable = ColorUtils.getDrawable(appContext, 2131624058);
        // 24 dp is converted to pixels, for example 48 px at density 2.0. setBounds is required
        // because setCompoundDrawables uses the drawable's bounds exactly as they are set.
        int size = DisplayUtils.dpToPx(appContext, 24.0F);
        drawable.setBounds(0, 0, size, size);
        helpView.setCompoundDrawables(null, null, drawable, null);
        // Attached to helpView, so a tap takes the helpView branch and builds the confirmation
        // dialog.
        helpView.setOnClickListener(v -> {
            if (v == titleView) {
                finish();
            } else if (v == helpView) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.theme(webSettings.isSavePassword() ? Theme.DARK : Theme.LIGHT);
                builder.O00000oo(R.string.clear_history);
                builder.O000000o(R.string.cleared_history_message);
                builder.O00000o0(R.string.title_apply);
                builder.O00000oO(R.string.title_cancel);
                builder.O000000o(new AdblockClearListener(this));
                builder.O00000o();

            }
        });
    }

    /**
     * Rows one to three each reuse the title and switch_button ids, so their children are looked
     * up inside each row. A single activity-wide lookup would keep returning the first row's
     * views.
     */
    public final void bindViews() {
        contentLayout = findViewById(R.id.content_layout);
        toolbar = findViewById(R.id.search_input_bar);
        titleView = findViewById(R.id.title);
        helpView = (TextView) findViewById(2131296506);
        containerLayout = (RelativeLayout) contentLayout.findViewById(R.id.view_result_root);
        cacheSummaryView = (TextView) contentLayout.findViewById(R.id.cache_summary);
        sectionLayout = (LinearLayout) contentLayout.findViewById(R.id.section_layout);
        rowOne = findViewById(R.id.row_one);
        titleRowOne = rowOne.findViewById(R.id.title);
        adblockSwitch = rowOne.findViewById(R.id.switch_button);
        rowTwo = findViewById(R.id.row_two);
        titleRowTwo = rowTwo.findViewById(R.id.title);
        switchTwo = rowTwo.findViewById(R.id.switch_button);
        rowThree = findViewById(R.id.row_three);
        titleRowThree = rowThree.findViewById(R.id.title);
        switchThree = rowThree.findViewById(R.id.switch_button);
        rowFour = contentLayout.findViewById(R.id.row_four);
        titleRowFour = rowFour.findViewById(R.id.title);
        rowFive = contentLayout.findViewById(R.id.row_five);
        titleRowFive = rowFive.findViewById(R.id.title);
    }

    public final void initTitleRowFive() {
        titleRowFive.setText(R.string.title_hyperlink_auditing);
    }

    public final void updateSummary() {
        // Concatenating with "" turns the value into plain decimal text with no unit, so 50 shows
        // as "50".
        cacheSummaryView.setText("" + webSettings.getCacheMaxSize());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adblock;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch stores into one setter: the first into setAllowContentAccess, the second
        // into setDomStorageEnabled and the third into setJavaScriptCanOpenWindows.
        if (buttonView == adblockSwitch) {
            webSettings.setAllowContentAccess(isChecked);
            // The other two options only apply while adblock is on
            rowTwo.setEnabled(isChecked);
            switchTwo.setEnabled(isChecked);
            rowThree.setEnabled(isChecked);
            switchThree.setEnabled(isChecked);

        } else if (buttonView == switchTwo) {
            webSettings.setDomStorageEnabled(isChecked);

        } else if (buttonView == switchThree) {
            webSettings.setJavaScriptCanOpenWindows(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rowOne) {
            // Flipping the switch with setChecked fires onCheckedChanged, so a row tap is stored
            // the same way as a tap on the switch itself. Rows two and three get no taps while
            // they are disabled.
            adblockSwitch.setChecked(!adblockSwitch.isChecked());
        } else if (v == rowTwo) {
            switchTwo.setChecked(!switchTwo.isChecked());
        } else if (v == rowThree) {
            switchThree.setChecked(!switchThree.isChecked());
        } else {
            if (v == rowFour) {
                // Passes on the night-mode flag this screen was opened with, so the child screen
                // uses matching colours.
                AdblockMarkedActivity.start(this, nightMode);
            } else if (v == rowFive) {
                AdblockWhiteListActivity.start(this, nightMode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets code outside the class reach the settings object of a given activity.
     */
    public static IWebSettings getWebSettings(AdblockSettingsActivity a) {
        return a.webSettings;
    }

    /**
     * Lets outside code redraw the cache summary, for example after a setting changes.
     */
    public static void refreshSummary(AdblockSettingsActivity a) {
        a.updateSummary();
    }
}
