/*
 * Shows a modal dialog listing the variants of one detected video, lets the user pick a variant
 * and edit its title, then either enqueues a download or opens the stream for playback. showDialog
 * fills the header from the first variant, reads referer, page URL and cookies from the current
 * tab, builds one QualityItem row per list entry and binds the listeners, with the first row
 * preselected. Rows and list entries share indices, so onItemSelected finds the clicked row's
 * position and reads the matching variant. startDownload and onPlayOnlineClick both dismiss the
 * dialog and act on selectedVideo, so showDialog must run before either can do anything.
 */
package com.calnevia.browser.core.impl.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.button.MaterialButton;
import com.calnevia.browser.core.impl.tabmodel.TabModel2;
import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.DownloadRequest;

import java.util.List;

import com.calnevia.browser.plus.R;
import app.component.ViewIds;
import app.component.StringRes;
import app.component.WebSettingsManager;
import app.component.ConnectionHolder;

import app.media.MediaVariant;
import app.media.MediaUtils;

import app.browser.tabs.Tab2;

import app.download2.DownloadFiles;

import app.util.ToastCompat;
import app.util.FileSizeUtils;
import app.util.NetworkUtils;
import app.util.MediaTypes;
import app.util.GlideImageLoader;
import app.util.FileUtils;

public class VideoDownloadDialog {
    public final Activity activity;
    public final Context context;

    /**
     * Raw list whose entries are cast to MediaVariant; entry i belongs to qualityItems[i].
     */
    public final List videoList;
    public QualityItem[] qualityItems;
    /**
     * Stays null until showDialog picks the first entry; both button handlers return early while
     * it is null.
     */
    public MediaVariant selectedVideo;

    /**
     * These three keep their empty defaults when there is no tab model or current tab, and are
     * passed both to size probes and to the download request.
     */
    public String referer = "";
    public String currentUrl = "";
    public String cookies = "";

    public MaterialDialog dialog;

    public AppCompatTextView networkInfoView;
    public AppCompatImageView thumbnailView;
    public AppCompatEditText titleEdit;
    public AppCompatTextView durationView;
    public LinearLayout listLayout;
    public AppCompatImageView closeButton;
    public MaterialButton downloadButton;
    public MaterialButton playOnlineButton;

