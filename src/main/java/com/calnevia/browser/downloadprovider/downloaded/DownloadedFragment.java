/*
 * Shows download tasks in two sections, unfinished and completed, which reloadData rebuilds from
 * the downloader into the adapter as a section header followed by one item entity per task. Taps
 * open, pause or resume a task; in select mode they toggle checkboxes that feed selectedList for
 * bulk deletion. Delete dialogs run the deletion on ExecutorHolder and then post a reload through
 * BackgroundExecutor. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * refreshes single rows and starts a one-second timer that keeps refreshing unfinished rows until
 * none remain. onActivityCreated must create the adapter in setupAdapter before bindItemListeners
 * uses it.
 */
package com.calnevia.browser.downloadprovider.downloaded;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calnevia.browser.downloadprovider.DownloadManagerActivity;
import com.calnevia.commonview.popupmenu.ListPopupMenu;
import com.calnevia.commonview.recyclerview.FixedLinearLayoutManager;
import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.DownloadRequest;
import com.calnevia.tools.downloader.DownloadStatusHelper;
import com.calnevia.tools.downloader.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import app.resource.EditMenuIds;
import app.resource.IdRes;
import app.resource.LayoutRes;
import com.calnevia.browser.plus.R;

import app.download2.DownloadFiles;

import app.executor.ExecutorHolder;

import app.logging.AppLog;

import app.util.BackgroundExecutor;
import app.util.ClipboardUtils;

import app.analytics.AppInitializer;

import app.permission.PermissionHelper;

import download.DownloadActions;

