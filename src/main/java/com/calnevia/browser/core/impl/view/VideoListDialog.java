/*
 * Shows a bottom sheet for one VideoData source, listing its formats in a three-column grid, lets
 * the user pick a format and edit the title, and enqueues a download of the chosen entry.
 * showDialog fills the header from the source, resolves referer, page URL and cookies, builds the
 * formats with VideoFormats.buildFormats, preselects the first one and binds listeners.
 * onItemClick moves the selection and redraws the grid. The download and free-download buttons
 * both end in startDownload, and the upgrade button sends a subscribe intent. Both shown calls to
 * updateButtonVisibility pass true, so the upgrade button and free-download area stay hidden.
 */
package com.calnevia.browser.core.impl.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.core.impl.view.adapter.VideoDataAdapter;
import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.DownloadRequest;

import java.util.List;

import com.calnevia.browser.plus.R;
import app.component.ViewIds;
import app.component.StringRes;
import app.component.WebSettingsManager;
import app.component.ConnectionHolder;

import app.browser.tabs.Tab2;

import app.media.MediaUtils;

import app.video.format.VideoFormats;
import app.video.format.SelectableFormat;

import app.download2.DownloadFiles;

import app.util.ToastCompat;
import app.util.NetworkUtils;
import app.util.MediaTypes;
import app.util.GlideImageLoader;
import app.util.FileUtils;

import browser.media.VideoData;

public class VideoListDialog {
    public final Activity activity;
    public final Context context;

    /**
     * The single source whose name, thumbnail, duration and formats fill the dialog.
     */
    public final VideoData videoSource;
    public VideoDataAdapter adapter;
    /**
     * Always true; passed to buildFormats when the list is created.
     */
    public final boolean isSelectable = true;
    /**
     * Position of the selected format, 0 after showDialog; onItemClick ignores taps on this
     * position.
     */
    public int selectedIndex;
    public VideoData.VideoEntry selectedVideo;

    /**
     * Empty unless showDialog finds a current tab or, for cookies, another source.
     */
    public String referer = "";
    public String pageUrl = "";
    public String cookies = "";

    public BottomSheetDialog bottomSheetDialog;
    public AppCompatTextView networkInfoView;
    public AppCompatImageView thumbnailView;
    public AppCompatEditText titleEdit;
    public AppCompatTextView durationView;
    public RecyclerView recyclerView;
    public MaterialButton updateToProButton;
    public FrameLayout freeDownloadLayout;
    public MaterialButton freeDownloadButton;
    public MaterialButton downloadButton;

