/*
 * Shows a settings screen where the user picks one of six bottom bar layouts, each previewed by a
 * live bottom bar inside a clickable frame with a check indicator. onCreate fetches the shared
 * settings store, binds views, wires click handling, marks the stored mode's indicator, then
 * themes the screen from the night-mode flag that start passes in. A tap on a frame hides every
 * indicator, shows its own, writes the matching mode number from 0 to 5 to the settings store and
 * posts an event with code 257. Tapping the title closes the screen.
 */
package com.vs.browser.settings.bottombar;

import app.common.util.StatusBarHelper;
import app.common.util.ThemeUtils;
import app.core.data.theme.ThemeManager;
import app.settings.SettingsStore;
import app.core.base.event.BookmarkEditEvent;
import app.core.base.event.EventBus;
import shared.ui.color.ColorUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vs.browser.database.ThemeInfo;
import com.vs.browser.ui.bottombar.StandardBottombar1;
import com.vs.browser.ui.bottombar.StandardBottombar2;
import com.vs.browser.ui.bottombar.StandardBottombar3;
import com.vs.browser.ui.bottombar.UrlBottombar1;
import com.vs.browser.ui.bottombar.UrlBottombar2;
import com.vs.browser.ui.bottombar.UrlBottombar3;
import com.vs.commonview.base.BaseSwipeBackActivity;

import me.zhanghai.android.materialprogressbar.R;

public class BottomSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener{
    public View contentView, toolbar;
    /**
     * Settings store read for the current bottom bar mode and written on each frame tap; it is
     * null until onCreate assigns it.
     */
    public SettingsStore tabController;

    public FrameLayout defaultTab;
    public StandardBottombar1 standardBottombar1;
    public FrameLayout standardTab1;
    public StandardBottombar2 standardBottombar2;
    public FrameLayout standardTab2;
    public StandardBottombar3 standardBottombar3;
    public FrameLayout standardTab3;
    public UrlBottombar1 urlBottombar1;
    public FrameLayout urlTab1;
    public UrlBottombar2 urlBottombar2;
    public FrameLayout urlTab2;
    public UrlBottombar3 urlBottombar3;
    /**
     * After showSelectedIndicator or any frame tap, exactly one of these six indicators is
     * visible.
     */
    public ImageView defaultIndicator, standardIndicator1, standardIndicator2, urlIndicator1, urlIndicator2, urlIndicator3;
    public TextView titleView; //top bar title

    /**
     * The flag travels as the "nightMode" extra, which onCreate reads back with a default of
     * false.
     */
    public static void start(Context context, boolean isNightMode){
        Intent intent = new Intent(context, BottomSettingActivity.class);
        intent.putExtra("nightMode", isNightMode);
        context.startActivity(intent);
    }

    /**
     * Picks one of three looks: night uses fixed resources, day with a custom theme uses that
     * theme's colors and drawable, and any other day case uses a plain background resource.
     */
    public final void applyNightMode(boolean isNight){
        if (isNight) {
            StatusBarHelper.setLightStatusBar(this, true);
            toolbar.setBackgroundResource(2131231063);
            contentView.setBackgroundResource(2131099726);
        } else {
            ThemeInfo theme = ThemeManager.getInstance().getSettings().getTheme();
            // Only a theme that exists, is not the default and was not added by the user takes
            // this branch; a null theme falls to the plain branch.
            if (theme != null && !theme.isDefault() && !theme.getUserAdd()) {
                StatusBarHelper.setStatusBarColor(this, false, theme.getStatusBarColor());
                toolbar.setBackgroundColor(theme.getToolbarColor());
                contentView.setBackground(theme.getThemeDrawable(appContext));
                ColorUtils.setColor(appContext, 2131099953);
                int textColor = theme.getDefaultTextColor();
                // A text color of 0 means the theme gives none, so the existing text tint is left
                // alone.
                if (textColor != 0) ThemeUtils.setTint(contentView, textColor);
            } else {
                contentView.setBackgroundResource(2131099725);
                StatusBarHelper.setLightStatusBar(this, false);
                ColorUtils.setColor(appContext, 2131099954);
            }

        }

        // Runs after whichever branch was taken, so every preview bar follows the same night flag;
        // the bars must already be bound by bindViews or these calls hit null fields.
        standardBottombar1.updateToolbarTheme(false, isNight, false);
        standardBottombar2.updateToolbarTheme(false, isNight, false);
        standardBottombar3.updateToolbarTheme(false, isNight, false);
        urlBottombar1.updateToolbarTheme(false, isNight, false);
        urlBottombar2.updateToolbarTheme(false, isNight, false);
        urlBottombar3.updateToolbarTheme(false, isNight, false);
    }

    /**
     * GONE also removes the indicator from layout, so callers show exactly one indicator right
     * after this.
     */
    public final void hideIndicators(){
        defaultIndicator.setVisibility(View.GONE);
        standardIndicator1.setVisibility(View.GONE);
        standardIndicator2.setVisibility(View.GONE);
        urlIndicator1.setVisibility(View.GONE);
        urlIndicator2.setVisibility(View.GONE);
        urlIndicator3.setVisibility(View.GONE);
    }

