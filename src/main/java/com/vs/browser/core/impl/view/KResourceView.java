package com.vs.browser.core.impl.view;

import app.browser.core.main.AppEnvironment;
import app.browser.core.main.Colors;
import app.browser.core.main.Drawables;
import app.browser.core.main.IconRes;
import app.browser.core.main.Ids;
import app.browser.core.main.Layouts;
import app.browser.core.main.Strings;
import app.browser.core.media.player.FileUtils;
import app.browser.core.main.module.download.Downloader;
import app.browser.core.main.module.sniffer.resource.ResourceItem;
import app.browser.core.main.module.sniffer.resource.ResourceRepository;
import app.image.ImageLoader;
import app.browser.common.util.InfoFormatter;
import app.browser.common.util.PathUtils;
import app.browser.common.glide.model.UrlModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vs.commonview.recyclerview.FixedLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源嗅探view
 */
public class KResourceView extends LinearLayout {

    public View toolbar;
    public TextView title;
    public RecyclerView recyclerView;
    public ResourceAdapter adapter;
    public boolean nightMode;
    public int nightTextColor;
    public int defaultTextColor;
    public ToolbarCallback callback;


    public KResourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public KResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // The layout must be inflated before initToolbar and initRecyclerView, because both look
        // up their views by id.
        LayoutInflater.from(context).inflate(Layouts.view_resource_list, this);
        initToolbar();
        initRecyclerView();
    }

    /**
     * Chains to the attribute constructor first, so toolbar and title exist before they are styled
     * here.
     */
    public KResourceView(Context context, boolean isNightMode) {
        this(context, null);
        this.nightMode = isNightMode;
        this.defaultTextColor = ContextCompat.getColor(context, Colors.default_text_color);
        this.nightTextColor = ContextCompat.getColor(context, Colors.default_text_color_night);
        // The title's activated state follows night mode, so state-based resources can switch with
        // it.
        title.setActivated(isNightMode);
        if(isNightMode) {
            toolbar.setBackgroundResource(Drawables.toolbar_bg_night);
            setBackgroundResource(Colors.content_bg_night);
            title.setTextColor(nightTextColor);
        } else {
            toolbar.setBackgroundResource(Drawables.toolbar_bg);
            setBackgroundResource(Colors.content_bg);
            title.setTextColor(defaultTextColor);
        }
    }

    /**
     * Plays the tapped item. The bounds check skips positions that are no longer in the adapter's
     * current list. Any failure is printed and swallowed, so a bad item cannot crash the list.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List data = this.adapter.getData();
            if (position >= 0 && position < data.size()) {
                ResourceItem item = (ResourceItem) data.get(position);
                FileUtils.play(getContext(), item.getTitle(), item.getUrl(), item.isMusic());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Child clicks only arrive for view ids registered in convert, which are icon_download and
     * icon_play. Each id is routed to its own action here.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List data = this.adapter.getData();
            if (position >= 0 && position < data.size()) {
                ResourceItem item = (ResourceItem) data.get(position);
                int view_id = view.getId();
                if (view_id == Ids.icon_download) {

                    // The file is saved to the directory currently set in the app config.
                    String path = AppEnvironment.getInstance().getConfig().getDownloadPath();
                    Downloader.download(getContext(), item.getUrl(), path, item.getFileName(), item.getMimeType(), item.getSize(), item.getDate(), item.getTitle());

                } else if(view_id == Ids.icon_play) {
                    FileUtils.play(getContext(), item.getTitle(), item.getUrl(), item.isMusic());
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
     * Replaces the whole adapter list with the repository's current items rather than merging
     * them.
     */
    public void reloadData() {
        ArrayList data = ResourceRepository.getAll();
        this.adapter.setNewData(data);
    }

    public final void initRecyclerView() {
        this.recyclerView = findViewById(android.R.id.list);
        // Item changes do not resize the RecyclerView itself, so it can skip layout passes for its
        // own size.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new FixedLinearLayoutManager(getContext()));
        this.adapter = new ResourceAdapter(Layouts.item_resource);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        this.adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    public final void initToolbar() {
        this.toolbar = findViewById(Ids.toolbar);
        this.title = findViewById(Ids.title);
        this.title.setText(Strings.download_video_sniffer);
        this.toolbar.setOnClickListener((view) -> onToolbarClick(view));
    }

    /**
     * The activated state is refreshed on every call. Backgrounds and text color change only when
     * the mode actually changes.
     */
    public void setNightMode(boolean isNightMode) {
        this.title.setActivated(isNightMode);
        if(this.nightMode != isNightMode) {
            this.nightMode = isNightMode;
            if(isNightMode) {
                this.toolbar.setBackgroundResource(Drawables.toolbar_bg_night);
                setBackgroundResource(Colors.content_bg_night);
                this.title.setTextColor(nightTextColor);
            } else {
                this.toolbar.setBackgroundResource(Drawables.toolbar_bg);
                setBackgroundResource(Colors.content_bg);
                this.title.setTextColor(defaultTextColor);
            }
        }
    }

    public void setCallBack(ToolbarCallback callfack) {
        this.callback = callfack;
    }


    public static class ResourceViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView info;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(Ids.icon_file_type);
            title = itemView.findViewById(Ids.title);
            info = itemView.findViewById(Ids.info);
            ImageView download = itemView.findViewById(Ids.icon_download);
            ImageView play = itemView.findViewById(Ids.icon_play);
        }
    }

    public static class ResourceAdapter extends BaseQuickAdapter<ResourceItem, ResourceViewHolder> {

        public ResourceAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(ResourceViewHolder helper, ResourceItem item) {
            if(item != null) {
                try {
                    helper.title.setText(item.getTitle());
                    String size = InfoFormatter.format(mContext, item.getSize());
                    helper.info.setText(size);
                    // Icon choice runs in order: music gets the music icon, local files get the
                    // video icon, and anything else loads from its URL together with the video
                    // icon resource.
                    if(item.isMusic()) {
                        ImageLoader.loadResId(mContext, IconRes.ic_file_music, helper.icon);
                    } else if(PathUtils.isLocalPath(item.getPath())) {
                        ImageLoader.loadResId(mContext, IconRes.ic_file_video, helper.icon);
                    } else {
                        ImageLoader.loadModel(mContext, new UrlModel(item.getUrl()), IconRes.ic_file_video, helper.icon);
                    }
                    // These registrations are what make onItemChildClick fire for the two icons.
                    helper.addOnClickListener(Ids.icon_download);
                    helper.addOnClickListener(Ids.icon_play);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static interface ToolbarCallback {
        void onClick();
    }
}