    public VideoListDialog(Activity activity, VideoData source) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.videoSource = source;
    }

    /**
     * Builds an action from the app's package name, so a package "a.b" gives
     * "a.b.intent.action.START_SUBSCRIBE". setPackage limits resolution to this app. Any failure,
     * such as no matching activity, is printed and ignored.
     */
    public final void openSubscribe(View view) {
        try {
            String packageName = activity.getPackageName();
            String action = packageName + ".intent.action.START_SUBSCRIBE";
            Intent intent = new Intent(action);
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the adapter and button views, so showDialog calls it only after creating the adapter.
     */
    public final void bindClickListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        downloadButton.setOnClickListener(v -> onDownloadClick(v));
        updateToProButton.setOnClickListener(v -> openSubscribe(v));
        freeDownloadButton.setOnClickListener(v -> onFreeDownloadClick(v));
    }

    /**
     * Dismisses the sheet, then derives the file name the same way as the other download dialog
     * and enqueues the request with referer, cookies and page URL.
     */
    public final void startDownload() {
        if (selectedVideo == null) {
            return;
        }
        bottomSheetDialog.dismiss();
        String url = selectedVideo.getUrl();
        // An entry without a direct URL is downloaded from its m3u8 URL instead.
        if (TextUtils.isEmpty(url)) {
            url = selectedVideo.getM3u8Url();
        }
        String fileName = DownloadFiles.guessFileName(url, null, null);
        String fileExt = FileUtils.getExtension(fileName);
        if (!MediaTypes.isMedia(null, fileExt)) {
            fileName = FileUtils.getBaseName(fileName) + ".mp4";
            fileExt = "mp4";
        }
        // The entry is treated as HLS when the extension says so or the entry's format is "m3u8".
        boolean isMedia = MediaTypes.isM3u8(fileExt) || "m3u8".equals(selectedVideo.getFormat());
        String title = "" + titleEdit.getText();
        if (!TextUtils.isEmpty(title)) {
            fileName = title;
        }
        // Names ending in ".mp4" or in the detected extension are kept. Others get the detected
        // extension, e.g. a title "Holiday" with extension "mp4" becomes "Holiday.mp4".
        if (!fileName.endsWith(".mp4") && !fileName.endsWith("." + fileExt)) {
            if (!fileExt.isEmpty()) {
                fileName = fileName + "." + fileExt;
            } else {
                fileName = fileName + ".mp4";
            }
        }
        String directory = DownloadSettings.getInstance().getDownloadPath();
        fileName = FileUtils.sanitizeFileName(fileName);
        // HLS downloads are saved under an .mp4 name, so "show.m3u8" becomes "show.mp4".
        if (isMedia) {
            fileName = FileUtils.getBaseName(fileName) + ".mp4";
        }
        // The unique name is checked against the download directory, so existing files are kept.
        String filePath = DownloadFiles.makeUniqueFileName(directory, fileName);
        DownloadRequest builder = new DownloadRequest()
                .setUrl(url).setM3u8(isMedia).setFileName(filePath).setSavePath(directory)
                .setReferer(referer).setCookie(cookies).setWebUrl(pageUrl);
        DownloadManager.getInstance().enqueue(builder);
        showAddTaskHint();
    }

    /**
     * After resetFlags runs over the whole list, the tapped format gets the same flags as the
     * initial pick in showDialog. It then becomes the selection and the grid redraws. Any
     * exception is printed, which can leave the selection partly updated.
     */
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (selectedIndex == position) {
            return;
        }
        try {
            List<SelectableFormat> list = this.adapter.getData();
            VideoFormats.resetFlags(list);
            SelectableFormat selectable = this.adapter.getItem(position);

            // A high-quality format is marked preferred and not visible; any other is the reverse.
            selectable.visible = !selectable.highQuality;
            selectable.preferred = selectable.highQuality;
            selectedIndex = position;
            selectedVideo = selectable.source;
            // With free set to true, the upgrade button and free-download area stay hidden
            // whatever highQuality is.
            updateButtonVisibility(true, selectable.highQuality);

            // Redraws every cell, since the flags of other entries were reset too.
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both download buttons share startDownload, so they behave the same once shown.
     */
    public final void onDownloadClick(View view) {
        startDownload();
    }

    public final void onFreeDownloadClick(View view) {
        startDownload();
    }

    public void showDialog() {
        // The sheet is skipped for a finishing activity or a source without videos.
        if (activity == null || activity.isFinishing() || videoSource == null || !videoSource.hasVideos()) {
            return;
        }

        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(activity).inflate(ConnectionHolder.dlg_video_data, null);
        networkInfoView = dialogView.findViewById(ViewIds.network_info);
        thumbnailView  = dialogView.findViewById(ViewIds.thumbnail);
        titleEdit = dialogView.findViewById(ViewIds.title_edit);
        durationView = dialogView.findViewById(ViewIds.duration);
        recyclerView = dialogView.findViewById(ViewIds.recyclerview);
        updateToProButton = dialogView.findViewById(ViewIds.btn_update_to_pro);
        freeDownloadLayout = dialogView.findViewById(ViewIds.free_download_layout);
        freeDownloadButton = dialogView.findViewById(ViewIds.btn_free_download);
        downloadButton = dialogView.findViewById(ViewIds.btn_download);
        networkInfoView.setText(NetworkUtils.describeNetwork(context));

        // The header comes from the source as a whole, not from the selected format.
        GlideImageLoader.loadImage(context, videoSource.getThumbnailUrl(), thumbnailView);
        titleEdit.setText(videoSource.getName());
        durationView.setText(MediaUtils.formatDuration(videoSource.getDuration()));

        TabModel2 model = WebSettingsManager.getInstance().getTabModel();
        if (model != null) {
            Tab2 tab = model.getCurrentTab();
            if (tab != null) {
                // The referer always comes from the current tab, even when the page URL comes from
                // the source.
                referer = tab.getUrl();

                // A loaded source supplies its own web URL; otherwise the tab's original URL is
                // used, with the new-tab address cleared.
                if (videoSource.isLoaded()) {
                    pageUrl = videoSource.getWebUrl();
                } else {
                    pageUrl = tab.getOriginalUrl();
                    if ("v://newtab/".equals(pageUrl)) {
                        pageUrl = "";
                    }
                }
            }
        }
        // The cookie value is first taken from the source's getTitle(); the cookie store is asked
        // only when that is empty and the source is not loaded.
        cookies = videoSource.getTitle();
        if (TextUtils.isEmpty(cookies) && !videoSource.isLoaded()) {
            cookies = WebSettingsManager.getInstance().getCookieStore().call(pageUrl);
        }

        List<SelectableFormat> items = VideoFormats.buildFormats(videoSource, isSelectable);
        // The first format is preselected with the same flag rule as onItemClick, keeping
        // selectedIndex and selectedVideo in step.
        SelectableFormat item = items.get(0);
        item.visible = !item.highQuality;
        item.preferred = item.highQuality;
        selectedIndex = 0;
        selectedVideo = item.source;
        updateButtonVisibility(true, item.highQuality);

        adapter = new VideoDataAdapter(items);
        // The grid shows three formats per row; setHasFixedSize tells the RecyclerView its size
        // does not depend on the adapter contents.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        bindClickListeners();

        // A failure while building or showing the sheet is printed and no sheet appears.
        try {
            bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
            bottomSheetDialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            // design_bottom_sheet is the Material library's sheet container. Expanding it and
            // skipping the collapsed state opens the sheet fully, and a dismiss drag hides it
            // without stopping half-way. The transparent background lets the layout's own
            // background show.
            FrameLayout parent = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (parent != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                parent.setBackgroundResource(R.color.transparent);
            }
            bottomSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showAddTaskHint() {
        // The hint is skipped when tips are disabled or the activity is finishing.
        if (!activity.isFinishing() && DownloadSettings.getInstance().isTipsEnabled()) {
            ToastCompat.showToastRes(activity.getApplicationContext(), StringRes.download_hint_add_task, Toast.LENGTH_SHORT);
        }
    }

    /**
     * With free true, both upgrade controls are hidden and the download button is left as the
     * layout set it. With free false, visible shows the upgrade controls and hides the download
     * button, and false does the reverse.
     */
    public final void updateButtonVisibility(boolean free, boolean visible) {
        if (free) {
            updateToProButton.setVisibility(View.GONE);
            freeDownloadLayout.setVisibility(View.GONE);
        } else {
            if (visible) {
                updateToProButton.setVisibility(View.VISIBLE);
                freeDownloadLayout.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
            } else {
                updateToProButton.setVisibility(View.GONE);
                freeDownloadLayout.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