public class DownloadedFragment extends BaseDownloadFragment {
    // 选择模式状态
    public boolean selectMode;
    /**
     * Reports whether this click came within 800 ms of the previous one, and records the time
     * either way, so a burst of taps keeps extending the window: clicks at 0, 500 and 1200 ms give
     * false, true, true, because the third is only 700 ms after the second.
     */
    public final boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 800) {
            lastClickTime = currentTime;
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
    // 下载列表数据
    public final CopyOnWriteArrayList<DownloadInfo> downloadingList = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<DownloadInfo> downloadedList = new CopyOnWriteArrayList<>();
    // 选中的任务列表
    public final CopyOnWriteArrayList<DownloadInfo> selectedList = new CopyOnWriteArrayList<>();
    // RecyclerView 适配器
    public DownloadAdapter adapter;
    // 上次点击时间
    public long lastClickTime;
    // UI 相关成员变量
    public RecyclerView recyclerView;
    /**
     * Non-null only while polling runs; startTimers checks both fields to avoid a second timer and
     * cancelTimers nulls them so polling can start again later.
     */
    public Timer timer;
    public TimerTask timerTask;
    public DownloadReceiver2 receiver;
    public View emptyView;

    /**
     * Each toggle empties selectedList and resets the selection buttons to zero. Scrolling in the
     * activity is disabled while editing, and leaving edit mode also clears the selected flag on
     * every task in both lists so rows redraw unchecked.
     */
    private void setSelectMode(boolean enabled) {
        this.selectMode = enabled;
        this.adapter.setSelectMode(enabled);
        this.selectedList.clear();
        updateSelectionButtons(0);

        if (enabled) {
            this.editLayout.setVisibility(View.VISIBLE);
            this.normalLayout.setVisibility(View.GONE);
            ((DownloadManagerActivity) this.floatButton).setScrollEnabled(false);
        } else {
            this.editLayout.setVisibility(View.GONE);
            this.normalLayout.setVisibility(View.VISIBLE);
            ((DownloadManagerActivity) this.floatButton).setScrollEnabled(true);
            for (DownloadInfo downloadItem : downloadingList) {
                downloadItem.setSelected(false);
            }
            for (DownloadInfo info : downloadedList) {
                info.setSelected(false);
            }
        }
    }

    /**
     * The night flag travels in the arguments bundle under the key "night".
     */
    public static DownloadedFragment newInstance(boolean nightMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("night", nightMode);
        DownloadedFragment fragment = new DownloadedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The steps run in order because each one uses what the one before it set up: views, then
        // adapter, then listeners on that adapter, then data and polling. The elapsed milliseconds
        // are logged.
        long start = System.currentTimeMillis();
        initViews();
        setupAdapter();
        bindItemListeners();
        bindClickListeners();
        applyTheme(nightMode);
        reloadData();
        startTimers();
        long end = System.currentTimeMillis();
        AppLog.debug("onActivityCreated time=%d", (int) (end - start));
    }

    /**
     * Runs on the ExecutorHolder thread, started from onDeleteSelectedConfirmed. A failed delete
     * is swallowed so the other selected tasks are still removed, and exitSelectMode is posted
     * afterwards to leave edit mode and rebuild the list from the downloader.
     */
    public final void deleteSelected(boolean deleteFile) {
        for (DownloadInfo info : this.selectedList) {
            this.downloadingList.remove(info);
            this.downloadedList.remove(info);
            try {
                this.downloader.delete(info.getId(), deleteFile);
            } catch (Exception ignored) {
            }
        }
        BackgroundExecutor.post(this::exitSelectMode);
    }
    /**
     * Dismisses any open item menu so it does not outlive the view it is anchored to.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.popupMenu != null) {
            this.popupMenu.dismiss();
            this.popupMenu = null;
        }
    }
    /**
     * The root is returned unattached because the fragment host attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_downloaded, container, false);
    }

    @Override
    public int getTotalCount() {
        return this.downloadedList.size() + this.downloadingList.size();
    }

    /**
     * Both views are looked up under noVideoDialog after the base class has set it up.
     */
    @Override
    public void initViews() {
        super.initViews();
        recyclerView = noVideoDialog.findViewById(android.R.id.list);
        emptyView = noVideoDialog.findViewById(IdRes.empty_view);
    }

    public final void bindClickListeners() {
        View.OnClickListener listener = this::onClick;
        editButton.setOnClickListener(listener);
        selectAllButton.setOnClickListener(listener);
        clearSelectAllButton.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    /**
     * The layout manager and title colour depend on drawerListener and the theme, so this must run
     * after initViews.
     */
    public final void setupAdapter() {
        adapter = new DownloadAdapter(drawerListener);
        int titleColor = getThemeTextColor();
        adapter.setTitleColor(titleColor);
        adapter.setNightMode(nightMode);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(drawerListener));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // Turning off change animations stops rows from cross-fading on every progress refresh
        // sent by notifyItemChanged; the cast throws if the animator is not a SimpleItemAnimator,
        // and that is caught here.
        try {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Section headers are not DownloadItemEntity, so tapping them does nothing.
     */
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<MultiItemEntity> data = this.adapter.getData();
            // The position can be stale after data is replaced, so out-of-range values are
            // dropped.
            if (position < 0 || position >= data.size()) return;
            MultiItemEntity task = data.get(position);
            if (task instanceof DownloadItemEntity) {
                DownloadItemEntity taskItem = (DownloadItemEntity) task;
                DownloadInfo info = taskItem.getInfo();
                if (selectMode) {
                    // In select mode the checkbox widget is flipped here by hand, and the new
                    // state is recorded in selectedList.
                    AppCompatCheckBox checkBox = (AppCompatCheckBox) adapter.getViewByPosition(position, IdRes.checkbox);
                    boolean newChecked = !checkBox.isChecked();
                    checkBox.setChecked(newChecked);
                    setItemSelected(newChecked, info);
                    return;
                }
                // Rapid repeat taps are ignored so one double tap cannot pause and then
                // immediately resume a task.
                if (isDoubleClick()) return;
                // Status code 8 opens the saved file, 2 pauses the task, and any other code
                // resumes it.
                int status = DownloadStatusHelper.getStatusCode(info.getStatus());
                if (status == 8) {
                    DownloadFiles.openFileChecked(floatButton, info.getFullSaveFilePath(), info.getIsM3u8());
                } else if (status == 2) {
                    downloader.pause(info.getId());
                } else {
                    downloader.resume(info.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindItemListeners() {
        this.adapter.setOnItemClickListener(this::onItemClick);
        this.adapter.setOnItemChildClickListener(this::onItemChildClick);
        this.adapter.setOnItemLongClickListener(this::onItemLongClick);
    }

    /**
     * Walks the unfinished list and, for every task whose status is not finished, posts a refresh
     * of its row. This is what updates progress on each timer tick. If an exception occurs partway
     * through, it returns whatever it has found so far.
     */
    public final boolean hasUnfinishedTasks() {
        boolean hasActive = false;
        try {
            // Holding the list lock keeps reloadData from clearing and refilling the list between
            // size() and get(i).
            synchronized (downloadingList) {
            int size = downloadingList.size();
            for (int i = 0; i < size; i++) {
                DownloadInfo info = downloadingList.get(i);
                if (!DownloadStatusHelper.StatusChecker.isFinished(info.getStatus())) {{
                    final int position = i;
                    BackgroundExecutor.post(() -> refreshItemAt(position));
                    hasActive = true;
                }}
            }
            }
            return hasActive;
        } catch (Exception e) {
            e.printStackTrace();
            return hasActive;
        }
    }

    /**
     * Dispatches the edit-bar buttons by identity. Select-all and clear-all rewrite the selected
     * flag on every task and then redraw the whole list so every checkbox reflects it.
     */
    public final void onClick(View view) {
        if (view == editButton) {
            setSelectMode(true);
        } else if (view == cancelButton) {
            setSelectMode(false);
        } else if (view == selectAllButton) {
            // selectedList is emptied first so pressing select-all twice does not add each task
            // twice.
            try {
                selectedList.clear();
                for (DownloadInfo info : downloadingList) {
                    info.setSelected(true);
                    selectedList.add(info);
                }
                for (DownloadInfo info : downloadedList) {
                    info.setSelected(true);
                    selectedList.add(info);
                }
                updateSelectionButtons(selectedList.size());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == clearSelectAllButton) {
            try {
                selectedList.clear();
                for (DownloadInfo info : downloadingList) {
                    info.setSelected(false);
                }
                for (DownloadInfo info : downloadedList) {
                    info.setSelected(false);
                }
                updateSelectionButtons(selectedList.size());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == deleteButton) {
            try {
                showDeleteSelectedDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returning true consumes the long press once the item menu is shown.
     */
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns false for headers and bad positions, so those long presses are not consumed.
        try {
            List<MultiItemEntity> data = this.adapter.getData();
            if (position < 0 || position >= data.size()) return false;
            MultiItemEntity taskItem = data.get(position);
            if (taskItem instanceof DownloadItemEntity) {
                DownloadItemEntity downloadItem = (DownloadItemEntity) taskItem;
                DownloadInfo info = downloadItem.getInfo();
                showItemMenu(view, info, position);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles taps on child views inside a row: the state icon pauses or resumes the task, and the
     * checkbox records its selection.
     */
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<MultiItemEntity> data = this.adapter.getData();
            if (position < 0 || position >= data.size()) return;
            MultiItemEntity task = data.get(position);
            if (task instanceof DownloadItemEntity) {
                DownloadItemEntity taskItem = (DownloadItemEntity) task;
                DownloadInfo info = taskItem.getInfo();
                int status = DownloadStatusHelper.getStatusCode(info.getStatus());
                int id = view.getId();
                // The state icon does nothing in select mode or on a double tap; status code 2
                // pauses the task and any other code resumes it.
                if (id == IdRes.icon_download_state) {
                    if (selectMode) return;
                    if (isDoubleClick()) return;
                    if (status == 2) {
                        downloader.pause(info.getId());
                    } else {
                        downloader.resume(info.getId());
                    }
                } else if (id == IdRes.checkbox) {
                    // The checkbox has already toggled itself by this point, so its current state
                    // is read rather than flipped, unlike in onItemClick.
                    AppCompatCheckBox checkBox = (AppCompatCheckBox) adapter.getViewByPosition(position, IdRes.checkbox);
                    boolean checked = checkBox.isChecked();
                    setItemSelected(checked, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one for the section header: when the unfinished section is shown, unfinished index 0
     * sits at adapter position 1.
     */
    public final void refreshItemAt(int position) {
        try {
            this.adapter.notifyItemChanged(position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the positive button acts; the deletion then runs on ExecutorHolder rather than on the
     * caller's thread.
     */
    public final void onDeleteAllConfirmed(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        if (which == com.afollestad.materialdialogs.DialogAction.POSITIVE) {
            ExecutorHolder.getInstance().execute(() -> deleteAllTasks(dialog));
        }
    }

    /**
     * Unfinished tasks always lose their files, while completed tasks keep or lose theirs
     * according to the dialog checkbox. An exception stops the remaining deletions, and the reload
     * is skipped along with them.
     */
    public final void deleteAllTasks(MaterialDialog dialog) {
        try {
            for (DownloadInfo info : downloadingList) {
                this.downloader.delete(info.getId(), true);
            }
            for (DownloadInfo info : downloadedList) {
                this.downloader.delete(info.getId(), dialog.isPromptCheckBoxChecked());
            }
            BackgroundExecutor.post(this::reloadData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row at once for immediate feedback, then deletes the task, honouring the
     * checkbox, and reloads from the downloader.
     */
    public final void onDeleteSingleConfirmed(int position, DownloadInfo info,
                                         MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            try {
                // The position was captured when the menu opened and may now be past the end of
                // the list.
                if (position < adapter.getData().size()) {
                    adapter.remove(position);
                }
                downloader.delete(info.getId(), dialog.isPromptCheckBoxChecked());
                reloadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves edit mode and rebuilds the list, because deleteSelected removed items from the lists
     * without updating the adapter.
     */
    public final void exitSelectMode() {
        setSelectMode(false);
        reloadData();
    }

    public final void updateEmptyView() {
        // The empty view shows only when both lists are empty.
        this.emptyView.setVisibility(this.downloadingList.size() + this.downloadedList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing unless storage permission is held. Otherwise it deletes the old task together
     * with its file, then enqueues a fresh request that copies the URL, stream type, name, save
     * path, user agent, cookie and referer.
     */
    public final void redownload(DownloadInfo info) {
        try {
            if (PermissionHelper.checkStoragePermission(floatButton)) {
                downloader.delete(info.getId(), true);
                DownloadRequest request = new DownloadRequest()
                        .setUrl(info.getUrl())
                        .setM3u8(info.getIsM3u8())
                        .setFileName(info.getFileName())
                        .setSavePath(info.getSavePath())
                        .setUserAgent(info.getUserAgent())
                        .setCookie(info.getCookie())
                        .setReferer(info.getReferer());

                DownloadManager.getInstance().enqueue(request);
                reloadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only unfinished tasks are searched, so an id that appears only in the completed list
     * refreshes nothing; a matching row at index i is redrawn at i + 1, past the header.
     */
    public final void notifyItemByTaskId(int taskId) {
        int size = this.downloadingList.size();
        for (int i = 0; i < size; i++) {
            if (this.downloadingList.get(i).getIdIntValue() == taskId) {
                try {
                    this.adapter.notifyItemChanged(i + 1);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * The checkbox state is read here, while the dialog is still valid, and the captured value is
     * then handed to the executor thread.
     */
    public final void onDeleteSelectedConfirmed(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            try {
                final boolean deleteFile = dialog.isPromptCheckBoxChecked();
                ExecutorHolder.getInstance().execute(() -> deleteSelected(deleteFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Both actions are resolved through drawerListener, and onReceive matches against the same
     * values.
     */
    public final void registerReceiver() {
        this.receiver = new DownloadReceiver2(null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadActions.getInQueueAction(this.drawerListener));
        filter.addAction(DownloadActions.getOutQueueAction(this.drawerListener));

        // From Android 13 the flag marks the receiver as not exported, so only broadcasts sent
        // within this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.drawerListener.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.drawerListener.registerReceiver(this.receiver, filter);
        }
    }

    /**
     * Skipped while the activity is finishing; the option to delete source files starts checked.
     */
    public final void showDeleteAllDialog() {
        if (this.floatButton == null || this.floatButton.isFinishing()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.floatButton);
        Theme theme = this.nightMode ? Theme.DARK : Theme.LIGHT;
        builder.theme(theme)
                .title(R.string.download_delete_all_title)
                .content(R.string.download_delete_all_message)
                .checkBoxPromptRes(R.string.download_delete_source_file, true, null)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onAny(this::onDeleteAllConfirmed)
                .show();
    }

    /**
     * Uses the attached activity and also refuses a destroyed one, since showing a dialog on it
     * would fail.
     */
    public final void showDeleteSelectedDialog() {
        Activity activity = getAttachedActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        Theme theme = this.nightMode ? Theme.DARK : Theme.LIGHT;
        builder.theme(theme)
                .title(R.string.download_delete_selected_title)
                .content(R.string.download_delete_selected_message)
                .checkBoxPromptRes(R.string.download_delete_source_file, true, null)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onAny(this::onDeleteSelectedConfirmed)
                .show();
    }
    /**
     * The menu is kept in popupMenu so onMenuItemClick and onDestroyView can dismiss it.
     */
    public final void showItemMenu(View anchor, DownloadInfo info, int position) {
        if (this.floatButton == null || this.floatButton.isFinishing()) return;
        this.popupMenu = new ListPopupMenu(this.floatButton, anchor, EditMenuIds.download_edit_menu);
        this.popupMenu.setModal(false);
        this.popupMenu.setTheme(this.nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
        // info and position are captured at long-press time and passed through to onMenuItemClick.
        this.popupMenu.setOnItemClickListener((itemView, itemPosition, itemId) -> onMenuItemClick(info, position, itemView, itemPosition, itemId));
        this.popupMenu.show();
    }
    /**
     * Cancels and clears both the task and the timer, which lets startTimers create them again.
     */
    public final void cancelTimers() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public final void startTimers() {
        // Polling is only started when some task is unfinished, and never twice.
        if (!hasUnfinishedTasks()) return;
        if (this.timerTask != null || this.timer != null) return;
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                BackgroundExecutor.post(() -> {
                    if (!hasUnfinishedTasks()) {
                        DownloadedFragment.this.cancelTimers();
                    }
                });
            }
        };
        this.timer = new Timer();
        // The first tick comes after 1000 ms and then one every 1000 ms on the Timer thread. Each
        // tick posts hasUnfinishedTasks, which refreshes the active rows, and stops the timer once
        // none remain.
        this.timer.schedule(this.timerTask, 1000, 1000);
    }

    /**
     * Pairs with registerReceiver in onCreate, using the same Context.
     */
    public final void unregisterReceiver() {
        this.drawerListener.unregisterReceiver(this.receiver);
    }

    /**
     * Keeps the task's flag, selectedList and the selection-button count in step with one another.
     */
    public final void setItemSelected(boolean selected, DownloadInfo info) {
        info.setSelected(selected);
        if (selected) {
            selectedList.add(info);
        } else {
            selectedList.remove(info);
        }
        updateSelectionButtons(selectedList.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any views exist and kept until onDestroy, so broadcasts arrive for the
        // whole life of the fragment.
        registerReceiver();
    }

    public final void onMenuItemClick(DownloadInfo info, int position, View view, int itemPosition, long itemId) {
        int status = DownloadStatusHelper.getStatusCode(info.getStatus());
        // Status code 8 is the case that gets the dialog offering to delete the source file.
        boolean isFinished = (status == 8);

        // Any other status is deleted straight away with its file, without asking.
        if (itemId == IdRes.download_menu_delete) {
            if (isFinished) {
                // 显示带源文件选项的对话框
                showDeleteConfirmDialog(info, position);
            } else {
                // 普通删除操作
                try {
                    if (position < adapter.getData().size()) {
                        adapter.remove(position);
                    }
                    downloader.delete(info.getId(), true);
                    reloadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (itemId == IdRes.download_menu_redownload) {
            try {
                redownload(info);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (itemId == IdRes.download_menu_delete_all) {
            showDeleteAllDialog();
        } else if (itemId == IdRes.download_copy_link) {
            ClipboardUtils.copyText(drawerListener, info.getUrl(), true);
        }
        // The menu closes after any choice, including ids that match no branch.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also stops receiving broadcasts and stops polling, so no refresh reaches the fragment
        // after it is destroyed.
        adapter.resetSelection();
        unregisterReceiver();
        cancelTimers();
    }

    public final void showDeleteConfirmDialog(DownloadInfo info, int position) {
        if (this.floatButton == null || this.floatButton.isFinishing()) return;
        // The dialog body reads as the delete string, a space, the file name and a question mark,
        // for example "Delete clip.mp4?".
        String title = this.drawerListener.getString(R.string.delete) + " " + info.getFileName() + "?";

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.floatButton);
        Theme theme = this.nightMode ? Theme.DARK : Theme.LIGHT;
        builder.theme(theme)
                .title(R.string.delete)
                .content(title)
                .checkBoxPromptRes(R.string.download_delete_source_file, true, null)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onAny((dialog, which) -> onDeleteSingleConfirmed(position, info, dialog, which))
                .show();
    }

    /**
     * Inner class so it can reach the fragment's list, downloader and timer.
     */
    public class DownloadReceiver2 extends BroadcastReceiver {

        public DownloadReceiver2() {
        }

        /**
         * The argument is discarded; this constructor behaves exactly like the no-argument one.
         */
        public DownloadReceiver2(AbstractDownloadBase ignored) {
            this();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadActions.getInQueueAction(context).equals(action)) {
                // -1 means no id came with the intent; the timer starts regardless, since a task
                // has just been queued.
                int id = intent.getIntExtra("id", -1);
                if (id != -1) {
                    DownloadedFragment.this.notifyItemByTaskId(id);
                }
                DownloadedFragment.this.startTimers();
            } else if (DownloadActions.getOutQueueAction(context).equals(action)) {
                // When a task leaves the queue its row is refreshed, and the whole list is
                // reloaded if its status code is now 8.
                int id = intent.getIntExtra("id", -1);
                if (id != -1) {
                    DownloadedFragment.this.notifyItemByTaskId(id);
                    DownloadInfo info = DownloadedFragment.this.downloader.getInfo(id);
                    if (info != null && DownloadStatusHelper.getStatusCode(info.getStatus()) == 8) {
                        DownloadedFragment.this.reloadData();
                    }
                }
            }
        }
    }

    /**
     * Builds adapter data as [header, unfinished items, header, completed items], leaving out
     * empty sections: with 3 unfinished and 2 completed tasks that is 7 entries, and the headers
     * read like "Downloading(3)". Failures are logged and leave the old data in place.
     */
    public final void reloadData() {
        try {
            // Returns when detached, because string lookups and the adapter need a live host.
            if (!isAttached() || getHost()==null) return;
            List<MultiItemEntity> dataList = new ArrayList<>();

            // 使用 downloadingList
            synchronized (this.downloadingList) {
                this.downloadingList.clear();
                this.downloadingList.addAll(this.downloader.getUnfinishedList());
            }
            if (!this.downloadingList.isEmpty()) {
                String title = getStringRes(R.string.downloading) + "(" + this.downloadingList.size() + ")";
                DownloadSectionEntity section = new DownloadSectionEntity(title);
                List<DownloadItemEntity> items = new ArrayList<>();
                for (DownloadInfo info : this.downloadingList) {
                    items.add(new DownloadItemEntity(info));
                }
                dataList.add(section);
                dataList.addAll(items);
            }

            // 使用 downloadedList
            this.downloadedList.clear();
            this.downloadedList.addAll(this.downloader.getCompletedList());
            if (!this.downloadedList.isEmpty()) {
                String title = getStringRes(R.string.downloaded) + "(" + this.downloadedList.size() + ")";
                DownloadSectionEntity section = new DownloadSectionEntity(title);
                List<DownloadItemEntity> items = new ArrayList<>();
                CopyOnWriteArrayList<DownloadInfo> completed = this.downloadedList;
                int completedCount = completed.size();
                for (int i = 0; i < completedCount; i++) {
                    DownloadInfo completedInfo = completed.get(i);
                    items.add(new DownloadItemEntity(completedInfo));
                }
                dataList.add(section);
                dataList.addAll(items);
            }

            // Replaces all adapter data in one call, after which the empty view is updated from
            // the new counts.
            this.adapter.setNewData(dataList);
            updateEmptyView();
        } catch (Exception e) {
            AppInitializer.logError(e);
            return;
        }
    }
}
