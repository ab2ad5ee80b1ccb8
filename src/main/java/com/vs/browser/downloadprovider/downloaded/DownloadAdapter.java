/*
 * Binds a list that mixes section headers (type 0, carrying a SearchTextItem's text) with download
 * rows (type 1, wrapping a DownloadInfo) for a multi-item RecyclerView adapter. convert dispatches
 * on item type. Download rows go through the holder's bind, which maps the raw status through
 * StatusMapper and picks the icon, size text, state text, state icon and progress bar for that
 * status. Edit mode, night mode and title color are adapter-wide fields read at bind time; only
 * setEditMode triggers a refresh, so changes to the others show on rows bound afterwards.
 */
package com.vs.browser.downloadprovider.downloaded;

import core.downloader.engine.status.StatusMapper;
import core.browser.app.download.R;
import app.history.entity.DownloadItem;
import app.history.entity.SearchTextItem;
import core.browser.app.download.utils.FileUtils;
import core.browser.common.utils.FileSizeFormatter;
import app.image.ImageLoader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calnevia.tools.downloader.db.DownloadInfo;

import java.text.DateFormat;
import java.util.Date;

public class DownloadAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, DownloadAdapter.DownloadViewHolder> {

    public boolean editMode;
    public boolean nightMode;

    public final Context context;

    public int titleColor;

    public final DateFormat dateFormat;

    public DownloadAdapter(Context context) {
        // Starts with no data; the list is supplied later through the base adapter.
        super(null);
        this.context = context;
        // Medium-length date in the default locale, built once and reused for every finished row.
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // 0: section header, 1: download entry
        addItemType(0, R.layout.item_file_download_section);
        addItemType(1, R.layout.item_file_download);
    }

    public void setTitleColor(int color){
        this.titleColor = color;
    }

    public void clearSelection() {

    }

    /**
     * Inner rather than static, so bind can use the adapter's context and dateFormat.
     */
    public class DownloadViewHolder extends BaseViewHolder {

        public ImageView fileIcon;
        public ImageView stateIcon;

        public TextView titleView;
        public TextView infoView;
        public TextView stateView;

        public ProgressBar progressBar;

        public AppCompatCheckBox checkBox;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            fileIcon = (ImageView) itemView.findViewById(R.id.icon_file_type);
            titleView = (TextView) itemView.findViewById(R.id.title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            infoView = (TextView) itemView.findViewById(R.id.info);
            stateView = (TextView) itemView.findViewById(R.id.state);
            stateIcon = (ImageView) itemView.findViewById(R.id.icon_download_state);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
        }

        public void bind(DownloadInfo item) {

            // Status is normalised once and drives both the icon choice and the switch below. Only
            // a finished download (8) gets a thumbnail of the saved file; every other status gets
            // a generic icon picked from the file name.
            int status = StatusMapper.mapStatus(item.getStatus());
            if (status == 8) {
                FileUtils.loadFileThumbnail(context, item.getFullSaveFilePath(), fileIcon);
            } else {
                ImageLoader.loadResId(context, FileUtils.getFileIconResId(item.getFileName()), fileIcon);
            }
            titleView.setText(item.getFileName());

            String downloadedSizeStr = FileSizeFormatter.formatSize(context, item.getCurrentBytes());
            String totalSizeStr = FileSizeFormatter.formatSize(context, item.getTotalBytes());
            // By default the info text shows current and total bytes, each run through formatSize
            // and joined by a slash; the finished case replaces it with the total alone.
            infoView.setText(downloadedSizeStr + "/" + totalSizeStr);

            switch (status) {
                // Returns early: a finished row hides progress and the state icon, shows the
                // creation date, and never reaches setProgress.
                case 8: { // finished
                    progressBar.setVisibility(View.GONE);
                    stateIcon.setVisibility(View.GONE);
                    stateView.setText(dateFormat.format(new Date(item.getCreateDate())));
                    infoView.setText(totalSizeStr);
                    return;
                }
                case 2: { // downloading
                    // The per-second rate is whatever formatSize returns for the speed, followed
                    // by "/s".
                    String speed = FileSizeFormatter.formatSize(context, item.getSpeed());
                    stateView.setText(String.format("%s/s", speed));
                    stateIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadResId(context, R.drawable.download_pause, stateIcon);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: { // queued
                    stateView.setText(context.getString(R.string.download_queued));
                    stateIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                case 32: { // waiting to retry
                    stateView.setText(context.getString(R.string.download_retry));
                    stateIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                case 16: { // failed
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.download_start);
                    stateView.setText(context.getString(R.string.download_error));
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                case 4: { // paused
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.download_start);
                    stateView.setText(context.getString(R.string.download_paused));
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                // Unlisted statuses leave the state views and progress as they are and skip
                // setProgress.
                default:
                    return;
            }

            // Reached only by the five non-finished statuses handled above.
            progressBar.setProgress(item.getProgress());
        }
    }

    @Override
    public void convert(DownloadViewHolder holder, MultiItemEntity multiItemEntity) {
        switch (multiItemEntity.getItemType()) {
            case 0:
                // Header rows are cast to SearchTextItem; errors while setting their color or text
                // are caught and logged rather than stopping the bind.
                SearchTextItem sectionItem = (SearchTextItem) multiItemEntity;
                try {
                    holder.titleView.setTextColor(titleColor);
                    holder.titleView.setText(sectionItem.text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                DownloadItem item = (DownloadItem) multiItemEntity;
                // Title color is set before bind, which changes only the title's text.
                holder.titleView.setTextColor(titleColor);
                holder.bind(item.getDownloadInfo());
                // The checkbox shows only in edit mode, and its checked state comes from the
                // DownloadInfo's own selection flag, so selection lives on the data rather than on
                // the holder.
                if (editMode) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(item.getDownloadInfo().isSelected());
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
                // Tint follows nightMode on every bind, even while the checkbox is hidden.
                if (nightMode){
                    CompoundButtonCompat.setButtonTintList(holder.checkBox, ContextCompat.getColorStateList(context, R.color.selector_color_checkbox_default_night));
                } else {
                    CompoundButtonCompat.setButtonTintList(holder.checkBox, ContextCompat.getColorStateList(context, R.color.selector_color_checkbox_default));
                }
                // Registered on each bind so that taps on the state icon and checkbox reach the
                // adapter's child-click listener.
                holder.addOnClickListener(R.id.icon_download_state);
                holder.addOnClickListener(R.id.checkbox);
                break;
            default:
                break;
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds all rows so the checkboxes appear or vanish at once.
        notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        // No refresh happens here; the new checkbox tint applies to rows bound later.
        this.nightMode = nightMode;
    }

}
