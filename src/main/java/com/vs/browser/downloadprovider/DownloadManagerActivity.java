/*
 * Hosts a two-tab download manager screen: a toolbar whose title closes the screen and whose
 * trailing icon opens a more-menu, and a TabLayout bound to a pager whose adapter builds the
 * downloaded-files fragment and the offline-pages fragment. onCreate reads the nightMode and
 * selectedPage extras, then must run initViews before initToolbar, setupViewPager and applyTheme,
 * since those dereference the view fields it fills. The nightMode flag is shared by the toolbar,
 * the adapter's fragments, the more-menu and the permission dialog. While the pager is dragged or
 * settling, the activity's gesture support is switched off, and it is restored once the pager is
 * idle.
 */
package com.vs.browser.downloadprovider;

import core.browser.app.download.R;
import core.browser.app.download.downloaded.DownloadedFragment;
import core.browser.app.download.offline.OfflinePageFragment;
import core.browser.app.download.utils.DownloadHelper;
import core.browser.app.service.AppServices;
import core.browser.common.utils.DensityUtils;
import core.browser.common.utils.StatusBarUtils;
import core.browser.common.utils.TabLayoutUtils;
import core.browser.support.permission.PermissionHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;
import com.vs.commonview.viewpager.NoScrollViewPager;

public class DownloadManagerActivity extends BaseSwipeBackActivity implements ViewPager.OnPageChangeListener {

    public NoScrollViewPager viewPager;
    public TabLayout tabLayout;

    public TextView titleView;
    public TextView doneView;
    public View toolbar;

    public TabPagerAdapter pagerAdapter;

    /**
     * Read once from the launching intent in onCreate; onNewIntent does not update it.
     */
    public boolean nightMode;

    /**
     * Shared handler for both toolbar views, matched by identity: the title finishes the activity,
     * and the trailing view opens the more-menu themed by nightMode. Any other view is ignored.
     */
    private void handleClick(View widget) {
        if (widget == titleView) {
            finish();
        } else if (widget == doneView) {
            DownloadHelper.showMoreMenu(this, nightMode);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloadmanager;
    }

    public final void handleIntent(Intent intent) {

    }

    public final void initViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        doneView = (TextView) findViewById(R.id.done);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
    }

    public final void initToolbar() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(view);
            }
        };
        titleView.setOnClickListener(clickListener);
        doneView.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws with the drawable's existing bounds, so a 24dp square is set
        // first; without it the icon would have zero size.
        Drawable doneDrawable = ContextCompat.getDrawable(appContext, R.mipmap.toolbar_more_selector);
        int doneDrawableSize = DensityUtils.dpToPx(appContext, 24.0F);
        doneDrawable.setBounds(0, 0, doneDrawableSize, doneDrawableSize);
        doneView.setCompoundDrawables(null, null, doneDrawable, null);
        doneView.setOnClickListener(clickListener);
        doneView.setActivated(nightMode);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging and settling both turn the gesture off, and only the idle state turns it back
        // on, so it stays off for the whole page change.
        switch (state) {
            case NoScrollViewPager.SCROLL_STATE_DRAGGING:
                setGestureEnabled(false);
                break;
            case NoScrollViewPager.SCROLL_STATE_SETTLING:
                setGestureEnabled(false);
                break;
            case NoScrollViewPager.SCROLL_STATE_IDLE:
                setGestureEnabled(true);
                break;
        }
    }


    /**
     * Fixed two-page adapter: position 0 yields the downloaded list and every other position the
     * offline-page list, each created with the night-mode flag passed in here.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        public final Context context;
        public final boolean nightMode;

        public TabPagerAdapter(Context context, FragmentManager fm, boolean nightMode) {
            super(fm);
            this.context = context;
            this.nightMode = nightMode;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return context.getString(R.string.download);
            } else {
                return context.getString(R.string.offline_page);
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return DownloadedFragment.newInstance(nightMode);
            } else {
                return OfflinePageFragment.newInstance(nightMode);
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras are optional: nightMode defaults to false, and selectedPage defaults to -1,
        // which fails the range check below and leaves the pager on its first page.
        nightMode = intent.getBooleanExtra("nightMode", false);
        int selectedPage = intent.getIntExtra("selectedPage", -1);
        initViews();
        initToolbar();
        setupViewPager();
        applyTheme(nightMode);
        if (selectedPage >= 0 && selectedPage < 3) {
            viewPager.setCurrentItem(selectedPage);
        }
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in setupViewPager.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denied request with code 2 leads to the permission dialog; grants and other codes
        // do nothing here.
        if (!PermissionHelper.isGranted(grantResults)) {
            switch (requestCode) {
                case 2:
                    PermissionHelper.showPermissionDialog(this, nightMode);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void setupViewPager() {
        // The adapter gets the application context, which it uses only to load page title strings.
        pagerAdapter = new TabPagerAdapter(getApplicationContext(), getSupportFragmentManager(), nightMode);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 exceeds the two pages, so both fragments stay created once built instead of
        // being torn down when off screen.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Locks or unlocks paging and tab selection together. The tabs are reached as children of the
     * TabLayout's first child, cast to LinearLayout. Any exception from that walk is caught and
     * logged, leaving only the pager and TabLayout states changed.
     */
    public void setPagerEnabled(boolean enabled) {
        viewPager.setCanScroll(enabled);
        tabLayout.setEnabled(enabled);
        try {
            LinearLayout viewGroup = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view != null) {
                    view.setEnabled(enabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Three looks. Night mode uses fixed night resources. Otherwise, a current theme that is
     * neither default nor user-added supplies the status bar, toolbar, background and text colors.
     * Anything else, including no theme at all, falls back to the day resources.
     */
    public void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarUtils.setStatusBarDarkMode(this, true);
            toolbar.setBackgroundResource(R.mipmap.toolbar_bg_night);
            viewPager.setBackgroundResource(R.color.content_bg_night);
            titleView.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo themeInfo = AppServices.getInstance().getThemeManager().getCurrentTheme();
            if (null != themeInfo && null != themeInfo && !themeInfo.isDefault() && !themeInfo.getUserAdd()) {
                StatusBarUtils.setStatusBarDarkModeWithColor(this, false, themeInfo.getStatusBarColor());
                toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                viewPager.setBackground(themeInfo.getThemeDrawable(appContext));
                int color = themeInfo.getDefaultTextColor();
                // A default text color of 0 is treated as unset, so the title and tabs keep their
                // existing colors.
                if (color != 0) {
                    titleView.setTextColor(color);
                    TabLayoutUtils.setTabColors(tabLayout, color);
                }
            } else {
                StatusBarUtils.setStatusBarDarkMode(this, false);
                toolbar.setBackgroundResource(R.mipmap.toolbar_bg);
                viewPager.setBackgroundResource(R.color.content_bg);
            }
        }
    }

}
