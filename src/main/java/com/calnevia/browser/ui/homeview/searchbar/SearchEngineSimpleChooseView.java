/*
 * Lists search engines in a RecyclerView, each row showing an icon, the engine's name and a mark
 * when it is the selected one. When a row is tapped, the engine's name is sent to the registered
 * listener. The selected name and text colour are kept in the adapter and read only when rows are
 * bound. Calling setTheme before setEngines matters, because setNewData rebinds the rows with the
 * current values, while setTextColor alone does not refresh them.
 */
package com.calnevia.browser.ui.homeview.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AssetUtils;
import com.calnevia.browser.plus.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.dataprovider.searchengine.SearchEngine;
import com.calnevia.commonview.recyclerview.FixedLinearLayoutManager;

import java.util.List;

public class SearchEngineSimpleChooseView extends LinearLayout {
    public final RecyclerView recyclerView;
    public final SimpleAdapter adapter;

    /**
     * When no listener is set, taps are ignored.
     */
    public OnSimpleChooseListener chooseListener;

    public SearchEngineSimpleChooseView(Context context) {
        this(context, null);
    }

    public SearchEngineSimpleChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEngineSimpleChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_search_engine_choose, this);
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(context));
        adapter = new SimpleAdapter(R.layout.item_search_engine_choose_simple);
        recyclerView.setAdapter(adapter);
        // Adapter clicks are forwarded to onItemClick, which maps the position back to an engine.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
    }

    public void setTheme(boolean nightMode, int color) {
        this.setBackgroundResource(nightMode ? R.color.public_content_color_night :
                R.color.public_content_color);
        adapter.setTextColor(color);
    }

    public void setEngines(List<SearchEngine> engines, String selectedName) {
        // The selected name is set before the data so the rebind triggered by setNewData marks the
        // right row.
        adapter.setSelectedName(selectedName);
        adapter.setNewData(engines);
    }

    public void setOnChooseListener(OnSimpleChooseListener listener) {
        chooseListener = listener;
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        List<SearchEngine> data = adapter1.getData();
        // A position at or beyond the data size is ignored rather than indexed.
        if (position < data.size()) {
            SearchEngine engine = data.get(position);
            if (chooseListener != null) {
                chooseListener.onEngineChosen(engine.getName());
            }
        }
    }

    public static class SimpleAdapter extends BaseQuickAdapter<SearchEngine, SimpleViewHolder> {
        /**
         * Stays 0 until setTheme is called; in Android that colour value is fully transparent.
         */
        public int textColor;
        /**
         * Compared case-sensitively with each engine name; when null, no row is marked.
         */
        public String selectedName;

        public SimpleAdapter(int layoutResId) {
            super(layoutResId);
        }

        public void setSelectedName(String name) {
            this.selectedName = name;
        }

        public void setTextColor(int color) {
            this.textColor = color;
        }

        @Override
        public void convert(SimpleViewHolder helper, SearchEngine item) {
            String logo = item.getSearchIcon();
            if (logo.startsWith("assets://")) {
                helper.icon.setImageBitmap(AssetUtils.loadBitmapFromAssets(mContext,
                        logo.substring(9)));
            }
            helper.title.setTextColor(textColor);
            String name = item.getName();
            helper.title.setText(name);
            // For example, with selectedName "A" only the row named "A" shows the mark; every
            // other row hides it.
            if (selectedName != null && selectedName.equals(name)) {
                helper.selected.setVisibility(View.VISIBLE);
            } else {
                // GONE is set explicitly so a recycled row does not keep a mark from its earlier
                // binding.
                helper.selected.setVisibility(View.GONE);
            }
        }

    }

    public static class SimpleViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView title;
        public ImageView selected;

        /**
         * Views are looked up once per holder so convert can set them directly on each bind.
         */
        public SimpleViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            selected = view.findViewById(R.id.selected);
        }
    }

    public interface OnSimpleChooseListener {
        void onEngineChosen(String name);
    }
}
