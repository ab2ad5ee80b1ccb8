/*
 * Shows the bookmarks stored in BrowserDatabase as a list that can be browsed folder by folder,
 * and lets the user open, edit, reorder and delete them. Loading and listing go through
 * loadFolder, which fills BookmarkAdapter with the children of one folder id. folderStack holds
 * the folders opened from the root, and reloadCurrentFolder, navigateUp and addFolder all read it.
 * In edit mode, checked bookmarks are tracked in selectedBookmarks for bulk deletion. The
 * bottom-bar buttons belong to the host activity and are wired up in onActivityCreated, after the
 * view exists.
 */
package com.calnevia.browser.bookmark.bookmarkhistory.bookmark;

import compat.ColorResolver;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.calnevia.browser.bookmark.addbookmark.EditBookmarkFolderActivity;
import com.calnevia.browser.bookmark.bookmarkhistory.BookmarkHistoryActivity;
import com.calnevia.browser.bookmark.bookmarkhistory.bookmark.choosefolder.AddBookmarkFolderActivity;
import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.tabmodel.TabModel;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.popupmenu.ListPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.bookmark.BookmarkActions;

import app.res.ColorRes;
import app.res.IdRes;
import res.LayoutRes;
import app.res.MenuIds;
import app.res.StringResources;

import app.component.WebSettingsManager;

import app.container.AppContainer;

import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;

import app.util.ClipboardUtils;
import app.util.IntentUtils;

import app.eventbus.Experimental;

import base.BaseFragment;

/**
 * 收藏页面
 */
