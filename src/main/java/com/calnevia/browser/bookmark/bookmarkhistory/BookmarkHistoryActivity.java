/*
 * Hosts a two-tab screen, with bookmarks at position 0 and history at position 1, inside a
 * swipe-back activity. It adds a shared search bar, a bottom bar whose sections switch with the
 * tab, and a toolbar popup for importing and exporting bookmarks. onCreate reads night mode once,
 * then finds views, wires search, sets up the toolbar and pager, and applies the theme, in that
 * order, because each later step uses fields the earlier ones fill. Typed search text goes to
 * whichever fragment the pager adapter last marked as primary. Back presses, activity results and
 * import refreshes reach the bookmark tab by scanning the fragment manager for a BookmarkFragment.
 */
package com.calnevia.browser.bookmark.bookmarkhistory;

import compat.ColorResolver;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.tabs.TabLayout;
import com.calnevia.browser.bookmark.bookmarkhistory.bookmark.BookmarkFragment;
import com.calnevia.browser.bookmark.bookmarkhistory.history.HistoryFragment;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;
import com.calnevia.commonview.viewpager.NoScrollViewPager;

import java.util.List;

import base.BaseFragment;

import app.res.ColorRes;
import app.res.DrawableIds;
import res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import app.res.StringResources;

import app.bookmark2.BookmarkExporter;

import app.container.AppContainer;

import app.analytics.AppInitializer;

import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StatusBarUtils;
import app.util.ToastCompat;
import app.util.ViewTextColorUtils;

import app.permission.PermissionHelper;

/**
 * Also acts as the pager's page-change listener, so it can swap the bottom-bar sections and drop
 * search focus whenever the tab changes.
 */