    /**
     * The application context serves image loading and formatting, while inflation, the dialog and
     * the toast check use the activity.
     */
    public VideoDownloadDialog(Activity activity, List videoList) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.videoList = videoList;
    }

    /**
     * Builds the file name in steps: guess it from the URL, replace a non-media extension with
     * mp4, let a non-empty title replace the name, append an extension, sanitize, force .mp4 for
     * HLS, then make it unique in the download directory.
     */
    public final void startDownload(View view) {
        if (selectedVideo == null) {
            return;
        }
        dialog.dismiss();
        String url = selectedVideo.getUrl();
        String fileName = DownloadFiles.guessFileName(url, null, null);
        String fileExt = FileUtils.getExtension(fileName);
        // If the guessed name were "clip.xyz" and "xyz" is not accepted as media, the name becomes
        // "clip.mp4" and the extension "mp4".
        if (!MediaTypes.isMedia(null, fileExt)) {
            fileName = FileUtils.getBaseName(fileName) + ".mp4";
            fileExt = "mp4";
        }
        // A playlist is recognised either by its extension or by the variant's type; the flag
        // switches the request to HLS handling and drives the renaming below.
        boolean isMedia = MediaTypes.isM3u8(fileExt) || "m3u8".equals(selectedVideo.getType());
        // Concatenation turns the Editable into a String; an empty field keeps the guessed name.
        String title = "" + titleEdit.getText();
        if (!TextUtils.isEmpty(title)) {
            fileName = title;
        }
        // Names already ending in ".mp4" or in the detected extension are left alone. Others get
        // the detected extension, or ".mp4" when none is known; a title "Holiday" with extension
        // "mp4" becomes "Holiday.mp4".
        if (!fileName.endsWith(".mp4") && !fileName.endsWith("." + fileExt)) {
            if (fileExt != null && fileExt.length() > 0) {
                fileName = fileName + "." + fileExt;
            } else {
                fileName = fileName + ".mp4";
            }
        }
        String directory = DownloadSettings.getInstance().getDownloadPath();
        // Sanitizing happens after the extension is appended, so the extension is part of the
        // cleaned name.
        fileName = FileUtils.sanitizeFileName(fileName);
        // HLS downloads are saved under an .mp4 name, so "show.m3u8" becomes "show.mp4".
        if (isMedia) {
            fileName = FileUtils.getBaseName(fileName) + ".mp4";
        }
        // The unique name is checked against the chosen directory so an existing file is not
        // overwritten.
        String filePath = DownloadFiles.makeUniqueFileName(directory, fileName);
        DownloadRequest builder = new DownloadRequest()
                .setUrl(url).setM3u8(isMedia).setFileName(filePath).setSavePath(directory)
                .setReferer(referer).setCookie(cookies).setWebUrl(currentUrl);
        DownloadManager.getInstance().enqueue(builder);
        showAddTaskHint();
    }

    /**
     * Needs the views and qualityItems from showDialog; one shared listener serves every row.
     */
    public final void bindClickListeners() {
        closeButton.setOnClickListener(v -> onCancelClick(v));
        View.OnClickListener itemListener = v -> onItemSelected(v);
        for (QualityItem item : qualityItems) {
            item.itemView.setOnClickListener(itemListener);
        }
        downloadButton.setOnClickListener(v -> startDownload(v));
        playOnlineButton.setOnClickListener(v -> onPlayOnlineClick(v));
    }

    public final void onCancelClick(View v) {
        dialog.dismiss();
    }

    /**
     * Finds the clicked row by view identity, not by equals. The matching index selects the
     * variant and refreshes title, duration and thumbnail; every other row is reset. Clicking the
     * row that is already selected also reloads the title, replacing any edit.
     */
    public final void onItemSelected(View v) {
        for (int i = 0; i < qualityItems.length; i++) {
            QualityItem item = qualityItems[i];
            if (item.itemView == v) {
                // Guards against a row index with no list entry.
                if (videoList != null && i < videoList.size()) {
                    selectedVideo = (MediaVariant) videoList.get(i);
                    item.selected = true;
                    item.selectedIcon.setImageResource(R.mipmap.video_item_radio_selected);
                    titleEdit.setText(selectedVideo.getTitle());
                    // Puts the cursor after the inserted title.
                    titleEdit.setSelection(titleEdit.getText().length());
                    durationView.setText(MediaUtils.formatDuration(selectedVideo.getDuration()));
                    GlideImageLoader.loadImage(context, selectedVideo.getImageUrl(), thumbnailView);
                }
            } else {
                item.selected = false;
                item.selectedIcon.setImageResource(R.mipmap.video_item_radio_unselected);
            }
        }
    }

    public final void onPlayOnlineClick(View v) {
        if (selectedVideo == null) {
            return;
        }
        dialog.dismiss();
        // Uses the variant's own title, not the edited one in titleEdit.
        DownloadFiles.openMedia(context, selectedVideo.getTitle(), selectedVideo.getUrl(), false);
    }

    /**
     * Callback for probeSize; the formatted text is also stored on the variant, so a later
     * showDialog shows it without probing again.
     */
    public final void updateItemSize(QualityItem item, MediaVariant video, long size) {
        String sizeText = FileSizeUtils.formatFileSize(context, size);
        item.sizeView.setText(sizeText);
        video.setSize(sizeText);
    }

    public void showDialog() {
        // Nothing is shown for a finishing activity or an empty list.
        if (activity == null || activity.isFinishing() || videoList == null || videoList.isEmpty()) {
            return;
        }

        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(activity).inflate(ConnectionHolder.dlg_select_video, null);
        networkInfoView = dialogView.findViewById(ViewIds.network_info);
        thumbnailView  = dialogView.findViewById(ViewIds.thumbnail);
        titleEdit = dialogView.findViewById(ViewIds.title_edit);
        durationView = dialogView.findViewById(ViewIds.duration);
        listLayout = dialogView.findViewById(ViewIds.list_layout);
        closeButton = dialogView.findViewById(ViewIds.close);
        playOnlineButton = dialogView.findViewById(ViewIds.btn_play_online);
        downloadButton = dialogView.findViewById(ViewIds.btn_download);
        networkInfoView.setText(NetworkUtils.describeNetwork(context));

        // The header uses the first entry, matching the row preselected at index 0.
        MediaVariant video = (MediaVariant) videoList.get(0);
        GlideImageLoader.loadImage(context, video.getImageUrl(), thumbnailView);
        titleEdit.setText(video.getTitle());
        durationView.setText(MediaUtils.formatDuration(video.getDuration()));

        TabModel2 model = WebSettingsManager.getInstance().getTabModel();
        if (model != null) {
            Tab2 tab = model.getCurrentTab();
            if (tab != null) {
                referer = tab.getUrl();
                currentUrl = tab.getOriginalUrl();
                // The new-tab page address is cleared so it is neither sent as the web URL nor
                // used for the cookie lookup.
                if ("v://newtab/".equals(currentUrl)) {
                    currentUrl = "";
                }
            }
        }
        cookies = WebSettingsManager.getInstance().getCookieStore().call(currentUrl);

        int itemCount = videoList.size();
        qualityItems = new QualityItem[itemCount];
        for (int i = 0; i < itemCount; i++) {
            MediaVariant currentVideo = (MediaVariant) videoList.get(i);
            QualityItem qualityItem = new QualityItem();
            qualityItems[i] = qualityItem;
            // Each row is inflated on its own and appended in loop order, so child order equals
            // list order.
            qualityItem.itemView = (LinearLayout) LayoutInflater.from(activity).inflate(ConnectionHolder.view_video_download_dialog_item, null);
            qualityItem.qualityView = qualityItem.itemView.findViewById(ViewIds.quality);
            qualityItem.sizeView = qualityItem.itemView.findViewById(ViewIds.size);
            qualityItem.selectedIcon = qualityItem.itemView.findViewById(ViewIds.item_selected);
            listLayout.addView(qualityItem.itemView);
            if (i == 0) {
                qualityItem.selectedIcon.setImageResource(R.mipmap.video_item_radio_selected);
                qualityItem.selected = true;
                selectedVideo = currentVideo;
            } else {
                qualityItem.selectedIcon.setImageResource(R.mipmap.video_item_radio_unselected);
            }
            // The label falls back to the variant type when no resolution is known.
            String resolution = currentVideo.getResolution();
            if (TextUtils.isEmpty(resolution)) {
                resolution = currentVideo.getType();
            }
            qualityItem.qualityView.setText(resolution);
            String sizeText = currentVideo.getSize();
            // Only variants without a known size are probed; the callback fills that row's size
            // later.
            if (TextUtils.isEmpty(sizeText)) {
                MediaUtils.probeSize(currentVideo.getUrl(), referer, currentUrl, cookies,
                        size -> updateItemSize(qualityItem, currentVideo, size));
            } else {
                qualityItem.sizeView.setText(sizeText);
            }
        }
        // Bound only after every row exists, since the loop in bindClickListeners covers
        // qualityItems.
        bindClickListeners();

        // A touch outside does not close the dialog, so the close button is the in-dialog way out.
        dialog = new MaterialDialog.Builder(activity).backgroundColorRes(R.color.color_dialog_background).customView(dialogView, true)
                .canceledOnTouchOutside(false).build();
        dialog.show();
    }

    public final void showAddTaskHint() {
        // The hint is skipped when tips are disabled or the activity is finishing.
        if (!activity.isFinishing() && DownloadSettings.getInstance().isTipsEnabled()) {
            ToastCompat.showToastRes(activity.getApplicationContext(), StringRes.download_hint_add_task, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Holds the views of one quality row and whether it is marked selected.
     */
    public static class QualityItem {
        public LinearLayout itemView;
        public AppCompatImageView selectedIcon;
        public AppCompatTextView qualityView;
        public AppCompatTextView sizeView;

        public boolean selected;
    }
}
