/*
 * Binds each SelectableFormat to one grid cell with a text label and a selected state. The list
 * given to the constructor becomes the adapter's data.
 */
package com.calnevia.browser.core.impl.view.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.calnevia.browser.plus.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.video.format.SelectableFormat;

/**
 * Grid of the formats a video can be downloaded in; the chosen cell is shown selected.
 */
public class VideoDataAdapter extends BaseQuickAdapter<SelectableFormat, BaseViewHolder> {

    public VideoDataAdapter(List<SelectableFormat> data) {
        super(R.layout.item_video_data, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectableFormat item) {
        TextView quality = helper.itemView.findViewById(R.id.quality);
        // The label falls back from quality to format and then to "?". For example, empty quality
        // with format "mp4" shows "mp4", and a null source shows "?".
        String text = item.source != null ? item.source.quality : null;
        if (TextUtils.isEmpty(text) && item.source != null) {
            text = item.source.format;
        }
        quality.setText(TextUtils.isEmpty(text) ? "?" : text);
        // A cell is drawn selected when its format is either visible or preferred.
        quality.setSelected(item.visible || item.preferred);
    }
}
