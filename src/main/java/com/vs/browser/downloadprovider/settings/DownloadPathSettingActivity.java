/*
 * Lets the user choose the download folder in one of two ways: by browsing subfolders of internal
 * storage, or by accepting a fixed app-specific folder on the first external storage volume.
 * Browsing keeps PathItem entries in pathStack. Opening internal storage pushes its root, each
 * folder tap pushes that folder, and back pops one level, either re-listing the new top or
 * returning to the normal layout once the stack empties. The save button stores the top entry
 * through DownloadHelper, refreshes the default-path label and clears the stack. When started for
 * a dialog, a successful save also posts a BrowserEvent with code 1027 and closes the activity.
 */
package com.vs.browser.downloadprovider.settings;

import core.browser.module.services.AppServices;
import core.browser.module.downloadprovider.DownloadConfig;
import core.browser.module.downloadprovider.DrawableRes;
import core.browser.module.downloadprovider.IdRes;
import core.browser.module.downloadprovider.LayoutRes;
import core.browser.module.downloadprovider.StringRes;
import core.browser.module.downloadprovider.TranslateHelper;
import core.browser.module.downloadprovider.path.DownloadHelper;
import core.browser.common.event.BrowserEvent;
import core.browser.common.event.EventDispatcher;
import app.image.FileNameUtils;
import core.browser.common.util.StatusBarUtils;
import app.image.StoragePaths;
import core.browser.support.permission.PermissionHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vs.browser.database.ThemeInfo;
import com.vs.commonview.base.BaseSwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadPathSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    public View rootLayout;
    public TextView titleView;
    public TextView internalTitle;
    public TextView externalTitle;
    public View toolbar;
    public View internalStorageLayout;
    public View externalStorageLayout;
    public TextView defaultPathText;
    public View normalLayout;
    public View fileListLayout;
    public TextView savePath;

    public RecyclerView fileList;
    public FolderAdapter folderAdapter;
    /**
     * Navigation history of the folder browser. The last entry is the folder being shown and the
     * one the save button stores; an empty stack means the normal layout is showing.
     */
    public final ArrayList<PathItem> pathStack = new ArrayList<>();
    /**
     * Read from the "forDialog" extra. Only launchForDialog sets it, so a start through launch
     * leaves it false.
     */
    public boolean forDialog;
    public boolean nightMode;

    /**
     * Sends only the night-mode extra, so a save from this launch neither posts an event nor
     * closes the screen.
     */
    public static void launch(Context context, boolean nightMode) {
        Intent intent = new Intent(context, DownloadPathSettingActivity.class);
        intent.putExtra("nightMode", nightMode);
        context.startActivity(intent);
    }

    public static void launchForDialog(Context context, boolean nightMode, boolean forDialog) {
        Intent intent = new Intent(context, DownloadPathSettingActivity.class);
        intent.putExtra("nightMode", nightMode);
        intent.putExtra("forDialog", forDialog);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_download_path_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras missing from the intent default to false.
        forDialog = getIntent().getBooleanExtra("forDialog", false);
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        // Views must be looked up before the listeners, the adapter and the theme use them, so
        // these calls keep this order.
        initViews();
        setListeners();
        initFileList();
        // Stores the StorageInfo tag that the external-storage click reads later.
        showExternalStorage();

        final DownloadConfig downloadConfig = DownloadConfig.Holder.getInstance();
        String path = downloadConfig.getDefaultPath();
        showDefaultPath(path);

        applyTheme(nightMode);
        PermissionHelper.checkStoragePermission(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void showNormalLayout() {
        fileListLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
    }

    public final void showFileListLayout() {
        fileListLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
    }

    /**
     * 打开系统内置存储，显示文件列表
     */
    public final void openInternalStorage() {
        // When storage is not mounted, the stack and the adapter data are left unchanged.
        if (StoragePaths.isStorageMounted()) {
            String title = appContext.getString(StringRes.internal_storage);
            String path = StoragePaths.getInternalStoragePath();
            PathItem pathItem = new PathItem(title, path);
            ArrayList<PathItem> folderList = listSubFolders(pathItem);
            folderAdapter.setNewData(folderList);
            // The root is pushed after it is listed, so the stack holds one entry and back from
            // here returns to the normal layout.
            pathStack.add(pathItem);
            showPathTitle(title);
        }
    }

    public final void showExternalStorage() {
        ArrayList<StoragePaths.StorageInfo> externalStorages = StoragePaths.getExternalStorages(appContext);
        // Without an external volume the row is hidden, so it receives no clicks and its empty tag
        // is never read.
        if (externalStorages.isEmpty()) {
            externalStorageLayout.setVisibility(View.GONE);
        } else {
            // Only the first reported volume is offered.
            StoragePaths.StorageInfo info = externalStorages.get(0);
            externalTitle.setText(info.name);
            externalStorageLayout.setTag(info);
        }
    }

    public final void initViews() {
        rootLayout = findViewById(IdRes.root_layout);
        toolbar = findViewById(IdRes.toolbar);
        titleView = findViewById(IdRes.title);
        titleView.setText(StringRes.download_path_settings);
        rootLayout.findViewById(IdRes.split_line);
        normalLayout = rootLayout.findViewById(IdRes.file_path_normal_layout);
        internalStorageLayout = rootLayout.findViewById(IdRes.internal_storage_layout);
        internalTitle = rootLayout.findViewById(IdRes.title_internal);
        defaultPathText = rootLayout.findViewById(IdRes.default_download_path);
        externalStorageLayout = rootLayout.findViewById(IdRes.external_storage_layout);
        externalTitle = rootLayout.findViewById(IdRes.title_external);
        fileListLayout = rootLayout.findViewById(IdRes.file_path_list_layout);
        savePath = rootLayout.findViewById(IdRes.save_path);
        fileList = rootLayout.findViewById(android.R.id.list);
    }

    public final void setListeners() {
        titleView.setOnClickListener(this);
        internalStorageLayout.setOnClickListener(this);
        externalStorageLayout.setOnClickListener(this);
        savePath.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title doubles as the back control, so a tap pops one folder level before it can
        // leave the activity.
        if (v == titleView) {
            onBackPressed();
        } else if (v == savePath) {
            // Save does nothing while no folder is open.
            if (pathStack.size() >= 1) {
                PathItem pathItem = pathStack.get(pathStack.size() - 1);
                String path = pathItem.path;
                // An invalid path leaves the stack and the layout as they are, so the user stays
                // in the browser.
                if (FileNameUtils.isValidDownloadPath(path)) {
                    DownloadHelper.setDownloadPath(path);
                    showDefaultPath(path);
                    showNormalLayout();
                    // Clearing the stack makes the next back press leave the activity instead of
                    // popping folders.
                    pathStack.clear();

                    if (forDialog) {
                        EventDispatcher.getDefault().post(new BrowserEvent(1027));
                        finish();
                    }
                }
            }
        } else if (v == internalStorageLayout) {
            openInternalStorage();
            showFileListLayout();
        } else if (v == externalStorageLayout) {
            try {
                StoragePaths.StorageInfo storageInfo = (StoragePaths.StorageInfo) externalStorageLayout.getTag();
                // The external choice is always the app's own folder on that volume. For example,
                // a volume path "/mnt/sd" and package "x.y" give
                // "/mnt/sd/Android/data/x.y/files/download".
                String downloadPath = storageInfo.path + "/Android/data/" + appContext.getPackageName() + "/files/download";
                // The message format string receives the full folder path as its only argument.
                String msg = String.format(getString(StringRes.download_4_4_sdcard_save_folder), downloadPath);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
                builder.OooOO0o(msg);
                builder.OooOooO(StringRes.confirm);
                builder.OooOo(StringRes.cancel);
                // The callback registered here passes the computed path to saveDownloadPath.
                builder.OooOoo((dialog, which) -> saveDownloadPath(downloadPath, dialog, which));
                builder.Oooo000();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the path and updates the label only when FileNameUtils.isValidPath accepts it. The
     * layout and stack are untouched, and the activity stays open even when it was started for a
     * dialog.
     */
    private void saveDownloadPath(String downloadPath, MaterialDialog dialog, DialogAction which) {
        try {
            if (FileNameUtils.isValidPath(downloadPath)) {
                DownloadHelper.setDownloadPath(downloadPath);
                showDefaultPath(downloadPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With two or more entries, the top is popped and the entry beneath it is listed again.
        // For example, [Internal, Download, Music] becomes [Internal, Download], and Download's
        // subfolders are shown.
        int size = pathStack.size();
        if (size >= 2) {
            PathItem last;
            last = pathStack.get(size - 2);
            PathItem pop = pathStack.remove(size - 1);
            showFolder(last);
            showPathTitle(last.name);
        } else if (size == 1) {
            // Popping the root returns to the normal layout and restores the settings title.
            PathItem pop = pathStack.remove(0);
            //显示下载设置界面
            showPathTitle(appContext.getString(StringRes.download_path_settings));
            showNormalLayout();
        } else {
            // Only an empty stack lets the activity close.
            super.onBackPressed();
        }
    }

    public final void initFileList() {
        fileList.setHasFixedSize(true);
        fileList.setLayoutManager(new LinearLayoutManager(appContext));
        // The text color is fixed when the adapter is built, using the nightMode value that
        // onCreate reads before calling this.
        folderAdapter = new FolderAdapter(LayoutRes.item_file_folder, nightMode ? primaryTextColorNight : primaryTextColor);
        fileList.setAdapter(folderAdapter);
        folderAdapter.setOnItemClickListener(this::onFolderItemClick);
    }

    private void onFolderItemClick(BaseQuickAdapter _adapter, View view, int position) {
        List<?> data = _adapter.getData();
        // Guards against a position past the current data, such as a click delivered after the
        // list was replaced.
        if (position < data.size()) {
            PathItem pathItem = (PathItem) data.get(position);
            showFolder(pathItem);
            showPathTitle(pathItem.name);
            // Pushed after listing, so the tapped folder becomes the top entry that save stores.
            pathStack.add(pathItem);
        }
    }

    //显示子文件夹
    public final void showFolder(PathItem pathItem) {
        ArrayList<PathItem> folderList = listSubFolders(pathItem);
        folderAdapter.setNewData(folderList);
    }

    /**
     * Returns an empty list, never null, for an empty path, a missing or non-directory path, or
     * when listFiles returns null.
     */
    public static ArrayList<PathItem> listSubFolders(PathItem pathItem) {
        ArrayList<PathItem> folderList;
        if (!TextUtils.isEmpty(pathItem.path)) {
            File folder = new File(pathItem.path);
            if (folder.exists() && folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files != null) {
                    folderList = new ArrayList<>(files.length);
                    //获取子文件夹列表
                    for (File file : files) {
                        // Only visible directories are offered; plain files and hidden folders are
                        // skipped.
                        if (file.isDirectory() && !file.isHidden()) {
                            PathItem item = new PathItem(file.getName(), file.getPath());
                            folderList.add(item);
                        }
                    }
                    // Sorted by String.compareTo, which is case-sensitive, so "Zip" comes before
                    // "apps".
                    Collections.sort(folderList, (o1, o2) -> o1.name.compareTo(o2.name));
                } else {
                    folderList = new ArrayList<>();
                }
            } else {
                folderList = new ArrayList<>();
            }
        } else {
            folderList = new ArrayList<>();
        }
        return folderList;
    }

    public final void showDefaultPath(String path) {
        // The label is the localized prefix, a colon, then the path.
        defaultPathText.setText(appContext.getString(StringRes.default_download_path) + ":" + path);
    }

    public final void showPathTitle(String title) {
        titleView.setText(title);
    }


    public final void applyTheme(boolean nightMode) {
        StatusBarUtils.setStatusBarNightMode(this, nightMode);
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarUtils.setStatusBarNightMode(this, true);
            toolbar.setBackgroundResource(DrawableRes.toolbar_bg_night);
            rootLayout.setBackgroundResource(TranslateHelper.content_bg_night);
            savePath.setBackgroundResource(DrawableRes.bottombar_bg_night);

            titleView.setTextColor(primaryTextColorNight);
            savePath.setTextColor(primaryTextColorNight);
            defaultPathText.setTextColor(primaryTextColorNight);
            internalTitle.setTextColor(primaryTextColorNight);
            externalTitle.setTextColor(primaryTextColorNight);
        } else {
            // Outside night mode, a current theme that is neither the default nor user-added
            // supplies the status bar, toolbar, background and bottom bar colors; otherwise the
            // light resources are used.
            final ThemeInfo theme = AppServices.getInstance().getThemeManager().getCurrentTheme();
            if (theme != null && !theme.isDefault() && !theme.getUserAdd()) {
                StatusBarUtils.setStatusBarColor(this, false, theme.getStatusBarColor());
                toolbar.setBackgroundColor(theme.getToolbarColor());
                rootLayout.setBackground(theme.getThemeDrawable(appContext));
                savePath.setBackgroundColor(theme.getBottomlbarColor());
            } else {
                StatusBarUtils.setStatusBarNightMode(this, false);
                toolbar.setBackgroundResource(DrawableRes.toolbar_bg);
                rootLayout.setBackgroundResource(TranslateHelper.content_bg);
                savePath.setBackgroundResource(DrawableRes.bottombar_bg);
            }
        }
    }

    /**
     * Display name and absolute path of one folder. For the storage root, the name is the
     * localized title rather than the folder's own name.
     */
    public static class PathItem {
        public String name;
        public String path;

        public PathItem(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    public static class FolderViewHolder extends BaseViewHolder {
        public TextView titleView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(IdRes.title);
        }
    }

    public static class FolderAdapter extends BaseQuickAdapter<PathItem, FolderViewHolder> {
        /**
         * Set once at construction and has no setter, so a different color needs a new adapter.
         */
        public final int textColor;

        public FolderAdapter(int layoutResId, int textColor) {
            super(layoutResId);
            this.textColor = textColor;
        }

        @Override
        public void convert(FolderViewHolder holder, PathItem item) {
            holder.titleView.setTextColor(textColor);
            holder.titleView.setText(item.name);
        }
    }

}