public class BookmarkHistoryActivity extends BaseSwipeBackActivity
        implements ViewPager.OnPageChangeListener {

    // ── Views ──────────────────────────────────────────────────────────────
    public View             rootLayout;
    public View             toolbar;
    public TextView         titleView;
    public TextView         doneView;
    public TabLayout        tabLayout;
    public NoScrollViewPager viewPager;

    /**
     * Container for both bookmark sections; the history section is looked up from the whole
     * activity instead.
     */
    public View bottomBar;
    // bookmark 模式
    public View bookmarkNormalLayout;
    public View bookmarkEditLayout;
    public Button deleteButton;
    public Button cancelButton;

    public Button leftButton;
    public Button editButton;
    // history 模式
    public View    historyNormalLayout;


    public LinearLayout    searchBarLayout;
    public AppCompatImageView searchIcon;
    public AppCompatImageView searchBack;
    public AppCompatEditText  searchInput;
    public AppCompatImageView searchClear;

    // ── State ──────────────────────────────────────────────────────────────
    public boolean          nightMode;

    /**
     * Created in setupViewPager; the search text watcher asks it for the visible fragment.
     */
    public BookmarkPagerAdapter pagerAdapter;

    // ── Popup ──────────────────────────────────────────────────────────────
    public PopupWindow morePopup;

    // ═══════════════════════════════════════════════════════════════════════
    //  Lifecycle
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_bookmark_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before the init steps below, since the toolbar, the adapter and the theme
        // all take this value.
        nightMode = AppContainer.getInstance().getSettings().isNightMode();

        initViews();
        bindSearchListeners();
        initToolbar();
        setupViewPager();
        applyTheme(nightMode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the pager and closes any open popup, so neither outlives
        // the activity.
        viewPager.removeOnPageChangeListener(this);
        dismissMorePopup();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When PermissionHelper.allGranted accepts the results nothing is done; a denial shows the
        // storage dialog only for request code 2, and other codes are ignored.
        if (PermissionHelper.allGranted(grantResults)) {
            return;
        }
        if (requestCode == 2) {
            PermissionHelper.showStoragePermissionDialog(this, nightMode);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, are ignored for every request
        // code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes 1 and 3 only reload the bookmark tab's current folder; any exception is printed
        // and swallowed.
        if (requestCode == 1 || requestCode == 3) {
            try {
                BookmarkFragment bookmarkFragment = getBookmarkFragment();
                if (bookmarkFragment != null) {
                    bookmarkFragment.reloadCurrentFolder();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4) {
            // Code 4 is the file picker started in openImportFilePicker; the chosen URI goes to
            // BookmarkExporter, the folder reloads only on success, and a toast reports either
            // outcome.
            Uri uri = data.getData();
            boolean success = BookmarkExporter.importBookmarks(appContext, uri);
            if (success) {
                BookmarkFragment bookmarkFragment = getBookmarkFragment();
                if (bookmarkFragment != null) {
                    bookmarkFragment.reloadCurrentFolder();
                }
            }
            ToastCompat.showToastRes(appContext, success
                    ? StringResources.bookmark_import_completed
                    : StringResources.bookmark_import_failed, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in stages only on the bookmark tab: edit mode is left first, then a
        // non-root folder goes up one level, else the default behaviour runs. Example: editing
        // inside a subfolder, the first back leaves edit mode, the second goes up, and the third
        // at the root reaches super.
        if (viewPager.getCurrentItem() == 0) {
            BookmarkFragment bookmarkFragment = getBookmarkFragment();
            if (bookmarkFragment != null) {
                if (bookmarkFragment.isEditMode()) {
                    bookmarkFragment.setEditMode(false);
                    return;
                }
                if (!bookmarkFragment.isRootFolder()) {
                    bookmarkFragment.navigateUp();
                    return;
                }
            }
        }
        super.onBackPressed();
    }


    // ═══════════════════════════════════════════════════════════════════════
    //  Initialization
    // ═══════════════════════════════════════════════════════════════════════

    private void initViews() {
        // Every lookup must run before the other init steps, which dereference these fields
        // without null checks.
        rootLayout         = findViewById(IdRes.root_layout);
        toolbar            = findViewById(IdRes.toolbar);
        titleView          = findViewById(IdRes.title);
        doneView           = findViewById(IdRes.done);
        tabLayout          = findViewById(IdRes.tablayout);
        viewPager          = findViewById(IdRes.viewpager);

        bottomBar          = findViewById(IdRes.bottombar);
        // The bookmark sections are searched inside bottomBar, and their buttons inside their own
        // section, so each id only has to be unique within its parent.
        bookmarkNormalLayout          = bottomBar.findViewById(IdRes.bookmark_normal_layout);
        bookmarkEditLayout         = bottomBar.findViewById(IdRes.bookmark_edit_layout);
        deleteButton       = bookmarkEditLayout.findViewById(IdRes.delete);
        cancelButton       = bookmarkEditLayout.findViewById(IdRes.cancel);

        leftButton         = bookmarkNormalLayout.findViewById(IdRes.left_button);
        editButton         = bookmarkNormalLayout.findViewById(IdRes.edit);
        // Unlike the two bookmark sections, this one is found from the activity root.
        historyNormalLayout        = findViewById(IdRes.history_normal_layout);

        searchBarLayout    = findViewById(IdRes.search_bar_layout);
        searchIcon         = findViewById(IdRes.search_icon);
        searchBack         = findViewById(IdRes.search_back);
        searchInput        = findViewById(IdRes.search_input);
        searchClear        = findViewById(IdRes.search_clear);
    }

    /**
     * Wires the search field: focus toggles search mode, text routes to the visible tab, the
     * keyboard action hides the keyboard, and the two icons clear focus or text.
     */
    private void bindSearchListeners() {
        // 焦点变更
        searchInput.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));

        // 文字变化
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int st, int c, int a) {}
            @Override public void onTextChanged(CharSequence s, int st, int b, int c) {}
            @Override public void afterTextChanged(Editable s) {
                // The primary item is whatever the adapter last recorded; while it is null, text
                // changes are dropped.
                BaseFragment current = pagerAdapter.getPrimaryItem();
                if (current == null) return;

                String query = searchInput.getText().toString();
                // Bookmarks get search and history gets filterHistory; any other fragment type is
                // ignored.
                if (current instanceof BookmarkFragment) {
                    ((BookmarkFragment) current).search(query);
                } else if (current instanceof HistoryFragment) {
                    ((HistoryFragment) current).filterHistory(query);
                }
            }
        });

        // 虚拟键盘搜索按钮
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Returns true for every actionId, so the editor action is always consumed.
            onSearchAction(v, actionId, event);
            return true;
        });

        // 点击返回图标
        searchBack.setOnClickListener(v -> clearSearchFocus(v));

        // 点击清空文本
        searchClear.setOnClickListener(v -> clearSearchInput(v));
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Toolbar
    // ═══════════════════════════════════════════════════════════════════════

    private void initToolbar() {
        // Title and done share one handler that tells them apart by view identity.
        titleView.setOnClickListener(v -> onToolbarClick(v));

        // done 按钮显示"更多"菜单
        doneView.setVisibility(View.VISIBLE);
        // 添加 drawable
        Drawable menuDrawable = ColorResolver.getDrawable(appContext, DrawableRes.toolbar_more_selector);
        // 设置图标大小为 24dp
        int iconSize = DensityUtils.dpToPx(appContext, 24f);
        // setCompoundDrawables draws with the bounds already on the drawable, so without this 24dp
        // square the icon would have no size.
        menuDrawable.setBounds(0, 0, iconSize, iconSize);
        // 设置到右侧
        doneView.setCompoundDrawables(null, null, menuDrawable, null);

        doneView.setOnClickListener(v -> onToolbarClick(v));
        // The activated state carries night mode into the view's state-based resources.
        doneView.setActivated(nightMode);
    }

    public final void onToolbarClick(View view) {
        if (view == titleView) {
            finish();
        } else if (view == doneView) {
            showMorePopup();
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  ViewPager
    // ═══════════════════════════════════════════════════════════════════════

    public final void setupViewPager() {
        // The adapter keeps the application context only for page titles; the night flag it
        // receives is fixed for the fragments it creates.
        pagerAdapter = new BookmarkPagerAdapter(getApplicationContext(),
                getSupportFragmentManager(), nightMode);
        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Removed again in onDestroy.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Swaps the bottom bar to match the tab: the bookmark normal section on tab 0, and only the
     * history section otherwise.
     */
    @Override
    public void onPageSelected(int position) {
        // 底部按钮区域切换
        if (position == 0) {
            bookmarkNormalLayout.setVisibility(View.VISIBLE);
            bookmarkEditLayout.setVisibility(View.GONE);
            historyNormalLayout.setVisibility(View.GONE);

            // Returning to tab 0 hides the edit section and resets the delete button's enabled
            // state and text.
            deleteButton.setEnabled(true);
            deleteButton.setText(StringResources.delete);
        } else {
            bookmarkNormalLayout.setVisibility(View.GONE);
            bookmarkEditLayout.setVisibility(View.GONE);
            historyNormalLayout.setVisibility(View.VISIBLE);
        }

        // If the search field had focus, this triggers onSearchFocusChanged with false, which
        // empties the query and brings back the bottom bar.
        searchInput.clearFocus();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Search
    // ═══════════════════════════════════════════════════════════════════════

    public final void onSearchFocusChanged(View v, boolean hasFocus) {
        // The text is cleared on both gaining and losing focus, so the watcher sends an empty
        // query to the current tab and each search starts blank.
        searchInput.setText("");
        if (hasFocus) {
            // While searching, the bottom bar is hidden and the back and clear icons replace the
            // search icon.
            bottomBar.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            searchBack.setVisibility(View.VISIBLE);
            searchClear.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(searchInput);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
            searchBack.setVisibility(View.GONE);
            searchClear.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(searchInput);
        }
    }

    /**
     * Only hides the keyboard; focus stays, so search mode and its layout remain.
     */
    public final boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        hideKeyboard();
        return true;
    }

    /**
     * Dropping focus ends search mode through the focus listener.
     */
    public final void clearSearchFocus(View v) {
        searchInput.clearFocus();
    }

    /**
     * The watcher then passes an empty query to the visible tab.
     */
    public final void clearSearchInput(View v) {
        searchInput.setText("");
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  More Popup (Import / Export)
    // ═══════════════════════════════════════════════════════════════════════

    public final void showMorePopup() {
        // Any earlier popup is closed first, so only one is ever tracked.
        dismissMorePopup();

        View contentView = LayoutInflater.from(this).inflate(LayoutRes.view_import_bookmarks, null);
        TextView importBookmarks = contentView.findViewById(IdRes.import_bookmarks);
        TextView exportBookmarks = contentView.findViewById(IdRes.export_bookmarks);

        // One listener serves both rows and compares the clicked view against each.
        View.OnClickListener listener = v -> onMorePopupClick(importBookmarks, exportBookmarks, v);
        importBookmarks.setOnClickListener(listener);
        exportBookmarks.setOnClickListener(listener);

        // The popup is half the screen width and 100dp tall; for example a 1080px-wide screen
        // gives 540px.
        int width = DensityUtils.getScreenWidth(appContext) / 2;
        int height = DensityUtils.dpToPx(appContext, 100f);
        morePopup = new PopupWindow(contentView, width, height);
        morePopup.setBackgroundDrawable(ColorResolver.getDrawable(appContext, DrawableIds.edge_menu_bg));
        // Outside-touchable plus focusable lets a tap outside or a back press close it.
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
        morePopup.showAsDropDown(doneView);
    }

    public final void onMorePopupClick(TextView importBookmarks, TextView exportBookmarks, View v) {
        if (v == importBookmarks) {
            // The import event is logged once the picker is launched, before any file is chosen;
            // if the permission check fails, nothing else happens here.
            if (PermissionHelper.checkStoragePermission(this)) {
                openImportFilePicker();
                AppInitializer.logEventParam("bookmark", "import");
            }
        } else if (v == exportBookmarks) {
            if (PermissionHelper.checkStoragePermission(this)) {
                // Export runs on this thread; the result dialog appears only for a non-empty path,
                // but the event is logged either way.
                String path = BookmarkExporter.exportBookmarks(appContext);
                if (!TextUtils.isEmpty(path)) {
                    showExportResult(path);
                }
                AppInitializer.logEventParam("bookmark", "export");
            }
        }
        // The popup closes after any click, including when the permission check failed.
        dismissMorePopup();
    }

    public final void dismissMorePopup() {
        try {
            // The field is cleared only when the popup was showing; errors from dismiss are
            // printed and ignored.
            if (morePopup != null && morePopup.isShowing()) {
                morePopup.dismiss();
                morePopup = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Import / Export helpers
    // ═══════════════════════════════════════════════════════════════════════

    public final void openImportFilePicker() {
        try {
            // Accepts any MIME type from openable sources; the result comes back to
            // onActivityResult with request code 4, and launch errors are swallowed.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(StringResources.bookmark_import_select_file)),
                    4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showExportResult(String path) {
        // Skips the dialog once the activity is finishing or destroyed, since a dialog cannot be
        // shown on a window that is going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        String message = getString(StringResources.bookmark_export_completed) + " " + path;
        // The dialog is themed by night mode and its positive button only closes it.
        new MaterialDialog.Builder(this)
                .theme(nightMode ? Theme.DARK : Theme.LIGHT)
                .title(StringResources.bookmark_export_bookmarks)
                .content(message)
                .positiveText(StringResources.confirm)
                .onPositive((dialog, which) -> {})
                .show();
    }

    /**
     * Returns the first BookmarkFragment among the support manager's fragments, whatever tab is
     * showing, or null if none is attached or the lookup throws.
     */
    public final BookmarkFragment getBookmarkFragment() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BookmarkFragment) {
                        return (BookmarkFragment) fragment;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Theme
    // ═══════════════════════════════════════════════════════════════════════

    public void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);

        if (nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);

            rootLayout.setBackgroundResource(ColorRes.content_bg_night);
            toolbar.setBackgroundResource(DrawableRes.toolbar_bg_night);
            bottomBar.setBackgroundResource(DrawableRes.bottombar_bg_night);
            // Only the night branch sets the title colour; the default light branch leaves it as
            // it was.
            titleView.setTextColor(primaryTextColorNight);

            searchBarLayout.setBackgroundResource(DrawableRes.bg_urlbar_shape_night);

        } else {
            ThemeInfo theme = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (theme == null || theme.isDefault() || theme.getUserAdd()) {
                // 默认主题
                StatusBarUtils.setStatusBarDark(this, false);
                rootLayout.setBackgroundResource(ColorRes.content_bg);
                toolbar.setBackgroundResource(DrawableRes.toolbar_bg);
                bottomBar.setBackgroundResource(DrawableRes.bottombar_bg);
                searchBarLayout.setBackgroundResource(DrawableRes.bg_urlbar_shape);
            } else {
                // Custom themes set the status bar colour from the theme, then the backgrounds
                // from the theme's drawable and colours.
                StatusBarUtils.setStatusBarWithColor(this, false, theme.getStatusBarColor());

            // 背景图 / 纯色区域
            rootLayout.setBackground(theme.getThemeDrawable(appContext));
            toolbar.setBackgroundColor(theme.getToolbarColor());
            bottomBar.setBackgroundColor(theme.getBottomlbarColor());

            // URL 搜索栏
            searchBarLayout.setBackgroundResource(DrawableRes.bg_urlbar_shape_theme);

            // 文字颜色
            int textColor = theme.getDefaultTextColor();
            // A text colour of 0 leaves the existing colours alone; otherwise it is applied to the
            // title and recursively to the tab texts.
            if (textColor != 0) {
                titleView.setTextColor(textColor);
                ViewTextColorUtils.setTextColorRecursive(tabLayout, textColor);
            }
            }
        }
    }

    /**
     * Turns both swiping and tab taps on or off, so the page can only change while paging is
     * enabled.
     */
    public void setPagingEnabled(boolean pagingEnable) {
        this.viewPager.setCanScroll(pagingEnable);
        this.tabLayout.setEnabled(pagingEnable);
        try {
            // Expects the tab strip to be the first child and a LinearLayout; a different layout
            // throws, which is caught and printed.
            LinearLayout tablayout = (LinearLayout) this.tabLayout.getChildAt(0);
            for (int i = 0; i < tablayout.getChildCount(); i++) {
                View tab = tablayout.getChildAt(i);
                if (tab != null) {
                    tab.setEnabled(pagingEnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies exactly two fixed pages; getItem is called only when a page's fragment does not yet
     * exist, so the night flag is fixed at creation.
     */
    public static class BookmarkPagerAdapter extends FragmentPagerAdapter {

        public final Context context;
        public final boolean nightMode;
        public BaseFragment primaryItem;

        public BookmarkPagerAdapter(Context context, FragmentManager fm, boolean nightMode) {
            super(fm);
            this.context = context;
            this.nightMode = nightMode;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0
                    ? BookmarkFragment.newInstance(nightMode)
                    : HistoryFragment.newInstance(nightMode);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment before delegating, so search can reach it; the cast expects
            // both page fragments to extend BaseFragment.
            this.primaryItem = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public BaseFragment getPrimaryItem() {
            return primaryItem;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0
                    ? context.getString(StringResources.bookmark)
                    : context.getString(StringResources.history);
        }
    }
}
