/*
 * Shows the downloads list as one flat list in a RecyclerView: a "downloading" section and a
 * "downloaded" section, each a header row followed by its items, rebuilt from the download manager
 * by refreshLists. Row taps open the file, or pause or resume the download, depending on its
 * status code. Long presses open a popup menu, and the action buttons drive a select mode whose
 * choices are kept in selectedList. A BroadcastReceiver registered in onCreate repaints single
 * rows on progress broadcasts and rebuilds the lists on state changes. A one-second Timer keeps
 * re-notifying unfinished rows until none are left, and onDestroy tears down the receiver, the
 * timer and the adapter.
 */
package app.download.ui.downloaded;

import app.browser.download.ui.R;
import app.browser.download.ui.util.FileOpener;
import app.browser.image.glide.ClipboardUtils;
import app.image.glide.MainThread;
import app.browser.system.permission.PermissionChecker;
import app.downloader.core.api.DownloadRequest;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.calnevia.tools.downloader.db.DownloadInfo;
import com.vs.browser.downloadprovider.DownloadManagerActivity;
import com.vs.browser.downloadprovider.downloaded.DownloadAdapter;
import com.vs.commonview.popupmenu.ListPopupMenu;
import com.vs.commonview.recyclerview.FixedLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadedFragment extends BaseDownloadFragment {

    /**
     * Time of the last accepted or rejected click in epoch milliseconds, shared by row taps and
     * state-icon taps, so the 800 ms check in isClickTooFast spans both.
     */
    public long lastClickTime;
    /**
     * Timer and task are both null when no refresh is scheduled; scheduleRefreshTimer only starts
     * a new pair while both are null.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;
    public RecyclerView recyclerView;
    public View emptyView;
    /**
     * When true, row taps toggle checkboxes instead of opening, pausing or resuming downloads.
     */
    public boolean selectMode;

    public DownloadAdapter adapter;
    /**
     * Holds the same DownloadInfo objects the adapter rows wrap; refreshLists clears and refills
     * it, and a downloading item's index i maps to adapter position i + 1 because the section
     * header sits at position 0.
     */
    public final ArrayList<DownloadInfo> downloadingList = new ArrayList<>();
    public final ArrayList<DownloadInfo> downloadedList = new ArrayList<>();
    /**
     * Entries chosen in select mode; setSelectMode empties it both on entering and on leaving
     * select mode.
     */
    public final ArrayList<DownloadInfo> selectedList = new ArrayList<>();
    public DownloadReceiver receiver;

    /**
     * Stores the night flag under the key "night" in the fragment arguments, so the value is kept
     * when the system recreates the fragment.
     */
    public static DownloadedFragment newInstance(boolean night) {
        Bundle args = new Bundle();
        args.putBoolean("night", night);

        DownloadedFragment fragment = new DownloadedFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        long oldTime = System.currentTimeMillis();

        // Find views.
        findViews();

        // Setup adapter.
        setupAdapter();

        // Setup adapter listeners.
        setupAdapterListeners();

        // Setup action buttons.
        setupActionButtons();

        // Setup night mode.
        applyNightMode(nightMode);

        // Reload list.
        refreshLists();

        scheduleRefreshTimer();

        int consumingTime = (int) (System.currentTimeMillis() - oldTime);
        app.browser.image.log.Logger.d("onActivityCreated time=%d", consumingTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloaded, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerDownloadReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.release();
        unregisterDownloadReceiver();
        cancelRefreshTimers();
    }

    /**
     * Click listener for action button.
     */
    private void onActionClick(View v) {
        if (v == enterSelectButton) {
            setSelectMode(true);
        } else if (v == selectAllButton) {
            try {
                selectedList.clear();

                for (DownloadInfo item : downloadingList) {
                    item.setSelected(true);
                    selectedList.add(item);
                }

                for (DownloadInfo item : downloadedList) {
                    item.setSelected(true);
                    selectedList.add(item);
                }

                updateSelectedCount(selectedList.size());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == deselectAllButton) {
            try {
                selectedList.clear();

                for (DownloadInfo item : downloadingList) {
                    item.setSelected(false);
                }

                for (DownloadInfo item : downloadedList) {
                    item.setSelected(false);
                }

                updateSelectedCount(selectedList.size());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == deleteSelectedButton) {
            try {
                showDeleteSelectedDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == exitSelectButton) {
            setSelectMode(false);
        }
    }

    /**
     * Click listener for list item.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<MultiItemEntity> newData = this.adapter.getData();

            // The position can be stale against the current data after a refresh, so out-of-range
            // taps are dropped.
            if (position < 0 || position >= newData.size()) {
                return;
            }

            MultiItemEntity entity = newData.get(position);

            if (entity instanceof DownloadItem) {
                DownloadItem item = (DownloadItem) entity;
                DownloadInfo downloadInfo = item.getDownloadInfo();

                if (selectMode) {
                    // getViewByPosition looks the checkbox up in the bound row view; any exception
                    // from the lookup is caught below.
                    AppCompatCheckBox checkbox = (AppCompatCheckBox) adapter.getViewByPosition(position, R.id.checkbox);
                    boolean checked = !checkbox.isChecked();
                    checkbox.setChecked(checked);

                    setItemSelected(checked, downloadInfo);
                } else {
                    if (isClickTooFast()) {
                        return;
                    }

                    int status = app.downloader.core.api.DownloadStatus.toCode(downloadInfo.getStatus());

                    if (status == 8) {
                        FileOpener.open(activity
                                , downloadInfo.getFullSaveFilePath(), downloadInfo.getIsM3u8());
                    } else if (status == 2) {
                        downloadManager.pause(downloadInfo.getId());
                    } else {
                        downloadManager.resume(downloadInfo.getId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Child click listener for childs in list item.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<MultiItemEntity> newData = this.adapter.getData();

            if (position < 0 || position >= newData.size()) {
                return;
            }

            MultiItemEntity entity = newData.get(position);

            if (entity instanceof DownloadItem) {
                DownloadItem item = (DownloadItem) entity;
                DownloadInfo downloadInfo = item.getDownloadInfo();

                int status = app.downloader.core.api.DownloadStatus.toCode(downloadInfo.getStatus());
                int viewId = view.getId();

                if (viewId == R.id.icon_download_state) {
                    if (!selectMode) {
                        if (isClickTooFast()) {
                            return;
                        }

                        if (status == 2) {
                            downloadManager.pause(downloadInfo.getId());
                        } else {
                            downloadManager.resume(downloadInfo.getId());
                        }
                    }
                } else if (viewId == R.id.checkbox) {
                    AppCompatCheckBox checkbox = (AppCompatCheckBox) adapter.getViewByPosition(position, R.id.checkbox);
                    setItemSelected(checkbox.isChecked(), downloadInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long click listener for list item.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<MultiItemEntity> newData = this.adapter.getData();

            if (position < 0 || position >= newData.size()) {
                return false;
            }

            MultiItemEntity entity = newData.get(position);

            if (entity instanceof DownloadItem) {
                DownloadItem item = (DownloadItem) entity;

                showItemMenu(view, item.getDownloadInfo(), position);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns false when no menu was shown, so the long click is reported as not
        // consumed.
        return false;
    }

    /**
     * Adds 1 because the downloading section header occupies adapter position 0; for example,
     * downloadingList index 2 is adapter row 3.
     */
    private void notifyItemUpdated(int positionInDownloadingList) {
        try {
            adapter.notifyItemChanged(positionInDownloadingList + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when confirm delete all items.
     */
    private void onDeleteAllConfirmed(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            for (DownloadInfo item : downloadingList) {
                downloadManager.delete(item.getId(), true);
            }

            for (DownloadInfo item : downloadedList) {
                downloadManager.delete(item.getId(), dialog.isPromptCheckBoxChecked());
            }

            refreshLists();
        }
    }

    /**
     * Called when confirm delete one item.
     */
    private void onDeleteOneConfirmed(int position, DownloadInfo downloadInfo
            , MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            try {
                if (position < adapter.getData().size()) {
                    adapter.remove(position);
                }

                downloadManager.delete(downloadInfo.getId(), dialog.isPromptCheckBoxChecked());
                refreshLists();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when confirm delete selected items.
     */
    private void onDeleteSelectedConfirmed(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            try {
                boolean deleteFile = dialog.isPromptCheckBoxChecked();

                for (DownloadInfo item : selectedList) {
                    downloadingList.remove(item);
                    downloadedList.remove(item);

                    downloadManager.delete(item.getId(), deleteFile);
                }

                setSelectMode(false);
                refreshLists();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delete asks for confirmation only for status code 8. Other entries are removed straight
     * away, together with their files. Re-download, delete-all and copy-link are handled here too,
     * and the popup is dismissed after any choice.
     */
    private void onItemMenuClick(DownloadInfo downloadInfo, int position, View view, int menuItemId, long itemId) {
        int status = app.downloader.core.api.DownloadStatus.toCode(downloadInfo.getStatus());
        boolean isFinished = status == 8;

        if (itemId == R.id.download_menu_delete) {
            if (isFinished) {
                showDeleteDialog(downloadInfo, position);
            } else {
                try {
                    if (position < adapter.getData().size()) {
                        adapter.remove(position);
                    }

                    downloadManager.delete(downloadInfo.getId(), true);
                    refreshLists();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (itemId == R.id.download_menu_redownload) {
            try {
                restartDownload(downloadInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (itemId == R.id.download_menu_delete_all) {
            showDeleteAllDialog();
        } else if (itemId == R.id.download_copy_link) {
            ClipboardUtils.copy(context, downloadInfo.getUrl(), true);
        }

        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * Returns without doing anything when PermissionChecker reports the storage permission as
     * missing. Otherwise it deletes the old entry and its file, then starts a fresh
     * DownloadRequest. The request reuses the URL, m3u8 flag, file name, save path, user agent,
     * cookie and referer of the old entry.
     */
    public final void restartDownload(DownloadInfo downloadInfo) {
        try {
            if (!PermissionChecker.checkStoragePermission(activity)) {
                return;
            }

            downloadManager.delete(downloadInfo.getId(), true);
            DownloadRequest task = new DownloadRequest();
            task.setUrl(downloadInfo.getUrl());
            task.setM3u8(downloadInfo.getIsM3u8());
            task.setFileName(downloadInfo.getFileName());
            task.setSavePath(downloadInfo.getSavePath());
            task.setUserAgent(downloadInfo.getUserAgent());
            task.setCookie(downloadInfo.getCookie());
            task.setReferer(downloadInfo.getReferer());
            app.downloader.core.api.Downloader.getInstance().start(task);
            refreshLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires the host activity to be a DownloadManagerActivity, because the cast throws for any
     * other host. Leaving select mode also clears the selected flag on every item, so rows bind
     * unchecked; entering it does not reset the flags.
     */
    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        adapter.setSelectMode(selectMode);
        selectedList.clear();
        updateSelectedCount(0);

        if (selectMode) {
            selectLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            ((DownloadManagerActivity) activity).setNormalMode(false);
        } else {
            selectLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            ((DownloadManagerActivity) activity).setNormalMode(true);

            for (DownloadInfo item : downloadingList) {
                item.setSelected(false);
            }

            for (DownloadInfo item : downloadedList) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Needs recyclerView from findViews and the context; bindToRecyclerView links the adapter to
     * the list so that getViewByPosition can find row views later.
     */
    public final void setupAdapter() {
        adapter = new DownloadAdapter(context);
        int adapterType = getAdapterType();
        adapter.setType(adapterType);
        adapter.setNightMode(nightMode);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        try {
            // Turning off change animations lets the frequent notifyItemChanged calls from
            // progress updates redraw rows in place without a cross-fade. A failed cast to
            // SimpleItemAnimator is caught and only logged.
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            itemAnimator.setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupActionButtons() {
        final View.OnClickListener actionClickListener = this::onActionClick;

        enterSelectButton.setOnClickListener(actionClickListener);
        selectAllButton.setOnClickListener(actionClickListener);
        deselectAllButton.setOnClickListener(actionClickListener);
        deleteSelectedButton.setOnClickListener(actionClickListener);
        exitSelectButton.setOnClickListener(actionClickListener);
    }

    public final void setupAdapterListeners() {
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
    }

    /**
     * Updates lastClickTime even when it reports too fast. For example, clicks at t=1000 and
     * t=1500 give a gap of 500, which is under 800, so the second is rejected. A third click at
     * t=2100 is measured from 1500, giving 600, and is rejected as well. The first click after
     * creation is measured from 0 and always passes.
     */
    public final boolean isClickTooFast() {
        long previousTime        = lastClickTime;
        long currentTime         = System.currentTimeMillis();
        long duration            = currentTime - previousTime;
        long minDurationForClick = 800;

        lastClickTime = currentTime;
        return duration < minDurationForClick;
    }

    /**
     * Searches only downloadingList and stops at the first matching id. Ids that belong to
     * downloaded items, or that are absent, cause no row update. The + 1 skips the section header.
     */
    public final void updateItemById(int id) {
        for (int i = 0, size = downloadingList.size(); i < size; i++) {
            DownloadInfo item = downloadingList.get(i);

            if (item.getIdIntValue() == id) {
                try {
                    adapter.notifyItemChanged(i + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    /**
     * Listens for both the progress action and the state-changed action from DownloadActions;
     * DownloadReceiver tells them apart by action string.
     */
    public final void registerDownloadReceiver() {
        receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(app.downloader.core.api.DownloadActions.getProgressAction(context));
        filter.addAction(app.downloader.core.api.DownloadActions.getStateChangedAction(context));
        context.registerReceiver(receiver, filter);
    }

    /**
     * Cancels the task and the timer and nulls both, which lets scheduleRefreshTimer start a new
     * pair later; safe to call when nothing is scheduled.
     */
    public final void cancelRefreshTimers() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * The menu listener captures this downloadInfo and position, so menu actions act on the row as
     * it was when the long press happened.
     */
    public final void showItemMenu(View anchorView, DownloadInfo downloadInfo, int position) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        popupMenu = new ListPopupMenu(activity, anchorView, R.menu.download_edit_menu);
        popupMenu.setAnimationEnabled(false);
        popupMenu.setTheme(nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
        popupMenu.setOnMenuItemClickListener(
                (View view, int menuItemId, long itemId) ->
                        onItemMenuClick(downloadInfo, position, view, menuItemId, itemId));
        popupMenu.show();
    }

    /**
     * OooOoo0 receives the button callback, and onDeleteAllConfirmed acts only on the positive
     * button. The delete-source-file checkbox starts checked.
     */
    public final void showDeleteAllDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        MaterialDialog.Builder dialogBuilder =
                new MaterialDialog.Builder(activity);
        dialogBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        dialogBuilder.title(R.string.download_delete_all_title);
        dialogBuilder.content(R.string.download_delete_all_message);
        dialogBuilder
                .checkBoxPromptRes(R.string.download_delete_source_file
                        , true, null);
        dialogBuilder.negativeText(R.string.cancel);
        dialogBuilder.positiveText(R.string.confirm);
        dialogBuilder
                .OooOoo0(this::onDeleteAllConfirmed);
        dialogBuilder.show();
    }

    /**
     * Checks if has unfinished download, and refreshes the rows of unfinished downloads.
     */
    public final boolean hasUnfinished() {
        boolean hasUnfinished = false;

        try {
            for (int i = 0, size = downloadingList.size(); i < size; i++) {
                DownloadInfo item = downloadingList.get(i);

                if (app.downloader.core.api.DownloadStatus.Checks.isFinished(item.getStatus())) {
                    continue;
                }

                hasUnfinished = true;

                // Copied into a separate variable for each pass, because the lambda can only
                // capture effectively final values.
                int positionInDownloadingList = i;

                MainThread.post2(() -> notifyItemUpdated(positionInDownloadingList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasUnfinished;
    }

    /**
     * Does nothing when nothing is unfinished or when a timer already exists. Otherwise it ticks
     * every 1000 ms after a 1000 ms delay. Each tick runs on the Timer's own thread, hands the
     * check to MainThread.post2, and cancels the timer once no unfinished rows remain.
     */
    public final void scheduleRefreshTimer() {
        if (!hasUnfinished() || refreshTask != null || refreshTimer != null) {
            return;
        }

        refreshTask = new TimerTask() {
            @Override
            public void run() {
                MainThread.post2(() -> {
                    if (!hasUnfinished()) {
                        cancelRefreshTimers();
                    }
                });
            }
        };

        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 1000, 1000);
    }

    /**
     * Paired with registerDownloadReceiver in onCreate; it uses the receiver field set there.
     */
    public final void unregisterDownloadReceiver() {
        context.unregisterReceiver(receiver);
    }

    /**
     * The empty view is shown only when both lists are empty.
     */
    public final void updateEmptyView() {
        int totalItemCount = downloadingList.size() + downloadedList.size();
        emptyView.setVisibility(totalItemCount > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void findViews() {
        super.findViews();

        recyclerView = rootView.findViewById(android.R.id.list);
        emptyView = rootView.findViewById(R.id.empty_view);
    }

    @Override
    public int getItemCount() {
        return downloadedList.size() + downloadingList.size();
    }

    /**
     * Keeps the item's own flag and selectedList in step, then shows the new count.
     */
    public final void setItemSelected(boolean selected, DownloadInfo downloadInfo) {
        downloadInfo.setSelected(selected);

        if (selected) {
            selectedList.add(downloadInfo);
        } else {
            selectedList.remove(downloadInfo);
        }

        updateSelectedCount(selectedList.size());
    }

    /**
     * Reads the activity from getActivity() rather than the field, and also bails out when it is
     * destroyed, since showing a dialog on a finishing or destroyed activity is not allowed.
     */
    public final void showDeleteSelectedDialog() {
        Activity activity = getActivity();

        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        MaterialDialog.Builder dialogBuilder =
                new MaterialDialog.Builder(activity);
        dialogBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        dialogBuilder.title(R.string.download_delete_selected_title);
        dialogBuilder.content(R.string.download_delete_selected_message);
        dialogBuilder
                .checkBoxPromptRes(R.string.download_delete_source_file, true, null);
        dialogBuilder.negativeText(R.string.cancel);
        dialogBuilder.positiveText(R.string.confirm);
        dialogBuilder
                .OooOoo0(this::onDeleteSelectedConfirmed);
        dialogBuilder.show();
    }

    /**
     * The content line is the localized delete string, a space, the file name and a question mark.
     * The position is passed along so that confirming can remove that exact adapter row.
     */
    public final void showDeleteDialog(final DownloadInfo downloadInfo, final int position) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        String title = context.getString(R.string.delete) + " " + downloadInfo.getFileName() + "?";

        MaterialDialog.Builder builder =
                new MaterialDialog.Builder(activity);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.delete);
        builder.content(title);
        builder.checkBoxPromptRes(R.string.download_delete_source_file, true, null);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        builder.OooOoo0((dialog, which) -> onDeleteOneConfirmed(position, downloadInfo, dialog, which));
        builder.show();
    }

    /**
     * Rebuilds the flat adapter data from the download manager, emitting each section only when it
     * has items. For example, 2 downloading and 3 downloaded give this layout: position 0 is the
     * downloading header with "(2)" appended, 1 and 2 are items, 3 is the downloaded header with
     * "(3)", and 4 to 6 are items. The position + 1 mapping used for single-row updates depends on
     * this order.
     */
    public final void refreshLists() {
        List<MultiItemEntity> newData = new ArrayList<>();

        // Downloading list.
        downloadingList.clear();
        downloadingList.addAll(downloadManager.getDownloadingList());

        if (!downloadingList.isEmpty()) {
            String sectionName = getString(R.string.downloading);
            sectionName += "(" + downloadingList.size() + ")";

            DownloadSection downloadingSection = new DownloadSection(sectionName);
            List<DownloadItem> items = new ArrayList<>();

            for (DownloadInfo downloadInfo : downloadingList) {
                items.add(new DownloadItem(downloadInfo));
            }

            newData.add(downloadingSection);
            newData.addAll(items);
        }

        // Downloaded list.
        downloadedList.clear();
        downloadedList.addAll(downloadManager.getDownloadedList());

        if (!downloadedList.isEmpty()) {
            String sectionName = getString(R.string.downloaded);
            sectionName += "(" + downloadedList.size() + ")";

            DownloadSection downloadedSection = new DownloadSection(sectionName);
            List<DownloadItem> items = new ArrayList<>();

            for (int i = 0, size = downloadedList.size(); i < size; i++) {
                DownloadInfo downloadInfo = downloadedList.get(i);
                items.add(new DownloadItem(downloadInfo));
            }

            newData.add(downloadedSection);
            newData.addAll(items);
        }

        adapter.setNewData(newData);
        updateEmptyView();
    }

    /**
     * Inner, non-static class, so it calls the fragment's methods and fields directly; an id extra
     * of -1 means the broadcast carried no id.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A progress broadcast repaints its row if it is in downloadingList, and makes sure
            // the refresh timer is running.
            if (app.downloader.core.api.DownloadActions.getProgressAction(context).equals(action)) {
                int id = intent.getIntExtra("id", -1);

                if (id != -1) {
                    updateItemById(id);
                }

                scheduleRefreshTimer();
            } else if (app.downloader.core.api.DownloadActions.getStateChangedAction(context).equals(action)) {
                // A state change repaints the row, then rebuilds both sections only when the
                // manager now reports status code 8 for that id. It returns early when the id is
                // missing or the manager has no entry for it.
                int id = intent.getIntExtra("id", -1);

                if (id == -1) {
                    return;
                }

                updateItemById(id);

                DownloadInfo downloadInfo = downloadManager.getDownloadInfo(id);

                if (downloadInfo == null) {
                    return;
                }

                int status = app.downloader.core.api.DownloadStatus.toCode(downloadInfo.getStatus());

                if (status == 8) {
                    refreshLists();
                }
            }
        }
    }
}
