/*
 * Shows the media items found on the current page as a list under a clickable toolbar titled for
 * the video sniffer. refresh copies DownloadQueue's queue into the ResourceAdapter, which binds
 * each MediaItem's title, MIME type and icon. A row tap or the play icon opens the media, and the
 * download icon starts a download. The toolbar forwards clicks to an optional ToolbarCallback, and
 * setNightMode swaps the backgrounds and title colour between day and night.
 */
package com.calnevia.browser.core.impl.view;

import app.download.DownloadHelper;
import app.download2.DownloadFiles;
import app.media.DownloadQueue;
import app.media.MediaItem;
import app.util.GlideImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.core.impl.settings.AppSettings;
import com.calnevia.browser.plus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源嗅探view
 */
public class KResourceView extends LinearLayout {

    /**
     * Found in the inflated layout by initToolbar; the constructors and setNightMode restyle
     * toolbar and title, so initToolbar must run before either.
     */
    public View toolbar;
    public TextView title;
    public RecyclerView recyclerView;
    public ResourceAdapter adapter;
    /**
     * Last applied theme; setNightMode restyles only when its argument differs from this value.
     */
    public boolean nightMode;
    /**
     * Both colours are resolved from resources in the one- and two-argument constructors, before
     * any styling uses them.
     */
    public int nightTextColor;
    public int defaultTextColor;
    /**
     * May be null; onToolbarClick checks it, and release sets it back to null.
     */
    public ToolbarCallback callback;


