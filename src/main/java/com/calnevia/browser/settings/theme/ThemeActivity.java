/*
 * Hosts the theme settings screen: a fixed two-page pager built by the nested adapter, a title
 * that closes the activity, and bar colors chosen from the night-mode flag or the current theme.
 * The night-mode flag is read from the launching intent once in onCreate. It is then handed to
 * both pages and to ThemePreviewActivity. The list and preview pages are reached only through
 * fragment-manager lookups, not through stored references. Back first leaves edit mode on the list
 * page before closing.
 */
package com.calnevia.browser.settings.theme;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.container.AppContainer;
import app.util.FileUtils;
import app.util.StatusBarUtils;
import app.util.ViewTextColorUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.commonview.base.BaseSwipeBackActivity;
import com.calnevia.commonview.viewpager.NoScrollViewPager;

import java.util.List;

/**
 * Two-page screen. Page 0 is the theme list (ThemeFragment) and page 1 is the picker
 * (WebBackgroundFragment). onActivityResult drives the pick, crop, preview and save chain for custom
 * image themes.
 */
public class ThemeActivity extends BaseSwipeBackActivity {

    public View appBar;
    public View toolbar;
    public TextView titleView;
    public TabLayout tabLayout;
    /**
     * Swiping is switched on and off through setCanScroll in setToolbarEditMode.
     */
    public NoScrollViewPager viewPager;
    public ThemePagerAdapter pagerAdapter;
    
    /**
     * Kept in a field so onDestroy removes the same listener instance that initViewPager added.
     */
    public ViewPager.OnPageChangeListener pageListener;
    
    /**
     * Read once from the launching intent in onCreate; false when the extra is absent.
     */
    public boolean nightMode;

    /**
     * The flag travels as the "nightMode" extra that onCreate reads back.
     */
    public static void start(Context context,boolean nightMode) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("nightMode", nightMode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_layout;
    }
    
    /**
     * A text color of 0 is treated as unset, so the title and tab labels keep their layout colors.
     * Any other value goes to the title and, through setTextColorRecursive, to the tab layout.
     */
    public final void applyTextColor(ThemeInfo theme) {
        int color = theme.getDefaultTextColor();
        if (color != 0) {
            titleView.setTextColor(color);
            ViewTextColorUtils.setTextColorRecursive(tabLayout, color);
        }
    }
    
