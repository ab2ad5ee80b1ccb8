/*
 * Hosts a two-page pager, bookmarks at position 0 and history after it, under one toolbar, a
 * search bar and a bottom bar whose layout follows the selected page. onCreate binds the views,
 * wires search, the toolbar and the pager, then themes them; text typed in the search bar is
 * routed to whichever fragment the pager adapter last made primary. Bookmark import and export
 * start from a popup menu, and an import returns through onActivityResult with request code 4
 * before the bookmark list is refreshed. The back key is used first to leave bookmark edit mode or
 * a subfolder before the activity closes.
 */
package com.vs.browser.bookmark.bookmarkhistory;

import app.core.browser.bookmark.R;
import app.core.browser.bookmark.ui.history.HistoryFragment;
import app.core.browser.bookmark.ui.bookmark.BookmarkFragment;
import app.core.browser.bookmark.ui.bookmark.io.IOHelper;
import app.core.common.util.DisplayUtils;
import app.image.ToastUtils;
import app.core.common.util.TabLayoutUtils;
import app.core.common.util.TranslateHelper;
import app.core.common.util.StatusBarUtils;
import app.core.browser.service.AppServices;
import app.core.common.analytics.Analytics;
import app.core.base.permission.PermissionHelper;
import app.core.base.fragment.BaseFragment;

import support.content.res.ResourceHelper;
import support.pager.adapter.BaseFragmentPagerAdapter;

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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.tabs.TabLayout;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;
import com.vs.commonview.viewpager.NoScrollViewPager;

import java.util.List;

/**
 * Registers itself as the pager's page-change listener in initPager and unregisters in onDestroy,
 * so onPageSelected drives the bottom bar swap.
 */
public class BookmarkHistoryActivity extends BaseSwipeBackActivity implements ViewPager.OnPageChangeListener{
    public TabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public BookmarkPagerAdapter pagerAdapter;

    /**
     * Held only while shown; dismissMenu clears it so that each showMenu call builds a fresh
     * popup.
     */
    public PopupWindow menuPopup;

    public View rootLayout;
    public View toolbar;
    public TextView titleView, doneView;

    /**
     * editLayout and normalLayout live inside bottomBar, while historyLayout is looked up on the
     * whole activity; onPageSelected toggles all three.
     */
    public View editLayout, normalLayout, historyLayout;
    public View bottomBar;
    public Button deleteButton;

    public LinearLayout searchBar;
    public AppCompatImageView searchIcon, searchBack, searchClear;
    public AppCompatEditText searchInput;

    /**
     * Read once in onCreate and passed to the adapter, the toolbar and dialogs, so a settings
     * change takes effect only when the activity is recreated.
     */
    public boolean nightMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before the init calls, because initPager and initToolbar both use it.
        nightMode = AppServices.getInstance().getSettings().isNightMode();

        // initViews has to run first, since every later init step dereferences the fields it
        // assigns.
        initViews();
        initSearch();
        initToolbar();
        initPager();