    /**
     * Used when inflating from XML. The three-argument constructor runs first, so the layout and
     * views exist before the theme is read from AppSettings.
     */
    public KResourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        boolean isNightMode = AppSettings.getInstance().isNightMode();
        this.defaultTextColor = ContextCompat.getColor(context, R.color.default_text_color);
        this.nightTextColor = ContextCompat.getColor(context, R.color.default_text_color_night);
        // Start from the opposite state so that setNightMode applies the full styling.
        this.nightMode = !isNightMode;
        setNightMode(isNightMode);
    }


    /**
     * Inflates view_resource_list into this vertical layout, then finds the toolbar and list
     * views; it reads neither the theme nor the colours.
     */
    public KResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_resource_list, this);
        initToolbar();
        initRecyclerView();
    }

    /**
     * Goes through the two-argument constructor, which already reads the theme and styles the
     * views; this one then sets nightMode and applies the same styling directly, so both paths end
     * in matching state.
     */
    public KResourceView(Context context) {
        this(context, (AttributeSet) null);
        boolean isNightMode = AppSettings.getInstance().isNightMode();
        this.nightMode = isNightMode;
        this.defaultTextColor = ContextCompat.getColor(context, R.color.default_text_color);
        this.nightTextColor = ContextCompat.getColor(context, R.color.default_text_color_night);
        title.setActivated(isNightMode);
        if(isNightMode) {
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            setBackgroundResource(R.color.content_bg_night);
            title.setTextColor(nightTextColor);
        } else {
            toolbar.setBackgroundResource(R.drawable.toolbar_bg);
            setBackgroundResource(R.color.content_bg);
            title.setTextColor(defaultTextColor);
        }
    }

    /**
     * The position is checked against the adapter's current data size, so a tap landing after the
     * list shrank does nothing. Errors from opening the media are printed and swallowed.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List data = this.adapter.getData();
            if (position >= 0 && position < data.size()) {
                MediaItem item = (MediaItem) data.get(position);
                DownloadFiles.openMedia(getContext(), item.getTitle(), item.getUrl(), item.isAudio());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Child clicks arrive only for the ids the adapter registers in convert. Bounds check and
     * error handling match onItemClick.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List data = this.adapter.getData();
            if (position >= 0 && position < data.size()) {
                MediaItem item = (MediaItem) data.get(position);
                int view_id = view.getId();
                if (view_id == R.id.icon_download) {

                    // The file is saved to the directory currently set in the download settings.
                    DownloadHelper.startDownload(getContext(), item.getUrl(), "", "", item.getMimeType(), 0L, item.getPageUrl(), item.getFileName());

                } else if(view_id == R.id.icon_play) {
                    // The play icon does the same as tapping the row.
                    DownloadFiles.openMedia(getContext(), item.getTitle(), item.getUrl(), item.isAudio());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onToolbarClick(View v) {
        if(this.callback != null) {
            this.callback.onClick();
        }
    }

    /**
     * Copies the queue into a fresh list, so the adapter does not hold the queue's own list;
     * setNewData replaces whatever was shown. Example: a queue of three items gives three rows, an
     * empty queue an empty list.
     */
    public void refresh() {
        ArrayList data = new ArrayList(DownloadQueue.getQueue());
        this.adapter.setNewData(data);
    }

    /**
     * Empties the list and drops the toolbar callback when the page goes away.
     */
    public void release() {
        this.adapter.setNewData(new ArrayList());
        this.callback = null;
    }

    /**
     * Runs from the three-argument constructor after initToolbar. The layout must contain
     * android.R.id.list; the click lambdas route to the private handlers above.
     */
    public final void initRecyclerView() {
        this.recyclerView = findViewById(android.R.id.list);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new ResourceAdapter(R.layout.item_resource);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        this.adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    public final void initToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
        this.title = findViewById(R.id.title);
        this.title.setText(R.string.download_video_sniffer);
        this.toolbar.setOnClickListener((view) -> onToolbarClick(view));
    }

    /**
     * The title's activated state is set on every call. Example: with nightMode false,
     * setNightMode(true) applies the night backgrounds and colour; a second setNightMode(true)
     * only sets activated again.
     */
    public void setNightMode(boolean isNightMode) {
        this.title.setActivated(isNightMode);
        if(this.nightMode != isNightMode) {
            this.nightMode = isNightMode;
            if(isNightMode) {
                this.toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
                setBackgroundResource(R.color.content_bg_night);
                this.title.setTextColor(nightTextColor);
            } else {
                this.toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                setBackgroundResource(R.color.content_bg);
                this.title.setTextColor(defaultTextColor);
            }
        }
    }

    /**
     * Replaces any earlier callback; passing null stops toolbar clicks from reaching anyone.
     */
    public void setCallBack(ToolbarCallback callfack) {
        this.callback = callfack;
    }


    /**
     * Holds the icon, title and info views of one row for convert to fill.
     */
    public static class ResourceViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView info;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_file_type);
            title = itemView.findViewById(R.id.title);
            info = itemView.findViewById(R.id.info);
            ImageView download = itemView.findViewById(R.id.icon_download);
            ImageView play = itemView.findViewById(R.id.icon_play);
        }
    }

    /**
     * Binds MediaItem rows from the item_resource layout; its data is replaced through setNewData
     * by refresh and release.
     */
    public static class ResourceAdapter extends BaseQuickAdapter<MediaItem, ResourceViewHolder> {

        public ResourceAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(ResourceViewHolder helper, MediaItem item) {
            // A null item leaves the recycled row showing its previous content; binding errors are
            // printed and swallowed.
            if(item != null) {
                try {
                    helper.title.setText(item.getTitle());
                    helper.info.setText(item.getMimeType());
                    // Icon choice runs in order: audio gets the music icon, items without a
                    // cover image get the video icon, and anything else loads its cover image
                    // together with the video icon resource.
                    if(item.isAudio()) {
                        GlideImageLoader.loadResourceImage(mContext, R.mipmap.ic_file_music, helper.icon);
                    } else if(item.getImageUrl() == null) {
                        GlideImageLoader.loadResourceImage(mContext, R.mipmap.ic_file_video, helper.icon);
                    } else {
                        GlideImageLoader.loadPlaceholderImage(mContext, item.getImageUrl(), R.mipmap.ic_file_video, helper.icon);
                    }
                    // Registering these child ids makes their taps reach the child-click listener
                    // set in initRecyclerView.
                    helper.addOnClickListener(R.id.icon_download);
                    helper.addOnClickListener(R.id.icon_play);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called on each toolbar click while set.
     */
    public static interface ToolbarCallback {
        void onClick();
    }
}
