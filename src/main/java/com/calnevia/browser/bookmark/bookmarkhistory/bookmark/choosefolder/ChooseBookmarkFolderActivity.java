/*
 * Shows every bookmark folder in a tree list so the user can pick one, and returns the choice to
 * the caller. onCreate reads night mode and the current folder ("foldId", "foldName") from the
 * intent, falling back to id 0 and the root name. loadFolders builds the list from a synthetic
 * root entry followed by the database folders and hands it to FolderListAdapter. The adapter marks
 * the row matching the current folder with a check icon. Selecting a row returns its id and title
 * under the same keys with RESULT_OK.
 */
package com.calnevia.browser.bookmark.bookmarkhistory.bookmark.choosefolder;

import compat.ColorResolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevia.browser.bookmark.bookmarkhistory.bookmark.BookmarkNode;
import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorRes;
import res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import app.res.StringResources;

import app.container.AppContainer;

import app.util.StatusBarUtils;

public class ChooseBookmarkFolderActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public ListView listView;

    public boolean nightMode;
    public int textColorNight;
    /**
     * Together these identify the row that gets the check icon; both the id and the title must
     * match.
     */
    public long currentFolderId;
    public String currentFolderName;

    public List folders;
    public FolderListAdapter adapter;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_choose_bookmark_folder;
    }

    @Override
    public void onClick(View view) {
        if (view == titleView) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved once and reused for the title and for every row drawn while in night mode.
        textColorNight = ColorResolver.getColor(appContext, ColorRes.default_text_color_night);

        Intent intent = getIntent();
        nightMode = intent.getBooleanExtra("nightMode", false);
        currentFolderId = intent.getLongExtra("foldId", -1L);
        currentFolderName = intent.getStringExtra("foldName");

        // The fallback matches the root entry built in loadFolders (id 0, root name), so the root
        // row is checked when no folder was passed.
        if (currentFolderId == -1) {
            currentFolderId = 0;
            currentFolderName = getString(StringResources.bookmark_root_folder);
        }

        bindViews();
        setListeners();
        initTitle();
        loadFolders();
        applyTheme(nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindViews() {
        rootLayout = findViewById(IdRes.root_layout);
        toolbar = findViewById(IdRes.toolbar);
        titleView = findViewById(IdRes.title);
        // The ListView is looked up inside rootLayout by the platform list id.
        listView = rootLayout.findViewById(android.R.id.list);
    }

    private void setListeners() {
        titleView.setOnClickListener(this);
    }

    private void initTitle() {
        titleView.setText(StringResources.bookmark_addto);
    }

    private void applyTheme(boolean isNightMode) {
        titleView.setActivated(isNightMode);

        if (isNightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(DrawableRes.toolbar_bg_night);
            rootLayout.setBackgroundResource(ColorRes.content_bg_night);
            titleView.setTextColor(textColorNight);
        } else {
            ThemeInfo currentTheme = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (currentTheme == null || currentTheme.isDefault() || currentTheme.getUserAdd()) {
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(DrawableRes.toolbar_bg);
                rootLayout.setBackgroundResource(ColorRes.content_bg);
            } else {
                StatusBarUtils.setStatusBarWithColor(this, false, currentTheme.getStatusBarColor());
                toolbar.setBackgroundColor(currentTheme.getToolbarColor());
                rootLayout.setBackground(currentTheme.getThemeDrawable(appContext));
            }
        }
    }

    public final void loadFolders() {
        // The list is rebuilt on each call, with the root entry always first.
        folders = new ArrayList<>();
        long now = System.currentTimeMillis();

        // Add root folder entry
        Bookmark rootFolder = new Bookmark(0L, getResources().getString(StringResources.bookmark_root_folder),
                null, null, now, now, true, null, -1L, null, 1, 0, "", "", 0);
        folders.add(rootFolder);

        // Add database folders
        List dbFolders = BrowserDatabase.getInstance().getFolders();
        // If the database returns null, only the root entry is listed.
        if (dbFolders != null) {
            folders.addAll(dbFolders);
        }

        // Setup adapter
        adapter = new FolderListAdapter(listView, this, folders, 10);
        adapter.setItemClickListener((node, position, view) -> onFolderSelected(node, position, view));
        listView.setAdapter(adapter);
    }

    public final void onFolderSelected(BookmarkNode node, int position, View view) {
        // A null node leaves the screen open with no result. Because the base adapter toggles
        // expansion before calling this, choosing a folder finishes right away.
        if (node != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("foldId", node.getId());
            resultIntent.putExtra("foldName", node.getTitle());
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    public class FolderListAdapter extends BaseFolderAdapter {

        public FolderListAdapter(ListView listView, Context context, List items, int depth) {
            super(listView, context, items, depth);
        }

        @Override
        public View createView(BookmarkNode node, int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            // New rows inflate the layout and cache their views in a ViewHolder tag. Recycled rows
            // reuse that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(LayoutRes.item_bookmark_choose_folder, parent, false);
                holder.titleView = view.findViewById(IdRes.title);
                holder.checkedIcon = view.findViewById(IdRes.selected);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            if (node != null) {
                if (isNightMode(ChooseBookmarkFolderActivity.this)) {
                    holder.titleView.setTextColor(textColorNight);
                }
                holder.titleView.setActivated(isNightMode(ChooseBookmarkFolderActivity.this));

                String title = node.getTitle();
                holder.titleView.setText(title);

                long nodeId = node.getId();
                long currentId = getCurrentFolderId(ChooseBookmarkFolderActivity.this);

                // For example, the root row (id 0, root name) is checked when the current folder
                // is id 0 with the same name. INVISIBLE rather than GONE keeps the icon's space so
                // titles stay aligned.
                if (currentId == nodeId && title != null &&
                        title.equals(getCurrentFolderName(ChooseBookmarkFolderActivity.this))) {
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkedIcon.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }
    }

    public static class ViewHolder {
        public ImageView checkedIcon;
        public TextView titleView;
    }

    /**
     * Static accessors let the inner adapter read activity state through an explicit activity
     * reference.
     */
    public static long getCurrentFolderId(ChooseBookmarkFolderActivity activity) {
        return activity.currentFolderId;
    }

    public static String getCurrentFolderName(ChooseBookmarkFolderActivity activity) {
        return activity.currentFolderName;
    }

    public static boolean isNightMode(ChooseBookmarkFolderActivity activity) {
        return activity.nightMode;
    }
}
