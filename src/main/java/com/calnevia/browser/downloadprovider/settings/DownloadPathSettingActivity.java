/*
 * Lets the user choose the download folder by browsing directories on the device. The screen
 * starts on a normal layout that shows the current default path, an internal-storage entry and, if
 * any volume is found, an external-storage entry. Tapping internal storage switches to a folder
 * list rooted at the public storage root. Each tapped folder is pushed on pathStack and its
 * subfolders are loaded, while back or the title pops one level. Save stores the path of the top
 * folder. The external entry instead confirms a fixed app-specific folder on that volume in a
 * dialog.
 */
package com.calnevia.browser.downloadprovider.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.container.AppContainer;

import app.resource.BarDrawableIds;
import app.resource.ContentDrawableIds;
import app.resource.LayoutRes;
import com.calnevia.browser.plus.R;
import app.resource.IdRes;

import app.download2.DownloadLauncher;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

import app.util.StoragePaths;
import util.FileNameSanitizer;
import app.util.StatusBarUtils;

import app.permission.PermissionHelper;

/**
 * Views are bound in findViews and must exist before setClickListeners, setupList,
 * setupExternalStorage and applyTheme run.
 */
public class DownloadPathSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    @Keep
    public static class FileFolderAdapter extends BaseQuickAdapter<FolderItem, FolderViewHolder> {
        private final int mTextColor;

        /**
         * The text color is fixed for the adapter's lifetime; setupList picks it once from
         * nightMode, so a later theme change does not recolor rows.
         */
        public FileFolderAdapter(int layoutResId, int textColor) {
            super(layoutResId);
            mTextColor = textColor;
        }

        @Override
        public void convert(FolderViewHolder helper, FolderItem data) {
            // The color is set on every bind, not just at inflation, so each row gets it whether
            // its holder is new or reused.
            helper.title.setTextColor(mTextColor);
            helper.title.setText(data.name);
        }
    }

    /**
     * name is the label shown in the list and the title bar: the folder's own name, or the
     * localized internal-storage label for the root. path is the absolute path that is listed and
     * later saved.
     */
    public static class FolderItem{
        public String name;
        public String path;
        public FolderItem(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    @Keep
    public static class FolderViewHolder extends BaseViewHolder{
        TextView title;
        public FolderViewHolder(View view) {
            super(view);
            title = view.findViewById(IdRes.title);
        }
    }



    public View rootLayout;
    public View toolbar;
    public View splitLine;
    public TextView titleView;
    public View internalLayout;
    public View externalLayout;
    public TextView defaultPathText;
    public View normalPathLayout;
    public View fileListLayout;
    public TextView internalTitle;
    public TextView externalTitle;
    public RecyclerView folderList;
    public FileFolderAdapter folderAdapter;
    public TextView saveButton;

    // Folders opened so far; the last one is the folder currently listed
    public final ArrayList<FolderItem> pathStack = new ArrayList<>();
    /**
     * Read from the "forDialog" extra. launch sets it, while open leaves it out, so it defaults to
     * false there.
     */
    public boolean fromDialog;
    public boolean nightMode;


    private void findViews(){
        rootLayout = findViewById(IdRes.root_layout);
        toolbar = findViewById(IdRes.toolbar);
        titleView = findViewById(IdRes.title);
        titleView.setText(R.string.download_path_settings);
        splitLine = rootLayout.findViewById(IdRes.split_line);
        normalPathLayout = rootLayout.findViewById(IdRes.file_path_normal_layout);
        internalLayout = rootLayout.findViewById(IdRes.internal_storage_layout);
        internalTitle = rootLayout.findViewById(IdRes.title_internal);
        defaultPathText = rootLayout.findViewById(IdRes.default_download_path);
        externalLayout = rootLayout.findViewById(IdRes.external_storage_layout);
        externalTitle = rootLayout.findViewById(IdRes.title_external);
        fileListLayout = rootLayout.findViewById(IdRes.file_path_list_layout);
        saveButton = rootLayout.findViewById(IdRes.save_path);
        folderList = rootLayout.findViewById(android.R.id.list);

    }

    /**
     * Must run after findViews and after nightMode is read from the intent, because the row color
     * is chosen here only.
     */
    public final void setupList() {
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(appContext));

        folderAdapter = new FileFolderAdapter(LayoutRes.item_file_folder, nightMode ? primaryTextColorNight : primaryTextColor);
        folderList.setAdapter(folderAdapter);
        folderAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }


    /**
     * The bounds check ignores clicks on positions past the current data. Loading, retitling and
     * then pushing keeps the top of pathStack equal to the folder whose children are listed.
     */
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<FolderItem> folderItems = adapter.getData();
        if (position < folderItems.size()) {
            FolderItem item = folderItems.get(position);
            loadFolder(item);
            setTitleText(item.name);
            pathStack.add(item);
        }
    }

    /**
     * Only the first reported volume is offered. Its info is kept as the view tag for onClick to
     * read back. With no volumes the entry is hidden, so it cannot be clicked.
     */
    public final void setupExternalStorage() {
        List<StoragePaths.StorageVolumeInfo> storageVolumes = StoragePaths.listStorageVolumes(appContext);
        if (storageVolumes.isEmpty()) {
            externalLayout.setVisibility(View.GONE);
        } else {
            StoragePaths.StorageVolumeInfo volumeInfo = storageVolumes.get(0);
            externalTitle.setText(volumeInfo.description);
            externalLayout.setTag(volumeInfo);
        }


    }

    /**
     * Unlike open, this also passes the fromDialog flag, which makes a successful save close the
     * screen.
     */
    public static void launch(Context activity, boolean nightMode, boolean fromDialog) {
        Intent intent = new Intent(activity, DownloadPathSettingActivity.class);
        intent.putExtra("nightMode", nightMode);
        intent.putExtra("forDialog", fromDialog);
        activity.startActivity(intent);
    }

    public static void open(Context context, boolean nightMode) {
        Intent intent = new Intent(context, DownloadPathSettingActivity.class);
        intent.putExtra("nightMode", nightMode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_download_path_setting;
    }




    /**
     * The label is the resource text, a colon with no space, then the path.
     */
    public final void showDefaultPath(String downloadPath) {
        defaultPathText.setText(appContext.getString(R.string.default_download_path) + ":" + downloadPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before setupList and applyTheme, which both depend on nightMode.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromDialog = intent.getBooleanExtra("forDialog", false);
        nightMode = intent.getBooleanExtra("nightMode", false);
        findViews();
        setClickListeners();
        setupList();
        setupExternalStorage();
        showDefaultPath(DownloadSettings.getInstance().getDownloadPath());
        applyTheme(nightMode);
        // The storage check runs last, after the screen is fully built and themed.
        PermissionHelper.checkStoragePermission(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Night mode uses fixed night drawables and colors. Otherwise a null, default or user-added
     * theme falls back to the stock drawables, and any other theme supplies its own status bar,
     * toolbar, background and bottom bar colors.
     */
    private void applyTheme(boolean isBrowserNightMode) {
        StatusBarUtils.setStatusBarDark(this, isBrowserNightMode);
        titleView.setActivated(isBrowserNightMode);
        if (isBrowserNightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(BarDrawableIds.toolbar_bg_night);
            rootLayout.setBackgroundResource(ContentDrawableIds.content_bg_night);
            saveButton.setBackgroundResource(BarDrawableIds.bottombar_bg_night);
            titleView.setTextColor(primaryTextColorNight);
            saveButton.setTextColor(primaryTextColorNight);
            defaultPathText.setTextColor(primaryTextColorNight);
            internalTitle.setTextColor(primaryTextColorNight);
            externalTitle.setTextColor(primaryTextColorNight);
        } else {
            ThemeInfo themeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (themeInfo == null || themeInfo.isDefault() || themeInfo.getUserAdd()) {
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(BarDrawableIds.toolbar_bg);
                rootLayout.setBackgroundResource(ContentDrawableIds.content_bg);
                saveButton.setBackgroundResource(BarDrawableIds.bottombar_bg);
            } else {
                StatusBarUtils.setStatusBarWithColor(this, false, themeInfo.getStatusBarColor());
                toolbar.setBackgroundColor(themeInfo.getToolbarColor());
                rootLayout.setBackground(themeInfo.getThemeDrawable(appContext));
                saveButton.setBackgroundColor(themeInfo.getBottomlbarColor());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Trace with stack [Internal, Download, Music]: size 3 reloads Download, pops Music and
        // shows "Download" as the title. At size 1 the root is popped and the normal layout
        // returns. At size 0 the activity handles back as usual.
        int stackSize = pathStack.size();
        if (stackSize >= 2) {
            FolderItem parentFolder = pathStack.get(stackSize - 2);
            FolderItem lastFolder = pathStack.remove(stackSize - 1);
            loadFolder(parentFolder);
            setTitleText(parentFolder.name);
        } else if (stackSize == 1) {
            pathStack.remove(0);
            setTitleText(appContext.getString(R.string.download_path_settings));
            hideFileList();
        } else {
            super.onBackPressed();
        }
    }

    public final void setTitleText(String name) {
        titleView.setText(name);
    }

    /**
     * Replaces the adapter data only and leaves pathStack alone, so callers push or pop
     * themselves.
     */
    public final void loadFolder(FolderItem folderItem) {
        final ArrayList<FolderItem> subFolders = listSubFolders(folderItem);
        folderAdapter.setNewData(subFolders);
    }

    private void setClickListeners() {
        titleView.setOnClickListener(this);
        internalLayout.setOnClickListener(this);
        externalLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title acts as a back button, walking up one folder level.
        if (v == titleView) {
            onBackPressed();
        } else if (v == saveButton) {
            // Saving needs an open folder, and the folder saved is the one currently listed. If
            // the path fails the validity check, nothing changes and the list stays open.
            if (pathStack.size() >= 1) {
                FolderItem lastFolderItem = pathStack.get(pathStack.size() - 1);
                String path = lastFolderItem.path;
                if (FileNameSanitizer.isValidPath(path)) {
                    DownloadLauncher.setDownloadPath(path);
                    showDefaultPath(path);
                    hideFileList();
                    pathStack.clear();
                    // Without fromDialog the screen stays open on the normal layout, which now
                    // shows the new default.
                    if (fromDialog) {
                        MainThreadDispatcher.getInstance().post(new TaggedMessage(1027));
                        finish();
                    }
                }
            }
        } else if (v == internalLayout) {
            selectInternalStorage();
            showFileList();
        } else if (v == externalLayout) {
            // The try covers the tag cast, the message formatting and the dialog setup. Any
            // exception is printed and no dialog appears.
            try {
                StoragePaths.StorageVolumeInfo externalInfo = (StoragePaths.StorageVolumeInfo) v.getTag();
                // For a volume at /storage/X this gives /storage/X/Android/data/<package
                // name>/files/download, a fixed folder the user confirms but does not browse.
                final String downloadPath = externalInfo.path + "/Android/data/" + appContext.getPackageName() + "/files/download";
                String msg = String.format(getString(R.string.download_4_4_sdcard_save_folder), downloadPath);

                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.theme(nightMode ? Theme.DARK : Theme.LIGHT)
                        .content(msg)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive((dialog, which) -> confirmPath(downloadPath, dialog, which)).
                        show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the dialog's positive button. When the check passes, the path is saved and the
     * label refreshed. pathStack and the list are untouched because this flow never opens the
     * list.
     */
    public final void confirmPath(String downloadPath, MaterialDialog dialog, DialogAction which) {
        try {
            if (FileNameSanitizer.isValidName(downloadPath)) {
                DownloadLauncher.setDownloadPath(downloadPath);
                showDefaultPath(downloadPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void selectInternalStorage() {
        // If storage is not mounted, nothing is loaded or pushed, and pathStack stays empty.
        if (!StoragePaths.isExternalStorageMounted()) {
            return;
        }

        String internalName = appContext.getString(R.string.internal_storage);
        // This root becomes the bottom of pathStack, so back from its listing returns to the
        // normal layout.
        String path = StoragePaths.getPublicStorageRoot();
        FolderItem folderItem = new FolderItem(internalName, path);
        folderAdapter.setNewData(listSubFolders(folderItem));
        pathStack.add(folderItem);
        setTitleText(internalName);
    }

    /**
     * The folder list and the normal layout are shown one at a time, and this pair of methods
     * swaps between them.
     */
    public final void hideFileList() {
        fileListLayout.setVisibility(View.GONE);
        normalPathLayout.setVisibility(View.VISIBLE);
    }

    public final void showFileList() {
        fileListLayout.setVisibility(View.VISIBLE);
        normalPathLayout.setVisibility(View.GONE);
    }

    /**
     * Returns an empty list for an empty path, a missing or non-directory path, or a null
     * listFiles result. Otherwise it keeps only visible subdirectories, so plain files and hidden
     * folders never appear.
     */
    public static ArrayList<FolderItem> listSubFolders(FolderItem folderItem){
        if (!TextUtils.isEmpty(folderItem.path)) {
            File root = new File(folderItem.path);
            if (root.exists() && root.isDirectory()) {
                File[] folders = root.listFiles();
                if (folders != null) {
                    ArrayList<FolderItem> folderList = new ArrayList<>(folders.length);
                    for (File folder : folders) {
                        if (folder.isDirectory() && !folder.isHidden()) {
                            String name = folder.getName();
                            String path = folder.getPath();
                            folderList.add(new FolderItem(name, path));
                        }
                    }

                    // String.compareTo orders by char value, so uppercase names sort first:
                    // [music, Download, Alarms] becomes [Alarms, Download, music].
                    Collections.sort(folderList, (first, second) -> first.name.compareTo(second.name));
                    return folderList;
                }
            }
        }

        return new ArrayList<>();
    }
}