public class BookmarkFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public BookmarkAdapter bookmarkAdapter;

    public View editLayout;
    public Button selectAllButton;
    public Button clearSelectAllButton;
    public Button deleteButton;
    public Button cancelButton;

    public View normalLayout;
    public Button addFolderButton;
    public Button editButton;

    public ListPopupMenu popupMenu;

    public boolean editMode;
    public boolean nightMode;
    /**
     * Holds the same items whose checked flag is set; every path that changes a flag updates this
     * list as well, so the delete button count stays in step.
     */
    public ArrayList<Bookmark> selectedBookmarks = new ArrayList<>();

    /**
     * Each entry is a folder opened from the list, deepest on top; an empty stack means the root
     * folder, id 0.
     */
    public final Stack<Bookmark> folderStack = new Stack<>();

    /**
     * The flag is stored under "night" and read back in onCreate, so it survives fragment
     * recreation through the arguments bundle.
     */
    public static BookmarkFragment newInstance(boolean nightMode) {
        BookmarkFragment fragment = new BookmarkFragment();
        Bundle args = new Bundle();
        args.putBoolean("night", nightMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            nightMode = getArguments().getBoolean("night", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register call in onActivityCreated, so no events reach this fragment after
        // it is destroyed.
        MainThreadDispatcher.getInstance().unregister(this);
    }

    /**
     * 监听收藏夹相关事件
     */
    @Experimental
    public void onBookmarkEditChanged(TaggedMessage messageBus) {
        // Only messages whose what value equals 513 trigger a reload; all other tagged messages
        // are ignored.
        if (messageBus.getWhat() == 513) {
            reloadCurrentFolder();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: views must be found before listeners are set, and initRecyclerView
        // creates bookmarkAdapter, which initItemDrag and loadFolder both use.
        findViews();
        setClickListeners();
        initRecyclerView();
        initItemDrag();

        // Starts at the root folder, id 0, with an empty folderStack.
        loadFolder(0L);

        MainThreadDispatcher.getInstance().register(this);
        applyNightTextColors(nightMode);
    }

    private void applyNightTextColors(boolean nightMode) {
        if (nightMode) {
            // The same night selector colors both the normal-mode and edit-mode buttons; nothing
            // is changed in day mode, so the layout's own colors apply.
            ColorStateList colorStateList = ColorResolver.getColorStateList(drawerListener, ColorRes.selector_color_text_default_night);
            editButton.setTextColor(colorStateList);
            addFolderButton.setTextColor(colorStateList);

            deleteButton.setTextColor(colorStateList);
            editButton.setTextColor(colorStateList);
            cancelButton.setTextColor(colorStateList);
            selectAllButton.setTextColor(colorStateList);
            clearSelectAllButton.setTextColor(colorStateList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismisses the menu created in showItemMenu so it does not stay on screen after its
        // anchor view is torn down; nulling it drops the reference.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_bookmark, container, false);
    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            setEditMode(true);
        } else if (v == deleteButton) {
            // Each selected bookmark is deleted from the database together with its children, then
            // removed from the adapter's live list. A single notifyDataSetChanged refreshes the
            // rows afterwards.
            try {
                List<Bookmark> bookmarks = bookmarkAdapter.getData();
                BrowserDatabase db = BrowserDatabase.getInstance();
                for (Bookmark selectedBookmark : selectedBookmarks) {
                    db.deleteBookmarkAndChildren(selectedBookmark);
                    bookmarks.remove(selectedBookmark);
                }
                bookmarkAdapter.notifyDataSetChanged();
                setEditMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == cancelButton) {
            setEditMode(false);
        } else if (v == addFolderButton) {
            addFolder();
        } else if (v == selectAllButton) {
            try {
                // Rebuilds the selection from scratch so that no bookmark is added twice if some
                // were already checked.
                selectedBookmarks.clear();
                List<Bookmark> bookmarks = bookmarkAdapter.getData();
                for (Bookmark bookmark : bookmarks) {
                    bookmark.setChecked(true);
                    selectedBookmarks.add(bookmark);
                }
                updateSelectionCount(selectedBookmarks.size());
                bookmarkAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == clearSelectAllButton) {
            try {
                selectedBookmarks.clear();
                List<Bookmark> bookmarks = bookmarkAdapter.getData();
                for (Bookmark bookmark : bookmarks) {
                    bookmark.setChecked(false);
                }
                // The selection is empty here, so this shows a count of zero and brings the
                // select-all button back.
                updateSelectionCount(selectedBookmarks.size());
                bookmarkAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean edit) {
        // Paging on the host activity is turned off while editing, so swiping cannot leave the
        // page mid-selection. Both branches clear the selection and reset the count to zero.
        if (edit) {
            editLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            editMode = true;
            bookmarkAdapter.setEditMode(true);
            ((BookmarkHistoryActivity)floatButton).setPagingEnabled(false);
            selectedBookmarks.clear();
            updateSelectionCount(0);
        } else {
            editLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            editMode = false;
            bookmarkAdapter.setEditMode(false);
            ((BookmarkHistoryActivity)floatButton).setPagingEnabled(true);
            selectedBookmarks.clear();
            updateSelectionCount(0);
            // Leaving edit mode also clears every row's checked flag, so rows come back unchecked
            // the next time edit mode starts.
            List<Bookmark> bookmarks = bookmarkAdapter.getData();
            for (Bookmark bookmark : bookmarks) {
                bookmark.setChecked(false);
            }
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 判断是否在顶层
     * @return true/false
     */
    public boolean isRootFolder() {
        // True when no folder has been pushed, meaning the list is showing the root folder with id
        // 0.
        return folderStack.size() <= 0;
    }

    /**
     * 收藏列表 dragy 效果
     */
    public final void initItemDrag() {
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Writes the new order once the finger is lifted, not on every intermediate move.
                BookmarkFragment.this.saveSortOrder();
            }
        };

        // Drag is limited to up and down, and it starts only from the view with id IdRes.drag
        // inside each row.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(bookmarkAdapter);
        itemDragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        bookmarkAdapter.enableDragItem(itemTouchHelper, IdRes.drag, false);
        bookmarkAdapter.setOnItemDragListener(listener);
    }

    /**
     * 点击收藏列表时
     *
     * @param adapter  adapter
     * @param view     View
     * @param position 位置
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        try {
            List<Bookmark> bookmarks = bookmarkAdapter.getData();
            // Guards against stale positions, such as a click landing while the data is being
            // replaced.
            if (position >= 0 && position < bookmarks.size()) {
                Bookmark bookmark = bookmarks.get(position);
                if (editMode) {
                    // In edit mode, a click on the row itself flips the checkbox here by hand,
                    // then mirrors the new state into the bookmark and selectedBookmarks.
                    AppCompatCheckBox cb = (AppCompatCheckBox) adapter.getViewByPosition(position, IdRes.checkbox);
                    boolean chk = cb.isChecked();
                    cb.setChecked(!chk);
                    bookmark.setChecked(!chk);
                    if (!chk) {
                        selectedBookmarks.add(bookmark);
                    } else {
                        selectedBookmarks.remove(bookmark);
                    }
                    updateSelectionCount(selectedBookmarks.size());
                    return;
                }
                // type 1 is a folder
                if (bookmark.getType() == 1) {
                    // The folder's children are loaded first, then the folder is pushed so it
                    // becomes the top of the stack that reloadCurrentFolder and addFolder read.
                    loadFolder(bookmark.getId());
                    pushFolder(bookmark);
                } else {
                    String url = bookmark.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("http")) {
                            IntentUtils.openUrl(floatButton, url, false);
                        } else if (url.startsWith("file://") || url.startsWith("content://")) {
                            IntentUtils.openUrl(floatButton, "v://" + url, false);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 收藏列表长按事件
     *
     * @param adapter  adapter
     * @param view     View
     * @param position 位置
     * @return true/false
     */
    private boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        try {
            // Long press is ignored in edit mode. Returning true consumes the press only when the
            // menu was shown.
            if (!editMode) {
                List<Bookmark> bookmarks = bookmarkAdapter.getData();
                if (position < bookmarks.size()) {
                    Bookmark bookmark = bookmarks.get(position);
                    showItemMenu(view, bookmark, position);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param adapter  adapter
     * @param view     View
     * @param position 位置
     */
    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        try {
            List<Bookmark> bookmarks = bookmarkAdapter.getData();
            if (position >= 0 && position < bookmarks.size()) {
                Bookmark bookmark = bookmarks.get(position);
                if (view.getId() == IdRes.checkbox) {
                    // Unlike onItemClick, the checkbox has already toggled itself on this child
                    // click, so its current state is read and copied rather than flipped.
                    boolean chk = ((AppCompatCheckBox) adapter.getViewByPosition(position, IdRes.checkbox)).isChecked();
                    bookmark.setChecked(chk);
                    if (chk) {
                        selectedBookmarks.add(bookmark);
                    } else {
                        selectedBookmarks.remove(bookmark);
                    }
                    updateSelectionCount(selectedBookmarks.size());
                } else if (view.getId() == IdRes.edit) {
                    openBookmarkEdit(bookmark);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getTextColor() {
        ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
        // Only a non-default theme that the user did not add supplies a color, and 0 counts as no
        // color. Otherwise the night or day default is used.
        if (themeInfo != null && !themeInfo.isDefault() && !themeInfo.getUserAdd()) {
            int textColor = themeInfo.getDefaultTextColor();
            if (textColor != 0) {
                return textColor;
            }
        }
        if (nightMode) {
            return ColorResolver.getColor(drawerListener, ColorRes.default_text_color_night);
        }
        return ColorResolver.getColor(drawerListener, ColorRes.default_text_color);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(drawerListener));
        // The adapter is created here and reused for the fragment's whole life; later folder loads
        // only swap its data through setNewData.
        bookmarkAdapter = new BookmarkAdapter(drawerListener, LayoutRes.item_bookmark);
        bookmarkAdapter.setNightMode(nightMode);
        int textColor = getTextColor();
        bookmarkAdapter.setNormalTextColor(textColor);
        bookmarkAdapter.bindToRecyclerView(recyclerView);
        // Shown by the adapter whenever the loaded list is empty.
        View emptyView = LayoutInflater.from(drawerListener).inflate(LayoutRes.empty_bookmark, null);
        bookmarkAdapter.setEmptyView(emptyView);

        bookmarkAdapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        bookmarkAdapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
        bookmarkAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });

        recyclerView.setAdapter(bookmarkAdapter);
    }

    public void reloadCurrentFolder() {
        // The top of the stack, at index size-1, is the folder currently shown; with an empty
        // stack the root, id 0, is reloaded.
        if (folderStack.empty()) {
            loadFolder(0L);
        } else {
            loadFolder(folderStack.get(folderStack.size() - 1).getId());
        }
    }

    /**
     * 加载文件夹
     *
     * @param parent 父文件夹
     */
    public final void loadFolder(long parent) {
        try {
            List<Bookmark> bookmarks = BrowserDatabase.getInstance().getBookmarksInFolder(parent);
            // A null result is shown as an empty list. The edit button is disabled when there is
            // nothing to select. If an exception is thrown, the adapter keeps the data it had
            // before.
            if (bookmarks == null) {
                bookmarks = new ArrayList<>();
            }
            bookmarkAdapter.setNewData(bookmarks);
            editButton.setEnabled(!bookmarks.isEmpty());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void navigateUp() {
        // The popped folder's own parent is loaded. For example, with a stack of A (id 5, in
        // folder 0) and B (id 9, in folder 5), popping B loads folder 5, which is A's contents.
        // Nothing happens at the root.
        Bookmark bookmark = popFolder();
        if (bookmark != null) {
            loadFolder(bookmark.getFolderId());
        }
    }

    public final void pushFolder(Bookmark bookmark) {
        folderStack.push(bookmark);
    }

    public final Bookmark popFolder() {
        // Returns null instead of throwing EmptyStackException when already at the root.
        if (folderStack.empty()) {
            return null;
        }
        return folderStack.pop();
    }

    /**
     * 显示收藏列表item menu
     *
     * @param view     view
     * @param bookmark 书签
     * @param position 位置
     */
    public final void showItemMenu(View view, final Bookmark bookmark, final int position) {
        Activity act = floatButton;
        // The popup needs a live activity window, so a finishing or destroyed host shows no menu.
        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
            View anchor = view.findViewById(IdRes.favicon);
            popupMenu = new ListPopupMenu(act,
                    anchor, bookmark.isBookmarkFolder() ? MenuIds.bookmark_folder_edit_menu : MenuIds.bookmark_edit_menu);
            popupMenu.setAnimEnabled(false);
            popupMenu.setTheme(nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
            popupMenu.setOnItemClickListener((popupMenu1, position1, id) -> BookmarkFragment.this.onPopupMenuItemClick(bookmark, position, popupMenu1, position1, id));
            popupMenu.show();
        }
    }

    public final void onPopupMenuItemClick(Bookmark bookmark, int position, View itemView, int position1, long id) {
        if (id == IdRes.bookmark_menu_open_background) {
            try {
                TabModel2 tabModel2 = WebSettingsManager.getInstance().getTabModel();
                if (tabModel2 != null) {
                    // Opens the bookmark in a new tab launched as FROM_LINK, using the current
                    // tab's id and index as the parent position.
                    tabModel2.openInNewTab(bookmark.getUrl(), TabModel.TabLaunchType.FROM_LINK, tabModel2.getCurrentTabId(), tabModel2.getCurrentTabIndex());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == IdRes.bookmark_menu_delete) {
            BrowserDatabase.getInstance().deleteBookmarkAndChildren(bookmark);
            // Uses the adapter position captured when the menu was opened, so the row is removed
            // without reloading the folder.
            bookmarkAdapter.remove(position);
        } else if (id == IdRes.bookmark_menu_edit) {
            openBookmarkEdit(bookmark);
        } else if (id == IdRes.bookmark_menu_addto_speeddial) {
            BookmarkActions.addSpeedDial(drawerListener, bookmark.getTitle(), bookmark.getUrl(), bookmark.getFaviconBitmap());
        } else if (id == IdRes.bookmark_menu_addto_home) {
            BookmarkActions.addHomeShortcut(drawerListener, bookmark.getTitle(), bookmark.getUrl());
        } else if (id == IdRes.bookmark_menu_copy_link) {
            ClipboardUtils.copyText(drawerListener, bookmark.getUrl(), true);
        }

        // The menu is dismissed after any item, including ids that match no branch.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }


    /**
     * 编辑时
     *
     * @param bookmark bookmark
     */
    public final void openBookmarkEdit(Bookmark bookmark) {
        // type 0 is a plain bookmark, anything else is edited as a folder
        if (bookmark.getType() == 0) {
            try {
                Bookmark parent = null;
                long folder = bookmark.getFolderId();
                String parentTitle = "";
                // Folder id 0 is the root, which has no database row, so its title comes from
                // string resources. A parent id missing from the database gives an empty title.
                if (folder == 0L) {
                    parentTitle = getString(StringResources.bookmark_root_folder);
                } else {
                    parent = BrowserDatabase.getInstance().getBookmarkById(folder);
                    parentTitle = parent != null ? parent.getTitle() : "";
                }
                BookmarkActions.openEditBookmarkWithFolder(floatButton, bookmark.getId(), bookmark.getTitle(),
                        bookmark.getUrl(), bookmark.getFaviconBitmap(), folder, parentTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent intent = new Intent(floatButton, EditBookmarkFolderActivity.class);
                intent.putExtra("nightMode", nightMode);
                intent.putExtra("id", bookmark.getId());
                intent.putExtra("title", bookmark.getTitle());
                // Folders, and any type other than 0, are edited in EditBookmarkFolderActivity,
                // started for a result with request code 3.
                floatButton.startActivityForResult(intent, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateSelectionCount(int size) {
        String info = getContext().getString(StringResources.bookmark_delete);
        // The string resource is used as a format pattern with the count as its argument.
        info = String.format(info, size);
        deleteButton.setText(info);
        deleteButton.setEnabled(size > 0);
        // When every row is selected, only clear-all is shown. With an empty list, a size of 0
        // already meets this test, so clear-all shows in that case too.
        if (size >= bookmarkAdapter.getData().size()) {
            selectAllButton.setVisibility(View.GONE);
            clearSelectAllButton.setVisibility(View.VISIBLE);
        } else {
            selectAllButton.setVisibility(View.VISIBLE);
            clearSelectAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * 添加收藏目录
     */
    public final void addFolder() {
        if (floatButton != null && !floatButton.isFinishing()) {
            Bookmark parent = null;
            long folder = 0L;
            String parentTitle = "";
            // A new folder is created inside the folder on top of the stack, or inside the root,
            // id 0, when the stack is empty. The result comes back with request code 1.
            if (folderStack.empty()) {
                parentTitle = getString(StringResources.bookmark_root_folder);
            } else {
                parent = folderStack.get(folderStack.size() - 1);
                folder = parent.getId();
                parentTitle = parent.getTitle();
            }

            Intent intent = new Intent(floatButton, AddBookmarkFolderActivity.class);
            intent.putExtra("nightMode", nightMode);
            intent.putExtra("folderId", folder);
            intent.putExtra("folderTitle", parentTitle);
            floatButton.startActivityForResult(intent, 1);
        }
    }

    public void search(String query) {
        try {
            // An empty or null query leaves search and shows the current folder again. folderStack
            // is not touched by searching.
            if (TextUtils.isEmpty(query)) {
                reloadCurrentFolder();
                return;
            }
            List<Bookmark> bookmarks = BrowserDatabase.getInstance().searchBookmarks(query, true);
            bookmarkAdapter.setNewData(bookmarks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        recyclerView = noVideoDialog.findViewById(android.R.id.list);
        // The edit and normal button bars live in the host activity's bottom bar, not in this
        // fragment's layout, so they are found through floatButton.
        View bottombar = floatButton.findViewById(IdRes.bottombar);
        editLayout = bottombar.findViewById(IdRes.bookmark_edit_layout);
        selectAllButton = editLayout.findViewById(IdRes.select_all);
        clearSelectAllButton = editLayout.findViewById(IdRes.clear_select_all);
        deleteButton = editLayout.findViewById(IdRes.delete);
        cancelButton = editLayout.findViewById(IdRes.cancel);

        normalLayout = bottombar.findViewById(IdRes.bookmark_normal_layout);
        addFolderButton = normalLayout.findViewById(IdRes.left_button);
        editButton = normalLayout.findViewById(IdRes.edit);
    }

    private void setClickListeners() {
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        addFolderButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        clearSelectAllButton.setOnClickListener(this);
    }

    /**
     * 保存排序
     */
    public final void saveSortOrder() {
        // After a drag, each item's sort id is set to its current position. For example, an item
        // dragged to the top gets 0 and the one after it gets 1. The whole list is then written in
        // one updateBookmarks call. An empty list writes nothing.
        List<Bookmark> bookmarks = bookmarkAdapter.getData();
        int count = bookmarks.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                Bookmark bookmark = bookmarks.get(i);
                bookmark.setSortId(i);
            }
            BrowserDatabase.getInstance().updateBookmarks(bookmarks);
        }
    }
}
