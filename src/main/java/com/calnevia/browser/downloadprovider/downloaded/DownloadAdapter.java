/*
 * Renders a mixed download list of section headers (type 0) and download rows (type 1) with
 * BaseMultiItemQuickAdapter, each type bound to its own layout. convert casts each entity
 * according to its item type, colors titles with titleColor, and hands each row's DownloadInfo to
 * the holder's bind. bind chooses the icon, status text and progress display from the status code.
 * Select mode shows a checkbox mirroring each download's selected flag, and night mode picks the
 * checkbox tint. Clicks on the state icon and the checkbox are registered as child clicks.
 */
package com.calnevia.browser.downloadprovider.downloaded;

import compat.ColorResolver;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calnevia.tools.downloader.DownloadStatusHelper;
import com.calnevia.tools.downloader.db.DownloadInfo;

import java.text.DateFormat;
import java.util.Date;

import app.resource.ContentDrawableIds;
import app.resource.LayoutRes;
import app.resource.DrawableIds;
import com.calnevia.browser.plus.R;
import app.resource.IdRes;

import app.download2.DownloadFiles;

import app.util.FileSizeUtils;
import app.util.GlideImageLoader;

public class DownloadAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, DownloadAdapter.DownloadViewHolder> {
    public int titleColor;
    public final Context context;
    public final DateFormat dateFormat;
    public boolean nightMode;
    public boolean selectMode;

    public DownloadAdapter(Context context) {
        // Starts with no data list.
        super(null);
        this.context = context;
        // Style 2 is DateFormat.MEDIUM, used for the date shown on rows with status 8.
        this.dateFormat = DateFormat.getDateInstance(2);
        // These type numbers must match getItemType of DownloadSectionEntity (0) and
        // DownloadItemEntity (1), or convert casts to the wrong class.
        addItemType(0, LayoutRes.item_file_download_section);
        addItemType(1, LayoutRes.item_file_download);
    }

    public void setTitleColor(int textColor) {
        // Takes effect only on rows bound afterwards; no refresh is triggered here.
        titleColor = textColor;
    }

    public void resetSelection() {
    }
    public void setNightMode(boolean b) {
        // Like setTitleColor, this affects only later binds, whereas setSelectMode rebinds every
        // row.
        nightMode = b;
    }
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinds every row so checkboxes appear or disappear at once.
        notifyDataSetChanged();
    }
    @Override
    public void convert(DownloadViewHolder viewHolder, MultiItemEntity multiItemEntity) {
        int itemType = multiItemEntity.getItemType();
        if (itemType == 0) {
            DownloadSectionEntity item = (DownloadSectionEntity) multiItemEntity;
            // Header binding errors are printed and swallowed, so they do not propagate out of
            // convert.
            try {
                viewHolder.titleView.setTextColor(titleColor);
                viewHolder.titleView.setText(item.title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (itemType == 1) {
            DownloadItemEntity item2 = (DownloadItemEntity) multiItemEntity;
            viewHolder.titleView.setTextColor(titleColor);
            DownloadInfo download = item2.getInfo();
            viewHolder.bind(download);
            if (selectMode) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // The checked state is read from the DownloadInfo itself, so a selection survives
                // rebinding and view recycling.
                viewHolder.checkBox.setChecked(download.isSelected());
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            if (nightMode) {
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(viewHolder.checkBox, ColorResolver.getColorStateList(context, ContentDrawableIds.selector_color_checkbox_default_night));
            } else {
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(viewHolder.checkBox, ColorResolver.getColorStateList(context, ContentDrawableIds.selector_color_checkbox_default));
            }
            // Taps on these ids go to the adapter's child click listener instead of the row click.
            viewHolder.addOnClickListener(IdRes.icon_download_state);
            viewHolder.addOnClickListener(IdRes.checkbox);
        }
    }
public class DownloadViewHolder extends BaseViewHolder {
        public AppCompatCheckBox checkBox;
        public ImageView fileTypeIcon;
        public ProgressBar progressBar;
        public ImageView stateIcon;
        public TextView infoView;
        public TextView stateView;
        public TextView titleView;


        public DownloadViewHolder(View view) {
            super(view);
            fileTypeIcon = view.findViewById(IdRes.icon_file_type);
            titleView = view.findViewById(IdRes.title);
            progressBar = view.findViewById(IdRes.progress);
            infoView = view.findViewById(IdRes.info);
            stateView = view.findViewById(IdRes.state);
            stateIcon = view.findViewById(IdRes.icon_download_state);
            checkBox = view.findViewById(IdRes.checkbox);
        }

        /**
         * The status is normalized by DownloadStatusHelper. Only status 8 loads the icon from the
         * saved file path; every other status uses an icon chosen by file name. The nested checks
         * form a chain: 1 queued, 2 speed with a pause icon, 4 paused, 8 creation date with total
         * size only, 16 error, 32 retry. Any other code returns after setting only the icon, title
         * and size text.
         */
        public void bind(DownloadInfo download) {
            int status = DownloadStatusHelper.getStatusCode(download.getStatus());
            if (status == 8) {
                DownloadFiles.setFileIcon(context, download.getFullSaveFilePath(), fileTypeIcon);
            } else {
                GlideImageLoader.loadResourceImage(context, DownloadFiles.getFileIconRes(download.getFileName()), fileTypeIcon);
            }
            titleView.setText(download.getFileName());
            String currentText = FileSizeUtils.formatFileSize(context, download.getCurrentBytes());
            String totalText = FileSizeUtils.formatFileSize(context, download.getTotalBytes());
            // For example, current and total sizes are each formatted and joined by "/"; status 8
            // later replaces this with the total alone.
            infoView.setText(currentText + "/" + totalText);
            if (status != 1) {
                if (status != 2) {
                    if (status != 4) {
                        if (status != 8) {
                            if (status != 16) {
                                if (status == 32) {
                                    stateView.setText(context.getString(R.string.download_retry));
                                    stateIcon.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setProgress(download.getProgress());
                                    return;
                                }
                                return;
                            }
                            stateIcon.setVisibility(View.VISIBLE);
                            stateIcon.setImageResource(DrawableIds.download_start);
                            stateView.setText(context.getString(R.string.download_error));
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(download.getProgress());
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        stateIcon.setVisibility(View.GONE);
                        // getCreateDate is passed to Date, which reads it as epoch milliseconds.
                        stateView.setText(dateFormat.format(new Date(download.getCreateDate())));
                        infoView.setText(totalText);
                        return;
                    }
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(DrawableIds.download_start);
                    stateView.setText(context.getString(R.string.download_paused));
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(download.getProgress());
                    return;
                }
                // The speed is formatted like a size and given a "/s" suffix.
                String speedText = FileSizeUtils.formatFileSize(context, download.getSpeed());
                stateView.setText(String.format("%s/s", speedText));
                stateIcon.setVisibility(View.VISIBLE);
                GlideImageLoader.loadResourceImage(context, DrawableIds.download_pause, stateIcon);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(download.getProgress());
                return;
            }
            stateView.setText(context.getString(R.string.download_queued));
            stateIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(download.getProgress());
        }
    }

}
