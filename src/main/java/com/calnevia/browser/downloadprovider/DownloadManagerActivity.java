/*
 * Hosts a two-tab screen whose pages are a downloaded-files fragment and an offline-page fragment,
 * each built with the night-mode flag read from the launching intent. onCreate reads the intent
 * extras, then finds the views, wires the toolbar, builds the pager and applies the theme in that
 * order, because every later step uses views bound by findViews. The title view closes the screen
 * and the done view opens download settings. A denied storage request with code 2 brings up a
 * permission dialog. setScrollEnabled lets other code freeze paging and tab switching together.
 */
package com.calnevia.browser.downloadprovider;

import compat.ColorResolver;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.downloadprovider.downloaded.DownloadedFragment;
import com.calnevia.browser.downloadprovider.offline.OfflinePageFragment;
import com.calnevia.commonview.base.BaseSwipeBackActivity;
import com.calnevia.commonview.viewpager.NoScrollViewPager;

import app.container.AppContainer;

import app.resource.BarDrawableIds;
import app.resource.ContentDrawableIds;
import app.resource.LayoutRes;
import com.calnevia.browser.plus.R;
import app.resource.IdRes;

import app.download2.DownloadLauncher;

import app.util.ViewTextColorUtils;
import app.util.DensityUtils;
import app.util.StatusBarUtils;

import app.permission.PermissionHelper;

public class DownloadManagerActivity extends BaseSwipeBackActivity implements ViewPager.OnPageChangeListener {

    /**
     * Read once from the "nightMode" extra in onCreate and passed to the pager adapter, the
     * toolbar and the settings launcher; onNewIntent does not read it again.
     */
    public boolean nightMode;
    /**
     * Called with the launch intent from onCreate and with each later intent from onNewIntent; the
     * body does nothing with it.
     */
    public final void handleIntent(Intent intent) {
    }
    public DownloadPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public TextView titleView;
    public TextView doneView;
    public View toolbar;
    public NoScrollViewPager viewPager;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_downloadmanager;

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        Intent intent = getIntent();
        nightMode = intent.getBooleanExtra("nightMode", false);
        // -1 is the fallback when the extra is absent, and it fails the range check below, leaving
        // the pager on its first page.
        int selectedPage = intent.getIntExtra("selectedPage", -1);

        findViews();
        setupToolbar();
        setupViewPager();
        applyTheme(nightMode);


        // Values outside 0 to 2 are ignored, so a missing or negative extra keeps the default
        // page.
        if (selectedPage >= 0 && selectedPage < 3) {
            viewPager.setCurrentItem(selectedPage);
        }


        handleIntent(getIntent());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This passes the same listener that setupViewPager registered with addOnPageChangeListener(this).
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
        // Nothing to do when every requested permission was granted; otherwise only request code 2
        // gets the storage dialog, and other denied codes are ignored.
        if (PermissionHelper.allGranted(grantResults)) {
            return;
        }
        if (requestCode == 2) {
            PermissionHelper.showStoragePermissionDialog(this, nightMode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupViewPager() {
        // Reads nightMode, so onCreate must set the flag before this call; page titles are
        // resolved through the application context.
        pagerAdapter = new DownloadPagerAdapter(getApplicationContext(), getSupportFragmentManager(), nightMode);

        viewPager.setAdapter(pagerAdapter);
        // Takes tab labels from the adapter's getPageTitle, which is why the adapter is set first.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 is above the two pages, so both fragments stay created while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    private void setupToolbar() {
        // One listener serves both views; onToolbarClick tells them apart by identity.
        View.OnClickListener listener = view -> DownloadManagerActivity.this.onToolbarClick(view);
        titleView.setOnClickListener(listener);
        doneView.setVisibility(View.VISIBLE);
        int size;
        // The icon is sized to a 24 dp square in pixels before it is placed at the right end of
        // the done view, because setCompoundDrawables draws nothing without bounds.
        Drawable drawable = ColorResolver.getDrawable(appContext, BarDrawableIds.toolbar_more_selector);
        size = DensityUtils.dp2px(appContext, 24.0f);
        drawable.setBounds(0, 0, size, size);
        doneView.setCompoundDrawables(null, null, drawable, null);
        doneView.setOnClickListener(listener);
        // The activated state mirrors night mode, which state-based drawables such as the more
        // selector can react to.
        doneView.setActivated(nightMode);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    private void findViews() {
        toolbar = findViewById(IdRes.toolbar);
        titleView = findViewById(IdRes.title);
        doneView = findViewById(IdRes.done);
        tabLayout = findViewById(IdRes.tablayout);
        viewPager = findViewById(IdRes.viewpager);
    }

    /**
     * Compares the clicked view with the stored references: the title finishes the screen, the
     * done view opens download settings with the current night flag, and any other view does
     * nothing.
     */
    public final void onToolbarClick(View view) {
        if (view == titleView) {
            finish();
        } else if (view == doneView) {
            DownloadLauncher.startDownloadSettings(this, nightMode);
        }
    }
    /**
     * Fixed two-page adapter. FragmentPagerAdapter calls getItem only when a page's fragment is
     * not already held by the fragment manager, so each page's fragment is built once and keeps
     * the night flag it was given.
     */
    public static class DownloadPagerAdapter extends FragmentPagerAdapter {
        public final Context context;
        public final boolean nightMode;

        public DownloadPagerAdapter(Context context, FragmentManager fm, boolean nightMode) {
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
            // Position 1 and any other position both map to the offline page title.
            switch (position) {
                case 0:
                    return context.getString(R.string.download);
                case 1:
                    return context.getString(R.string.offline_page);
                default:
                    return context.getString(R.string.offline_page);
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return DownloadedFragment.newInstance(nightMode);
                case 1:
                default:
                    return OfflinePageFragment.newInstance(nightMode);
            }
        }
    }

    /**
     * Night mode uses fixed night drawables and primaryTextColorNight from the base class.
     * Otherwise a theme that exists, is not the default and was not added by the user supplies the
     * status bar, toolbar and background; any other case falls back to the default day drawables.
     */
    public void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(BarDrawableIds.toolbar_bg_night);
            viewPager.setBackgroundResource(ContentDrawableIds.content_bg_night);
            titleView.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (themeInfo != null && !themeInfo.isDefault() && !themeInfo.getUserAdd()) {
                StatusBarUtils.setStatusBarWithColor(this, false, themeInfo.getStatusBarColor());
                toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                viewPager.setBackground(themeInfo.getThemeDrawable(this.appContext));
                int textColor = themeInfo.getDefaultTextColor();
                // Zero means the theme sets no text color, so the title and tab text keep their
                // current colors.
                if (textColor != 0) {
                    titleView.setTextColor(textColor);
                    ViewTextColorUtils.setTextColorRecursive(tabLayout, textColor);
                }
            } else {
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(BarDrawableIds.toolbar_bg);
                viewPager.setBackgroundResource(ContentDrawableIds.content_bg);
            }
        }
    }

    /**
     * Turns off both swiping in the pager and taps on each tab. The tab views are reached on the
     * assumption that the TabLayout's first child is a LinearLayout strip; if that cast or lookup
     * throws, the error is printed and the pager and layout flags already set still hold.
     */
    public void setScrollEnabled(boolean enabled) {
        viewPager.setCanScroll(enabled);
        tabLayout.setEnabled(enabled);
        try {
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View childAt = tabStrip.getChildAt(i);
                if (childAt != null) {
                    childAt.setEnabled(enabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