    /**
     * Maps the stored mode to its indicator: 1 to standardIndicator1 through 5 to urlIndicator3,
     * while 0 or any other value, such as 7, falls to defaultIndicator.
     */
    public final void showSelectedIndicator(){
        hideIndicators();
        View selected;
        switch (tabController.getBottomBarMode()){
            case 1: selected = standardIndicator1;
            break;
            case 2: selected = standardIndicator2;
            break;
            case 3: selected = urlIndicator1;
            break;
            case 4: selected = urlIndicator2;
            break;
            case 5: selected = urlIndicator3;
            break;
            default: selected = defaultIndicator;
        }
        selected.setVisibility(View.VISIBLE);

    }

    /**
     * Must run before every other method here, since they all dereference these fields.
     */
    public final void bindViews(){
        contentView = findViewById(2131296809);
        toolbar = findViewById(2131297017);
        titleView = (TextView) findViewById(R.id.title);
        defaultTab = (FrameLayout)findViewById(2131296365);
        standardBottombar1 = (StandardBottombar1)findViewById(2131296364);
        defaultIndicator = (ImageView)findViewById(2131296366);
        standardTab1 = (FrameLayout)findViewById(2131296369);
        standardBottombar2 = (StandardBottombar2)findViewById(2131296368);
        standardIndicator1 = (ImageView)findViewById(2131296370);
        standardTab2 = (FrameLayout)findViewById(2131296373);
        standardBottombar3 = (StandardBottombar3)findViewById(2131296372);
        standardIndicator2 = (ImageView)findViewById(2131296374);
        standardTab3 = (FrameLayout)findViewById(2131296377);
        urlBottombar1 = (UrlBottombar1)findViewById(2131296376);
        urlIndicator1 = (ImageView)findViewById(2131296378);
        urlTab1 = (FrameLayout)findViewById(2131296380);
        urlBottombar2 = (UrlBottombar2)findViewById(2131296379);
        urlIndicator2 = (ImageView)findViewById(2131296381);
        urlTab2 = (FrameLayout)findViewById(2131296383);
        urlBottombar3 = (UrlBottombar3)findViewById(2131296382);
        urlIndicator3 = (ImageView)findViewById(2131296384);
    }

    /**
     * Registering this activity as the title's click listener lets onClick treat a title tap as a
     * request to close the screen.
     */
    public final void initTitle(){
        titleView.setText(2131820955);
        titleView.setOnClickListener(this);
    }

    /**
     * The preview bars' own click listeners are cleared before this activity becomes the listener
     * of the six frames that hold them.
     */
    public final void setListeners(){
        standardBottombar1.clearClickListeners();
        standardBottombar2.clearClickListeners();
        standardBottombar3.clearClickListeners();
        urlBottombar1.clearClickListeners();
        urlBottombar2.clearClickListeners();
        urlBottombar3.clearClickListeners();

        defaultTab.setOnClickListener(this);
        standardTab1.setOnClickListener(this);
        standardTab2.setOnClickListener(this);
        standardTab3.setOnClickListener(this);
        urlTab1.setOnClickListener(this);
        urlTab2.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return 2131492899;
    }

    @Override
    public void onClick(View v) {
        // each tab stores its bottom bar mode and posts event 257 so the change is picked up
        if(v == titleView){
            this.finish();
        }else if(v == defaultTab){
            hideIndicators();
            defaultIndicator.setVisibility(View.VISIBLE);
            tabController.setBottomBarMode(0);
            EventBus.getDefault().post(new BookmarkEditEvent(257, null));
        }else if(v == standardTab1){
            hideIndicators();
            standardIndicator1.setVisibility(View.VISIBLE);
            tabController.setBottomBarMode(1);
            EventBus.getDefault().post(new BookmarkEditEvent(257, null));
        }else if(v == standardTab2){
            hideIndicators();
            standardIndicator2.setVisibility(View.VISIBLE);
            tabController.setBottomBarMode(2);
            EventBus.getDefault().post(new BookmarkEditEvent(257, null));
        }else if(v == standardTab3){
            hideIndicators();
            urlIndicator1.setVisibility(View.VISIBLE);
            tabController.setBottomBarMode(3);
            EventBus.getDefault().post(new BookmarkEditEvent(257, null));
        }else if(v == urlTab1){
            hideIndicators();
            urlIndicator2.setVisibility(View.VISIBLE);
            tabController.setBottomBarMode(4);
            EventBus.getDefault().post(new BookmarkEditEvent(257, null));
        }else if(v == urlTab2){
            hideIndicators();
            urlIndicator3.setVisibility(View.VISIBLE);
            tabController.setBottomBarMode(5);
            EventBus.getDefault().post(new BookmarkEditEvent(257, null));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before showSelectedIndicator, which reads the stored mode from it.
        tabController = ThemeManager.getInstance().getSettingsStore();

        // Order matters: views are bound before listeners, title and indicator use them, and
        // theming comes last because it touches the toolbar, content view and all preview bars.
        bindViews();
        setListeners();
        initTitle();
        showSelectedIndicator();

        // A launch without the extra, for example one not made through start, is treated as day
        // mode.
        boolean isNightMode = getIntent().getBooleanExtra("nightMode", false);
        applyNightMode(isNightMode);
    }
}
