/*
 * Settings screen that lets the user show or hide the most-visited card on the home view. onCreate
 * looks up the views, themes them from a night-mode intent extra or the current theme, sets the
 * switch from stored settings and only then attaches listeners. Toggling the switch, or tapping
 * its row, saves the setting and posts an event on the app's event bus. Tapping the title closes
 * the screen.
 */
package com.vs.browser.ui.homeview.managecards;

import app.browser.base.event.BrowserEvent;
import app.browser.base.event.EventBus;
import app.browser.base.util.StatusBarHelper;
import app.browser.core.service.AppServices;
import app.res.main.R;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;

public class ManageCardsActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public View rootView;
    public View toolbar;
    public TextView titleView;
    public LinearLayout cardContainer;
    public View mostVisitLayout;
    public TextView mostVisitTitle;
    public SwitchMaterial toggleSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_cards;
    }

    /**
     * There are three cases: night mode, the default or a user-added theme, and any other theme.
     * In the last case the theme supplies the status bar color, toolbar color and background
     * drawable. The card container is made transparent so that drawable shows through.
     */
    public void applyTheme(boolean nightMode) {
        int bgColor;
        if (nightMode) {
            StatusBarHelper.setLightStatusBar(this, true);
            rootView.setBackgroundResource(R.color.content_bg_night);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            bgColor = ContextCompat.getColor(context, R.color.black_1d252d);
        } else {
            ThemeInfo theme = AppServices.getInstance().getThemeManager().getCurrentTheme();
            if (theme == null || theme.isDefault() || theme.getUserAdd()) {
                StatusBarHelper.setLightStatusBar(this, false);
                rootView.setBackgroundResource(R.color.content_bg);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                bgColor = ContextCompat.getColor(context, R.color.white);
            } else {
                StatusBarHelper.setStatusBarColor(this, false, theme.getStatusBarColor());
                toolbar.setBackgroundColor(theme.getToolbarColor());
                rootView.setBackground(theme.getThemeDrawable(context));
                bgColor = ContextCompat.getColor(context, R.color.transparent);
            }
        }
        cardContainer.setBackgroundColor(bgColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before applyTheme and initSwitchState use them.
        initViews();
        boolean nightMode = getIntent().getBooleanExtra("nightMode", false);
        applyTheme(nightMode);
        // The switch is set before listeners are attached, so its initial state neither saves the
        // setting again nor posts an event.
        initSwitchState();
        setListeners();
    }

    public final void initViews() {
        rootView = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        titleView.setText(R.string.home_manage_cards);
        // Searched within rootView only.
        cardContainer = (LinearLayout) rootView.findViewById(R.id.cardview_general);

        mostVisitLayout = findViewById(R.id.most_visit_layout);
        // This title is searched inside the card row, so it is a different view from the toolbar
        // title found by the activity-wide lookup above.
        mostVisitTitle = mostVisitLayout.findViewById(R.id.title);
        toggleSwitch = mostVisitLayout.findViewById(R.id.toggle);
    }

    public final void initSwitchState() {
        mostVisitTitle.setText(R.string.home_most_visit);
        boolean enabled = AppServices.getInstance().getSettings().isMostVisitShown();
        toggleSwitch.setChecked(enabled);
    }

    public final void setListeners() {
        titleView.setOnClickListener(this);
        mostVisitLayout.setOnClickListener(this);
        toggleSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == toggleSwitch) {
            AppServices.getInstance().getSettings().setMostVisitShown(isChecked);
            // Notifies subscribers on the event bus that the setting has changed.
            EventBus.getInstance().post(new BrowserEvent(262));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleView) {
            finish();
            return;
        }

        if (v == mostVisitLayout) {
            // Flipping the switch fires onCheckedChanged, so a tap on the row saves the setting by
            // the same path as the switch itself.
            toggleSwitch.setChecked(!toggleSwitch.isChecked());
        }
    }

}