    /**
     * Night mode always uses the stock dark resources. In day mode, a current theme that is
     * neither default nor user-added supplies the status bar, toolbar, tab, background and text
     * colors. A default, user-added or missing theme falls back to the stock light resources. With
     * update true the preview page is re-themed too; onCreate passes false because the pages
     * already get the flag through the adapter.
     */
    public void applyNightMode(boolean nightMode,boolean update){
        if (nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            
            toolbar.setBackgroundResource(R.drawable.title_bar_bg_dark);
            appBar.setBackgroundResource(R.color.theme_dialog_bg_dark);
            tabLayout.setBackgroundResource(R.color.normal_window_bg_dark);
            viewPager.setBackgroundResource(R.color.theme_dialog_bg_dark);
        } else {
            ThemeInfo theme = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (theme != null && !theme.isDefault() && !theme.getUserAdd()) {
                StatusBarUtils.setStatusBarWithColor(this, false, theme.getStatusBarColor());
                toolbar.setBackgroundColor(theme.getToolbarColor());
                appBar.setBackground(theme.getThemeDrawable(appContext));
                tabLayout.setBackgroundColor(theme.getToolbarColor());
                viewPager.setBackground(theme.getThemeDrawable(appContext));
                applyTextColor(theme);
            } else {
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(R.drawable.title_bar_bg);
                appBar.setBackgroundResource(R.color.theme_dialog_bg);
                tabLayout.setBackgroundResource(R.color.normal_window_bg);
                viewPager.setBackgroundResource(R.color.theme_dialog_bg_light);
            }
        }
        // Lookup and re-theming errors are caught and logged, so they do not stop this method
        // after the activity's own views are recolored.
        if (update) {
            try {
                WebBackgroundFragment previewFragment = findPreviewFragment();
                if (previewFragment != null) {
                    previewFragment.applyTheme(nightMode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles both swiping and tab taps. Disabling the TabLayout does not reach its tab views, so
     * each child of its first child, the tab strip, is toggled as well. The cast assumes that
     * strip is a LinearLayout, and any failure is only logged.
     */
    public void setToolbarEditMode(boolean enabled) {
        viewPager.setCanScroll(enabled);
        tabLayout.setEnabled(enabled);
        try {
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View child = tabStrip.getChildAt(i);
                if (child != null) {
                    child.setEnabled(enabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as backing out of a picker, the cropper or the preview, is
        // ignored.
        if (resultCode == RESULT_OK) {
            // Request 1: the picked image URI goes to the cropper, whose result returns under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            if (requestCode == 1) {
                Uri uri = data.getData();
                ImageUtils.cropImage(this, uri);
            } else if (requestCode == 2) {
                Uri sourceUri = data.getData();
                String uriPath = ImageUtils.saveUriToFile(appContext, sourceUri);
                if (!TextUtils.isEmpty(uriPath)) {
                    // The id is the decimal string of the path's hashCode; for example
                    // "a".hashCode() is 97, giving "97". The same path always yields the same id,
                    // and the value may be negative.
                    ThemeInfo theme = new ThemeInfo(null, "" + uriPath.hashCode(), "", "", "", "", "", uriPath,
                            "", true, true, "", "");
                    ThemeFragment fragment = findThemeFragment();
                    if (fragment != null) {
                        fragment.addTheme(theme);
                    }
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                try {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri uri = result.getUri();
                    String path = uri.getPath();
                    // Only a crop whose output file exists opens the preview. The URI string, not
                    // the file path, is passed as imagePath, and the preview's answer returns
                    // under request 3.
                    if (FileUtils.exists(path)) {
                        Intent intent = new Intent(this, ThemePreviewActivity.class);
                        intent.putExtra("nightMode", nightMode);
                        intent.putExtra("imagePath", uri.toString());
                        startActivityForResult(intent, 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {
                // preview result
                String imagePath = data.getStringExtra("imagePath");
                boolean lightMode = data.getBooleanExtra("lightMode", false);
                if (!TextUtils.isEmpty(imagePath)) {
                    // Light-mode controls get a white status bar color and dark ones get #596067.
                    // The same choice is stored as "1" or "0" in the next-to-last constructor
                    // argument.
                    String statusBarColor = lightMode ? "#ffffff" : "#596067";
                    ThemeInfo theme = new ThemeInfo(null, "" + imagePath.hashCode(), "", "", "", "", "",
                            imagePath, statusBarColor, true, true, lightMode ? "1" : "0", "");
                    ThemeFragment fragment = findThemeFragment();
                    if (fragment != null) {
                        fragment.addTheme(theme);
                    }
                    // Saved even when the list page is not found, so persisting the theme does not
                    // depend on the list being attached.
                    AppContainer.getInstance().getTheme().saveTheme(theme);
                }
            }
        }
    }

    /**
     * Scans the fragments attached to the activity's fragment manager and returns the first
     * ThemeFragment. Returns null when none is attached, and any exception during the lookup is
     * swallowed into null as well.
     */
    public final ThemeFragment findThemeFragment() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ThemeFragment) {
                        return (ThemeFragment) fragment;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * Returns the first attached WebBackgroundFragment. Returns null when none is attached or the
     * lookup throws.
     */
    public final WebBackgroundFragment findPreviewFragment() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof WebBackgroundFragment) {
                        return (WebBackgroundFragment) fragment;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Must run before the other init steps, which all dereference these fields.
     */
    public final void findViews() {
        appBar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
    }
    
    public final void initTitle() {
        titleView.setText(R.string.theme_title);
        // The title view doubles as the back control.
        titleView.setOnClickListener(v -> finish());
    }

    public final void initPlaceholder() {
    }

    public final void initViewPager() {
        // The adapter gets the application context, used for page titles, and the night-mode flag
        // as it is at this moment.
        pagerAdapter = new ThemePagerAdapter(getApplicationContext(), getSupportFragmentManager(),nightMode);
        viewPager.setAdapter(pagerAdapter);
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // swipe-back is only allowed on the first page
                if (position == 0) {
                    setGestureEnabled(true);
                } else {
                    setGestureEnabled(false);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        // The order matters: views are found before title, pager and colors touch them, and
        // applyNightMode runs after the pager exists.
        findViews();
        initTitle();
        initPlaceholder();
        initViewPager();
        applyNightMode(nightMode,false);
    }

    @Override
    public void onBackPressed() {
        // On the list page in edit mode, back only leaves edit mode and consumes the press. Any
        // other page, no list fragment or no edit mode falls through to the default back handling.
        int page = viewPager.getCurrentItem();
        if (page == 0) {
            ThemeFragment fragment = findThemeFragment();
            if (fragment != null && fragment.isEditMode()) {
                fragment.setEditMode(false);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.removeOnPageChangeListener(pageListener);
    }
    
    /**
     * Fixed two-page adapter. Position 0 builds the list page and any other position the preview
     * page, each given the night-mode flag captured in the constructor.
     */
    public static class ThemePagerAdapter extends FragmentStatePagerAdapter {

        public Context context;
        public boolean nightMode;
        
        public ThemePagerAdapter(Context context, FragmentManager fm,boolean nightMode) {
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
            return position == 0 ? context.getString(R.string.theme_title) : context.getString(R.string.preview);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? ThemeFragment.newInstance(nightMode) : WebBackgroundFragment.newInstance(nightMode);
        }
        
    }
    
}
