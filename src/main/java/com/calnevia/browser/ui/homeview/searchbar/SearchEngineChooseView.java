/*
 * Shows a vertical list of search engines and passes the tapped engine's name to a listener. The
 * constructor inflates the layout, wires the RecyclerView to a ChooseAdapter and installs the
 * click handler, so the view works as soon as it is built. setSearchEngineData fills the adapter,
 * convert draws each row's logo, and a tap maps the row position back to its SearchEngine.
 * chooseListener is read at tap time, so it can be set before or after the data.
 */
package com.calnevia.browser.ui.homeview.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AssetUtils;
import com.calnevia.browser.plus.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.dataprovider.searchengine.SearchEngine;

import java.util.List;

/**
 * Dialog content that lists engines by logo only. A tap reports the engine's name through
 * OnEngineChooseListener and does nothing else here.
 */
public class SearchEngineChooseView extends LinearLayout {
    public RecyclerView recyclerView;
    public ChooseAdapter adapter;

    public OnEngineChooseListener chooseListener;

    public SearchEngineChooseView(Context context) {
        this(context, null);
    }

    public SearchEngineChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEngineChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_search_engine_choose, this);
        // The inflated layout must contain a RecyclerView with id android.R.id.list, or the cast
        // or the calls below fail.
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChooseAdapter(R.layout.item_search_engine_choose);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SearchEngine> data = adapter.getData();
                // Positions outside the current data, for example after the list was replaced, are
                // ignored.
                if (position < data.size()) {
                    SearchEngine engine = data.get(position);
                    // With no listener set, a tap is silently dropped.
                    if (chooseListener != null) {
                        chooseListener.onEngineChosen(engine.getName());
                    }
                }
            }
        });
    }

    public void setOnChooseListener(OnEngineChooseListener listener) {
        this.chooseListener = listener;
    }

    /**
     * Replaces the whole list. An empty list shows no rows.
     */
    public void setSearchEngineData(List<SearchEngine> engines) {
        adapter.setNewData(engines);
    }

    public static class ChooseAdapter extends BaseQuickAdapter<SearchEngine, ChooseViewHolder> {

        public ChooseAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(ChooseViewHolder helper, SearchEngine item) {
            String logo = item.getSearchLogo();
            if (logo.startsWith("assets://")) {
                helper.icon.setImageBitmap(AssetUtils.loadBitmapFromAssets(mContext,
                        logo.substring(9)));
            }
        }
    }

    public static class ChooseViewHolder extends BaseViewHolder {
        public ImageView icon;

        public ChooseViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
        }
    }

    /**
     * Receives the tapped engine's name. SearchBar saves it as the default engine.
     */
    public interface OnEngineChooseListener {
        void onEngineChosen(String name);
    }
}
