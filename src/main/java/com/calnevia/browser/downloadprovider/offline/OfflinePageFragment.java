/*
 * Lists saved offline pages from the database and lets the user open, select and delete them.
 * Outside edit mode, a tap opens the page and closes the host screen, and a long press offers
 * delete or delete-all. In edit mode, row taps and checkbox taps toggle each page's checked flag,
 * and selectedPages keeps the ticked pages in step with those flags. Deletions remove the adapter
 * row, the file on disk and the database record together. Setup order matters: onActivityCreated
 * finds the views, then builds the adapter, then attaches listeners to it.
 */
package com.calnevia.browser.downloadprovider.offline;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnevia.browser.database.OfflinePage;
import com.calnevia.browser.downloadprovider.DownloadManagerActivity;
import com.calnevia.browser.downloadprovider.downloaded.BaseDownloadFragment;
import com.calnevia.commonview.popupmenu.ListPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.container.AppContainer;

import app.resource.EditMenuIds;
import app.resource.IdRes;
import app.resource.LayoutRes;
import com.calnevia.browser.plus.R;

import app.download2.DownloadFiles;

import app.util.FileUtils;
import app.util.IntentUtils;

public class OfflinePageFragment extends BaseDownloadFragment {
    public OfflinePageAdapter adapter;
    public boolean editMode;
    public RecyclerView recyclerView;
    /**
     * Pages ticked in edit mode, read by the delete-selected confirmation; emptied each time edit
     * mode is entered or left.
     */
    public ArrayList<OfflinePage> selectedPages = new ArrayList<>();

    private List<OfflinePage> loadOfflinePages() {
        return AppContainer.getInstance().getDatabase().getOfflinePages();
    }

    /**
     * Swaps the edit and normal button layouts, locks or unlocks scrolling on the host, and resets
     * the selection count to zero.
     */
    private void setEditMode(boolean editMode2) {
        this.editMode = editMode2;
        this.adapter.setEditMode(editMode2);
        this.selectedPages.clear();
        updateSelectionButtons(0);
        if (editMode2) {
            this.editLayout.setVisibility(View.VISIBLE);
            this.normalLayout.setVisibility(View.GONE);
            ((DownloadManagerActivity) this.floatButton).setScrollEnabled(false);
            return;
        }
        this.editLayout.setVisibility(View.GONE);
        this.normalLayout.setVisibility(View.VISIBLE);
        ((DownloadManagerActivity) this.floatButton).setScrollEnabled(true);
        // Leaving edit mode unticks every page so the next edit session starts with nothing
        // selected.
        for (OfflinePage isChecked : this.adapter.getData()) {
            isChecked.setChecked(false);
        }
    }

    public static OfflinePageFragment newInstance(boolean night) {
        Bundle mArgs = new Bundle();
        // The flag is stored in the fragment arguments under the key "night".
        mArgs.putBoolean("night", night);
        OfflinePageFragment fragment = new OfflinePageFragment();
        fragment.setArguments(mArgs);
        return fragment;
    }

    @Override
    public int getTotalCount() {
        return this.adapter.getData().size();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because it finds the recycler view that initAdapter attaches
        // to, and the listener bindings need the adapter that initAdapter creates.
        initViews();
        initAdapter();
        bindItemListeners();
        bindClickListeners();
        applyTheme(nightMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_offline_page, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The list view is looked up under android.R.id.list inside noVideoDialog.
        this.recyclerView = (RecyclerView) this.noVideoDialog.findViewById(android.R.id.list);
    }

    private void initAdapter() {
        this.adapter = new OfflinePageAdapter(this.drawerListener, LayoutRes.item_offline_page);
        this.adapter.setTextColor(getThemeTextColor());
        this.adapter.setNightMode(this.nightMode);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.bindToRecyclerView(this.recyclerView);
        // Pages are read from the database on the calling thread while the screen is being set up.
        this.adapter.setNewData(loadOfflinePages());
        // The empty layout takes over whenever the data list is empty, for example after delete
        // all.
        this.adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(LayoutRes.empty_file_download, null));
    }

