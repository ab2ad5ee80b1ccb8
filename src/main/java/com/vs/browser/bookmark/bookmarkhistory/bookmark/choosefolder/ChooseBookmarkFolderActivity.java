/*
 * Shows the root folder and every stored bookmark folder as a tree and returns the one the user
 * taps. onCreate reads the night flag and the currently selected folder from the intent, then
 * finds the views, binds clicks, sets the title, builds the adapter and applies the theme.
 * setupAdapter puts a root entry with id 0 in front of the folders from BookmarkManager and hands
 * them all to FolderAdapter. A tap on a node sends that folder's id and name back with RESULT_OK
 * and closes the screen. Rows read the selection and the night flag back from the activity through
 * the static accessors.
 */
package com.vs.browser.bookmark.bookmarkhistory.bookmark.choosefolder;

import app.browser.common.util.StatusBarUtils;
import app.browser.core.data.bookmark.BookmarkManager;
import app.browser.core.service.AppServices;
import app.browser.core.ui.color;
import app.browser.core.ui.drawable;
import app.browser.core.ui.id;
import app.browser.core.ui.layout;
import app.browser.core.ui.string;
import app.browser.core.ui.widget.tree.BookmarkFolder;
import app.browser.core.ui.widget.tree.adapter.TreeListViewAdapter;

import lib.support.content.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vs.browser.core.db.Bookmark;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseBookmarkFolderActivity extends BaseSwipeBackActivity
        implements View.OnClickListener {

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public ListView listView;
    public FolderAdapter folderAdapter;
    /**
     * Resolved once in onCreate, before any row is drawn. It is used for the toolbar title and, in
     * night mode, for the row titles.
     */
    public int nightTitleColor;
    public boolean nightMode;

    /**
     * 当前选中的文件夹id
     */
    public long currentFolderId;

    /**
     * 当前选中的文件夹名称
     */
    public String currentFolderName;

    /**
     * 书签根目录及各文件夹集合
     */
    public List<Bookmark> folders;

    @Override
    public int getLayoutId() {
        return layout.activity_choose_bookmark_folder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nightTitleColor = ResourceUtils.getColorById(appContext, color.default_text_color_night);
        Intent intent = getIntent();
        nightMode = intent.getBooleanExtra("nightMode", false);
        // Uses the same keys and the same -1 convention that AddBookmarkFolderActivity sends. A
        // missing id selects the root, id 0, under the root folder's name.
        currentFolderId = intent.getLongExtra("foldId", -1);
        currentFolderName = intent.getStringExtra("foldName");

        if (currentFolderId == -1) {
            currentFolderId = 0;
            currentFolderName = getString(string.bookmark_root_folder);
        }

        findViews();
        bindClicks();
        setTitle();
        setupAdapter();
        applyTheme(nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setTitle() {
        titleView.setText(string.bookmark_addto);
    }


    public void findViews() {
        rootLayout = findViewById(id.root_layout);
        toolbar = findViewById(id.toolbar);
        titleView = findViewById(id.title);
        // The list is looked up inside rootLayout by the framework list id, so rootLayout must be
        // found first.
        listView = rootLayout.findViewById(android.R.id.list);
    }

    @Override
    public void onClick(View v) {
        if (v == titleView) {
            finish();
        }
    }

    public void bindClicks() {
        titleView.setOnClickListener(this);
    }

    /**
     * Uses the same day, night and theme fallback as the add-folder screen, minus the edit box
     * backgrounds. Row text colors are handled separately in FolderAdapter.
     */
    public void applyTheme(boolean nightMode) {
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarUtils.setStatusBar(this, true);
            toolbar.setBackgroundResource(drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(color.content_bg_night);
            titleView.setTextColor(nightTitleColor);
        } else {
            ThemeInfo themeInfo = AppServices.getInstance().getThemeProvider().getCurrentTheme();
            if (themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
                StatusBarUtils.setStatusBar(this, false);
                toolbar.setBackgroundResource(drawable.toolbar_bg);
                rootLayout.setBackgroundResource(color.content_bg);
            } else {
                StatusBarUtils.setStatusBarColor(this, false, themeInfo.getStatusBarColor());
                toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));
            }
        }
    }

    public void setupAdapter() {
        folders = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        // The synthetic root has id 0, matching the id used when no folder was passed in. It has
        // -1 in the argument position where AddBookmarkFolderActivity passes the parent folder id.
        // It is always the first entry, even when getFolders returns null.
        folders.add(new Bookmark(0L, getResources().getString(string.bookmark_root_folder), null,
                null, currentTime, currentTime,
                true, null, -1L, null,
                1, 0, "", "",0));
        List<Bookmark> childFolders = BookmarkManager.getInstance().getFolders();
        if (childFolders != null) {
            folders.addAll(childFolders);
        }
        // The final argument 10 is passed unchanged to TreeListViewAdapter.
        folderAdapter = new FolderAdapter(this.listView, this, folders, 10);
        folderAdapter.setOnTreeNodeClickListener((folder, position, view) -> {
            // Null nodes are ignored and the screen stays open.
            if (folder == null) {
                return;
            }

            Intent intent = new Intent();
            // These are the keys AddBookmarkFolderActivity reads when handling request code 2.
            intent.putExtra("foldId", folder.getId());
            intent.putExtra("foldName", folder.getName());
            setResult(RESULT_OK, intent);
            finish();
        });
        listView.setAdapter(folderAdapter);
    }

    public static class FolderViewHolder {
        public TextView titleView;
        public ImageView selectedIcon;
    }

    public class FolderAdapter extends TreeListViewAdapter {
        public FolderAdapter(ListView listView, Context context, List<Bookmark> datas, int type) {
            super(listView, context, datas, type);
        }

        @Override
        public View getConvertView(BookmarkFolder element,
                                        int position, View convertView,
                                        ViewGroup parent) {
            // Reuses a recycled row and the holder stored in its tag when one is given; otherwise
            // inflates a new row and tags it with a new holder.
            FolderViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new FolderViewHolder();
                convertView = inflater
                        .inflate(layout.item_bookmark_choose_folder, parent, false);

                viewHolder.titleView = convertView.findViewById(id.title);
                viewHolder.selectedIcon = convertView.findViewById(id.selected);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FolderViewHolder) convertView.getTag();
            }
            if (element != null) {
                // Only night mode overrides the text color; the activated state is set in both
                // modes.
                if (isNightMode(ChooseBookmarkFolderActivity.this)) {
                    viewHolder.titleView.setTextColor(nightTitleColor);
                }
                viewHolder.titleView.setActivated(isNightMode(ChooseBookmarkFolderActivity.this));

                String name = element.getName();
                viewHolder.titleView.setText(name);
                // A row is marked only when both its id and its name equal the current selection,
                // for example id 0 plus the root folder's name for the root. INVISIBLE keeps the
                // icon's space in the layout.
                if (getCurrentFolderId(ChooseBookmarkFolderActivity.this) == element.getId()
                        && name != null && name.equals(
                        getCurrentFolderName(ChooseBookmarkFolderActivity.this))) {
                    viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * These read the activity's fields on each call, so every row reflects the values at the time
     * it is bound.
     */
    public static long getCurrentFolderId(ChooseBookmarkFolderActivity folderActivity) {
        return folderActivity.currentFolderId;
    }

    public static String getCurrentFolderName(ChooseBookmarkFolderActivity folderActivity) {
        return folderActivity.currentFolderName;
    }

    public static boolean isNightMode(ChooseBookmarkFolderActivity folderActivity) {
        return folderActivity.nightMode;
    }
}