        applyTheme(nightMode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookmark_history;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial is handled, and only for request code 2; grants and other codes fall
        // through silently.
        if (!PermissionHelper.isGranted(grantResults)) {
            if (requestCode == 2) {
                PermissionHelper.showPermissionDeniedDialog(this, nightMode);
            }
        }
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are dropped for every request code, so a cancelled file
        // picker neither imports nor shows a toast.
        if (resultCode != RESULT_OK) {
            return;
        }

        // codes 1 and 3 refresh the bookmark list, 4 imports the picked file
        if (requestCode == 1 ||
                requestCode == 3) {
            try {
                BookmarkFragment f = getBookmarkFragment();
                if (f != null) {
                    f.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4) {
            // Code 4 is the request code startImport uses, so the URI here is the document the
            // user picked in the chooser.
            Uri uri = intent.getData();
            boolean isOk = IOHelper.importBookmarks(appContext, uri);
            // The list is refreshed only on success, but a toast is shown in both outcomes to
            // report the result.
            if (isOk) {
                //refresh current list
                BookmarkFragment f = getBookmarkFragment();
                if (f != null) {
                    f.refresh();
                }
            }

            ToastUtils.show(appContext,
                    isOk ? R.string.bookmark_import_completed : R.string.bookmark_import_failed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted only on the bookmark page; on the history page it always falls
        // through to the default behaviour.
        if (viewPager.getCurrentItem() == 0) {
            BookmarkFragment f = getBookmarkFragment();
            if (f != null) {
                // Edit mode is checked before folder depth, so in a subfolder with edit mode on
                // the first back press only leaves edit mode and the second goes up one folder.
                if (f.isEditMode()) {
                    f.setEditMode(false);
                    return;
                } else if (!f.isRootFolder()) {
                    f.backToParentFolder();
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewPager.removeOnPageChangeListener(this);

        // Dismissing here keeps the popup from outliving the activity's window.
        dismissMenu();
    }

    public final void initViews() {
        rootLayout = findViewById(R.id.root_layout);

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        doneView = findViewById(R.id.done);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        bottomBar = findViewById(R.id.bottombar);
        editLayout = bottomBar.findViewById(R.id.bookmark_edit_layout);
        deleteButton = editLayout.findViewById(R.id.delete);
        // Parent views are resolved first, and children are searched within them, so each id is
        // looked up inside its own section of the bottom bar.
        Button cancelButton = editLayout.findViewById(R.id.cancel);

        normalLayout = bottomBar.findViewById(R.id.bookmark_normal_layout);
        Button importButton = normalLayout.findViewById(R.id.left_button);
        Button editButton = normalLayout.findViewById(R.id.edit);

        historyLayout = findViewById(R.id.history_normal_layout);

        searchBar = findViewById(R.id.search_bar_layout);
        searchIcon = findViewById(R.id.search_icon);
        searchBack = findViewById(R.id.search_back);
        searchInput = findViewById(R.id.search_input);
        searchClear = findViewById(R.id.search_clear);
    }

    public final void initSearch() {
        searchInput.setOnFocusChangeListener(this::onSearchFocusChanged);

        // The watcher is installed before initPager assigns pagerAdapter; that is harmless because
        // the field is read only when a text change happens.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // currentFragment stays null until the adapter's first setPrimaryItem call, so
                // edits made before a page becomes primary are ignored.
                BaseFragment f = pagerAdapter
                        .getCurrentFragment();
                if (f != null) {
                    // The full current text is passed each time, so clearing the field sends an
                    // empty key, which the fragments receive like any other search.
                    String key = searchInput.getText().toString();
                    if (f instanceof BookmarkFragment) {
                        ((BookmarkFragment) f).search(key);
                    } else if (f instanceof HistoryFragment) {
                        ((HistoryFragment) f).search(key);
                    }
                }
            }
        });

        searchInput.setOnEditorActionListener(this::onSearchEditorAction);

        searchBack.setOnClickListener(this::clearSearchFocus);
        searchClear.setOnClickListener(this::clearSearch);
    }

    public final void initPager() {
        pagerAdapter = new BookmarkPagerAdapter(getApplicationContext(),
                getSupportFragmentManager(), nightMode);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's getCount and getPageTitle, so the
        // adapter must already be set on the pager.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    public final void initToolbar() {
        //title
        View.OnClickListener listener = this::onHeaderClick;
        titleView.setOnClickListener(listener);

        //menu
        doneView.setVisibility(View.VISIBLE);
        Drawable drawableRight = ResourceHelper.getDrawable(appContext, R.drawable.toolbar_more_selector);
        int size = DisplayUtils.dp2px(appContext, 24);
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have no size; the bounds are a 24dp square converted to pixels.
        drawableRight.setBounds(0, 0, size, size);
        doneView.setCompoundDrawables(null, null, drawableRight, null);
        doneView.setOnClickListener(listener);

        // The activated state carries night mode into the view's state so that state-aware
        // drawables can pick their night variant.
        doneView.setActivated(nightMode);
    }

    private void onHeaderClick(View view) {
        if (view == titleView) {
            finish();
        } else if (view == doneView) {
            showMenu();
        }
    }

    public final void showMenu() {
        // Any popup still showing is closed first, so repeated taps never stack menus.
        dismissMenu();

        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.view_import_bookmarks, null);

        final TextView importButton = rootView.findViewById(R.id.import_bookmarks);
        final TextView exportButton = rootView.findViewById(R.id.export_bookmarks);
        // The lambda captures both buttons so that onImportExportClick can identify which one was
        // tapped.
        View.OnClickListener listener = view -> onImportExportClick(importButton, exportButton, view);
        importButton.setOnClickListener(listener);
        exportButton.setOnClickListener(listener);

        // Width is half the screen in pixels, for example 540 on a 1080-pixel-wide screen, and
        // height is a fixed 100dp converted to pixels.
        int maxWidth = DisplayUtils.getScreenWidth(appContext)/2;
        int height = DisplayUtils.dp2px(appContext, 100f);
        menuPopup = new PopupWindow(rootView, maxWidth, height);

        Drawable drawable = ResourceHelper.getDrawable(appContext, R.mipmap.edge_menu_bg);
        menuPopup.setBackgroundDrawable(drawable);
        // Outside touches plus focus let a tap elsewhere or the back key close the popup, and the
        // background drawable set above is what allows outside dismissal to work.
        menuPopup.setOutsideTouchable(true);
        menuPopup.setFocusable(true);

        menuPopup.showAsDropDown(doneView);
    }

    public final void dismissMenu() {
        try {
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
                // The reference is cleared only when the popup was showing; a popup that was
                // closed by an outside touch keeps its reference until showMenu replaces it.
                menuPopup = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onImportExportClick(TextView importButton,
                                     TextView exportButton, View view) {
        String action = null;

        if (view == importButton) {
            // When checkStoragePermission returns false no action runs and action stays null, so
            // nothing is logged; only the menu is dismissed.
            if (PermissionHelper.checkStoragePermission(this)) {
                startImport();
                action = "import";
            }
        } else if (view == exportButton) {
            if (PermissionHelper.checkStoragePermission(this)) {
                String path = IOHelper.exportBookmarks(appContext);
                // An empty or null path skips the dialog, yet the export is still logged as
                // attempted.
                if (!TextUtils.isEmpty(path)) {
                    showExportDialog(path);
                }

                action = "export";
            }
        }

        if (action != null) {
            Analytics.logEvent("bookmark", action);
        }

        // Runs on every branch, so the menu always closes after a tap on either entry.
        dismissMenu();
    }

    public final void showExportDialog(String path) {
        // Showing a dialog on a finishing or destroyed activity would fail because its window is
        // gone, so the request is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        String message = getString(R.string.bookmark_export_completed) + " " + path;
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The dialog theme follows the night-mode flag captured in onCreate, not the current
        // settings.
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.Oooo00o(R.string.bookmark_export_bookmarks);
        builder.OooOO0o(message);
        builder.OooOooO(R.string.confirm);
        builder.OooOoo0((dialog, which) -> {
        });
        builder.Oooo000();
    }

    public final void startImport() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is accepted, and CATEGORY_OPENABLE limits the chooser to content that
            // can be opened as a stream, which the import reads through the returned URI.
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Request code 4 links this picker to the import branch of onActivityResult; a failure
            // to launch is only logged.
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.bookmark_import_select_file)), 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every fragment attached to the activity's manager rather than asking the adapter,
     * returning the first BookmarkFragment found, or null when none is attached or the lookup
     * throws.
     */
    public final BookmarkFragment getBookmarkFragment() {
        try {
            List<Fragment> fragments = getSupportFragmentManager()
                    .getFragments();

            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f instanceof BookmarkFragment) {
                        return (BookmarkFragment) f;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        boolean isBookmark;

        // Entering the bookmark page always shows the normal bar, never the edit bar, and resets
        // the delete button to enabled with its default label.
        if (position == 0) {
            isBookmark = true;

            normalLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);

            historyLayout.setVisibility(View.GONE);

            deleteButton.setEnabled(true);
            deleteButton.setText(R.string.delete);
        } else {
            isBookmark = false;

            normalLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);

            historyLayout.setVisibility(View.VISIBLE);
        }

        setGestureEnabled(isBookmark);

        // Clearing focus fires onSearchFocusChanged when the field had focus, which empties the
        // query and restores the bottom bar for the new page.
        searchInput.clearFocus();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void onSearchFocusChanged(View v, boolean hasFocus) {
        // The text is wiped on both focus gain and focus loss, so each search session starts empty
        // and the afterTextChanged watcher sends an empty key to the current page.
        searchInput.setText("");

        if (hasFocus) {
            bottomBar.setVisibility(View.GONE);

            searchIcon.setVisibility(View.GONE);
            searchBack.setVisibility(View.VISIBLE);
            searchClear.setVisibility(View.VISIBLE);

            TranslateHelper.activate(searchInput);
        } else {
            bottomBar.setVisibility(View.VISIBLE);

            searchIcon.setVisibility(View.VISIBLE);
            searchBack.setVisibility(View.GONE);
            searchClear.setVisibility(View.GONE);

            TranslateHelper.deactivate(searchInput);
        }
    }

    private void clearSearchFocus(View view) {
        searchInput.clearFocus();
    }

    private void clearSearch(View view) {
        searchInput.setText("");
    }

    /**
     * Returning true consumes every editor action, so the IME's own default handling never runs;
     * only the keyboard is hidden, and the query is already applied as the user types.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        hideKeyboard();
        return true;
    }

    public void setTabsEnabled(boolean isEnabled) {
        // Swipe paging and tab taps are disabled separately, because turning off the TabLayout
        // alone does not stop its tab views from being clicked.
        viewPager.setCanScroll(isEnabled);
        tabLayout.setEnabled(isEnabled);

        try {
            // Assumes the TabLayout's first child is the LinearLayout holding the tab views; if
            // that cast or lookup fails, the exception is logged and only the pager and the
            // TabLayout itself stay toggled.
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            int childCount = linearLayout.getChildCount();
            for (int i=0; i<childCount; i++) {
                View child = linearLayout.getChildAt(i);
                if (child != null) {
                    child.setEnabled(isEnabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyTheme(boolean night) {
        titleView.setActivated(night);

        // Three outcomes: night colours, the stock day resources when there is no theme or it is
        // the default or user-added, and otherwise colours taken from the current theme.
        if (night) {
            StatusBarUtils.setStatusBar(this, true);

            rootLayout.setBackgroundResource(R.color.content_bg_night);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            bottomBar.setBackgroundResource(R.drawable.bottombar_bg_night);
            titleView.setTextColor(primaryTextColorNight);
            searchBar.setBackgroundResource(R.drawable.bg_urlbar_shape_night);
        } else {
            ThemeInfo theme = AppServices.getInstance().getThemeManager().getCurrentTheme();
            if (theme == null || theme.isDefault() || theme.getUserAdd()) {
                StatusBarUtils.setStatusBar(this, false);

                rootLayout.setBackgroundResource(R.color.content_bg);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                bottomBar.setBackgroundResource(R.drawable.bottombar_bg);
                searchBar.setBackgroundResource(R.drawable.bg_urlbar_shape);
            } else {
                StatusBarUtils.setStatusBarColor(this, false, theme.getStatusBarColor());

                rootLayout.setBackground(theme.getThemeDrawable(appContext));

                toolbar.setBackgroundColor(theme.getToolbarColor());
                bottomBar.setBackgroundColor(theme.getBottomlbarColor());
                searchBar.setBackgroundResource(R.drawable.bg_urlbar_shape_theme);
                final int color = theme.getDefaultTextColor();
                // A text colour of 0 means the theme supplies none, so the title and tab text keep
                // their layout colours.
                if (color != 0) {
                    titleView.setTextColor(color);
                    TabLayoutUtils.setTabTextColor(tabLayout, color);
                }
            }
        }
    }

    /**
     * Exposes exactly two pages and records the primary one so the activity can route search text
     * to it without searching the fragment manager.
     */
    public static class BookmarkPagerAdapter extends BaseFragmentPagerAdapter {
        public final Context context;
        public final boolean nightMode;
        /**
         * Updated on every setPrimaryItem call, so it tracks the visible page once the pager has
         * laid out.
         */
        public BaseFragment currentFragment;

        public BookmarkPagerAdapter(Context context, FragmentManager fragmentManager, boolean nightMode) {
            super(fragmentManager);
            this.context = context;
            this.nightMode = nightMode;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Both fragments receive the night flag only when they are created, matching
                    // the activity's single read of the setting.
                    return BookmarkFragment.newInstance(nightMode);
                default:
                    return HistoryFragment.newInstance(nightMode);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return context.getString(R.string.bookmark);
                default:
                    return context.getString(R.string.history);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The cast requires every page to be a BaseFragment, which holds for both fragments
            // getItem creates.
            currentFragment = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public BaseFragment getCurrentFragment() {
            return currentFragment;
        }
    }


}
