/*
 * Shows the sites the user has marked for ad blocking, read from the app database, and lets each
 * one be deleted. onCreate first looks up the views, then makes the title close the screen, then
 * fills a RecyclerView through AdblockMarkAdapter. Last, it applies colours for night mode, the
 * default theme or a custom theme, based on the "nightMode" extra that start puts in the intent. A
 * tap on a row's delete button reaches the listener set in initRecycler with that row's position.
 * The listener removes the entry from the same database the list came from.
 */
package com.calnevia.browser.settings.adblock;

import app.container.AppContainer;
import app.util.StatusBarUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.database.AdblockMarkAd;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

import java.util.List;

public class AdblockMarkedActivity extends BaseSwipeBackActivity {

    public TextView titleView;
    public View contentLayout;
    public View toolbar;
    public AdblockMarkAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * The boolean travels as the "nightMode" extra. onCreate reads it back and falls back to day
     * colours when the extra is absent.
     */
    public static void start(Context ctx, boolean night) {
        Intent intent = new Intent(ctx, AdblockMarkedActivity.class);
        intent.putExtra("nightMode", night);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adblock_mark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initToolbar, initRecycler and applyTheme all
        // dereference the fields it fills. Without them they would throw a NullPointerException.
        initViews();
        initToolbar();
        initRecycler();
        applyTheme(getIntent().getBooleanExtra("nightMode", false));
    }

    /**
     * Night mode wins over any current theme and uses fixed night resources. Otherwise, a missing,
     * default or user-added theme gets the fixed day resources. Any other theme supplies its own
     * status bar colour, toolbar colour and content drawable.
     */
    public final void applyTheme(boolean isNightMode) {
        if (isNightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            contentLayout.setBackgroundResource(R.color.content_bg_night);
        } else {
            ThemeInfo info = AppContainer.getInstance().getTheme().getCurrentTheme();
            // The null test comes first, so isDefault and getUserAdd are never called on a missing
            // theme.
            if (info == null || info.isDefault() || info.getUserAdd()) {
                StatusBarUtils.setStatusBarDark(this, false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                contentLayout.setBackgroundResource(R.color.content_bg);
            } else {
                StatusBarUtils.setStatusBarWithColor(this, false, info.getStatusBarColor());
                toolbar.setBackgroundColor(info.getToolbarColor());
                contentLayout.setBackground(info.getThemeDrawable(appContext));
            }
        }
    }

    public final void initViews() {
        contentLayout = findViewById(R.id.content_layout);
        toolbar = findViewById(R.id.search_input_bar);
        titleView = findViewById(R.id.title);
        // The list is looked up inside contentLayout under the framework id android.R.id.list, not
        // an app id.
        recyclerView = contentLayout.findViewById(android.R.id.list);
    }

    public final void initRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        adapter = new AdblockMarkAdapter(appContext, R.layout.item_adblock_marked_row);
        recyclerView.setAdapter(adapter);
        // With BaseQuickAdapter, setEmptyView taking a layout id inflates against the bound
        // RecyclerView, so the binding has to happen before it.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.holder_adblock_marked_empty);
        // When getMarkAds returns an empty list, the adapter shows the empty-state layout instead
        // of rows.
        adapter.setNewData(getBlockedList());
        // The delete button of a row removes the site from the marked list
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {

            List<AdblockMarkAd> data = adapter.getData();

            // This keeps out positions that no longer exist. With three rows, only positions 0 to
            // 2 delete anything, and any higher position does nothing.
            if (position < data.size()) {
                AdblockMarkAd item = data.get(position);
                // The store entry is removed before the adapter row, so the list on screen
                // never shows a site the store has dropped.
                AppContainer.getInstance().getDatabase().deleteMarkAd(item);
                adapter.remove(position);
            }
        });
    }


    /**
     * Read fresh from the database on each call. onCreate calls it only once, so changes made
     * elsewhere show only when the screen is created again.
     */
    public final List<AdblockMarkAd> getBlockedList() {
        return AppContainer.getInstance().getDatabase().getMarkAds();
    }

    public final void initToolbar() {
        titleView.setText(R.string.report_marked_sites);
        // The title doubles as the back control.
        titleView.setOnClickListener(v -> finish());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each AdblockMarkAd to a row. The context is kept only to look up the format strings in
     * convert.
     */
    public static class AdblockMarkAdapter extends BaseQuickAdapter<AdblockMarkAd, AdblockMarkViewHolder> {

        public Context context;

        public AdblockMarkAdapter(Context ctx, int id) {
            super(id);
            context = ctx;
        }

        @Override
        public void convert(AdblockMarkViewHolder helper, AdblockMarkAd item) {
            // Any exception while binding is discarded, so a row that fails keeps whatever text
            // its recycled view already held.
            try {
                helper.titleView.setText(item.getHost());
                // Each format string takes one argument. A site with total 12 and block 30 shows
                // the two formatted phrases joined by ", ".
                String total = String.format(context.getString(R.string.reported_total_sites), item.getTotal());
                String block = String.format(context.getString(R.string.reported_blocked_ads_count), item.getBlock());

                helper.summaryView.setText(total + ", " + block);
                // Registering the button as a child view sends its taps to the item-child listener
                // set in initRecycler, not to a row click.
                helper.addOnClickListener(R.id.delete_button);
            } catch (Exception ignored) {}
        }
    }

    public static class AdblockMarkViewHolder extends BaseViewHolder {

        public TextView titleView;
        public TextView summaryView;

        /**
         * The title and summary views are found once per inflated row, so convert only has to set
         * their text.
         */
        public AdblockMarkViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.title);
            summaryView = v.findViewById(R.id.summary);
            ImageButton deleteButton = v.findViewById(R.id.delete_button);
        }
    }
}