    private void bindItemListeners() {
        this.adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter, view, i));
        this.adapter.setOnItemLongClickListener((baseQuickAdapter, view, i) -> onItemLongClick(baseQuickAdapter, view, i));
        this.adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onItemChildClick(baseQuickAdapter, view, i));
    }

    private void bindClickListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            public final void onClick(View view) {
                OfflinePageFragment.this.onClick(view);
            }
        };
        this.editButton.setOnClickListener(listener);
        this.selectAllButton.setOnClickListener(listener);
        this.clearSelectAllButton.setOnClickListener(listener);
        this.deleteButton.setOnClickListener(listener);
        this.cancelButton.setOnClickListener(listener);
    }

    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List<OfflinePage> data;
        OfflinePage page;
        try {
            data = this.adapter.getData();
            // A negative position is ignored, as is any position beyond the data size.
            if (position < 0) {
                return;
            }
            if (position < data.size()) {
                page = data.get(position);
                if (this.editMode) {
                    // A row tap does not pass through the checkbox, so the tick is flipped here by
                    // hand. If the row's checkbox cannot be found, the exception is swallowed by
                    // the outer catch.
                    AppCompatCheckBox checkBox = (AppCompatCheckBox) baseQuickAdapter.getViewByPosition(position, IdRes.checkbox);
                    boolean isNotChecked = !checkBox.isChecked();
                    checkBox.setChecked(isNotChecked);
                    page.setChecked(isNotChecked);
                    if (isNotChecked) {
                        this.selectedPages.add(page);
                    } else {
                        this.selectedPages.remove(page);
                    }
                    updateSelectionButtons(this.selectedPages.size());
                } else {
                    String filePath = page.getFilePath();
                    if (FileUtils.exists(filePath)) {
                        try {
                            // .mht archives are opened as a v:// page URL
                            if (filePath.endsWith(".mht")) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("v://");
                                stringBuilder.append(Uri.fromFile(new File(filePath)).toString());
                                IntentUtils.openUrl(this.drawerListener, stringBuilder.toString(), false);
                            } else {
                                DownloadFiles.openFile(this.drawerListener, filePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The host is finished only when the file exists; for a missing file the
                        // tap does nothing.
                        this.floatButton.finish();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        List<OfflinePage> data;
        // The menu opens only outside edit mode, but true is always returned so the long press is
        // consumed and no click follows it.
        if (!this.editMode && position >= 0 && position < (data = this.adapter.getData()).size()) {
            showItemMenu(view, data.get(position), position);
        }
        return true;
    }

    /**
     * Handles taps on the checkbox itself, which has already toggled by the time this runs, so its
     * new state is copied into the page and the selection.
     */
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<OfflinePage> data = this.adapter.getData();
        if (position >= 0 && position < data.size()) {
            OfflinePage page = data.get(position);
            try {
                boolean isChecked = ((AppCompatCheckBox) adapter.getViewByPosition(position, IdRes.checkbox)).isChecked();
                page.setChecked(isChecked);
                if (isChecked) {
                    this.selectedPages.add(page);
                } else {
                    this.selectedPages.remove(page);
                }
                updateSelectionButtons(this.selectedPages.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void onClick(View view) {
        if (view == this.editButton) {
            setEditMode(true);
        } else if (view == this.cancelButton) {
            setEditMode(false);
        } else if (view == this.selectAllButton) {
            try {
                // Rebuilding the selection from empty means select-all never adds a page twice.
                this.selectedPages.clear();
                for (OfflinePage offlinePage : this.adapter.getData()) {
                    offlinePage.setChecked(true);
                    this.selectedPages.add(offlinePage);
                }
                updateSelectionButtons(this.selectedPages.size());
                // Page flags were changed directly, so the adapter must redraw for the ticks to
                // show.
                this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == this.clearSelectAllButton) {
            try {
                this.selectedPages.clear();
                for (OfflinePage offlinePage2 : this.adapter.getData()) {
                    offlinePage2.setChecked(false);
                }
                updateSelectionButtons(this.selectedPages.size());
                this.adapter.notifyDataSetChanged();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (view == this.deleteButton) {
            try {
                showDeleteSelectedDialog();
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
    }

    public final void onDeleteSelectedConfirmed(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            try {
                List<OfflinePage> data = this.adapter.getData();
                for (OfflinePage page : this.selectedPages) {
                    // Each selected page leaves the adapter's backing list and its file is
                    // deleted.
                    data.remove(page);
                    FileUtils.deleteFile(page.getFilePath());
                }
                // Must come before setEditMode(false), which clears selectedPages and would leave
                // nothing to delete from the database.
                AppContainer.getInstance().getDatabase().deleteOfflinePages(this.selectedPages);
                setEditMode(false);
                // Rows were removed from the backing list directly, so a full redraw is needed to
                // drop them from the screen.
                this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void onDeleteAllConfirmed(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            // Files are deleted first because their paths come from the current data, which
            // setNewData(null) then empties.
            for (OfflinePage item : this.adapter.getData()) {
                FileUtils.deleteFile(item.getFilePath());
            }
            this.adapter.setNewData(null);
            AppContainer.getInstance().getDatabase().deleteAllOfflinePages();
        }
    }

    public final void showItemMenu(View anchor, OfflinePage item, int position) {
        if (this.floatButton != null && !this.floatButton.isFinishing()) {
            // The popup is anchored to the long-pressed row and uses the offline edit menu
            // entries.
            this.popupMenu = new ListPopupMenu(this.floatButton, anchor, EditMenuIds.offline_edit_menu);
            this.popupMenu.setModal(false);
            this.popupMenu.setTheme(this.nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
            // The row position and page are captured when the menu opens and used when an entry is
            // picked.
            this.popupMenu.setOnItemClickListener((view, i, j) -> onPopupMenuItemClick(position, item, view, i, j));
            this.popupMenu.show();
        }
    }

    public final void onPopupMenuItemClick(int position, OfflinePage item, View anchor, int offset, long id) {
        if (id == IdRes.download_menu_delete) {
            // Removes the row by its captured position, then deletes the database record and the
            // file.
            this.adapter.remove(position);
            AppContainer.getInstance().getDatabase().deleteOfflinePage(item);
            FileUtils.deleteFile(item.getFilePath());
        } else if (id == IdRes.download_menu_delete_all) {
            showDeleteAllDialog();
        }
        // The menu closes after any choice, including delete-all, which only opens a confirmation
        // dialog.
        this.popupMenu.dismiss();
    }

    private void showDeleteSelectedDialog() {
        // The dialog is shown only while the host exists and is not finishing.
        if (this.floatButton != null && !this.floatButton.isFinishing()) {
            // onAny sends every button to the handler, and onDeleteSelectedConfirmed acts only on
            // the positive button.
            new MaterialDialog.Builder(this.floatButton).theme(this.nightMode ? Theme.DARK : Theme.LIGHT).title(R.string.download_delete_selected_title).content(R.string.download_delete_selected_offline_message).negativeText(R.string.cancel).positiveText(R.string.confirm).onAny((materialDialog, dialogAction) -> onDeleteSelectedConfirmed(materialDialog, dialogAction)).show();
        }
    }

    private void showDeleteAllDialog() {
        if (this.floatButton != null && !this.floatButton.isFinishing()) {
            // Same pattern as the delete-selected dialog, but confirming clears every page through
            // onDeleteAllConfirmed.
            new MaterialDialog.Builder(this.floatButton).theme(this.nightMode ? Theme.DARK : Theme.LIGHT).title(R.string.download_delete_all_title).content(R.string.download_delete_all_offline_message).negativeText(R.string.cancel).positiveText(R.string.confirm).onAny((materialDialog, dialogAction) -> onDeleteAllConfirmed(materialDialog, dialogAction)).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
