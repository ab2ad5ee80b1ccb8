/*
 * Home screen grid of stored websites in five columns. The constructor inflates the layout, sets
 * up the grid, attaches a WebsiteAdapter with drag-and-drop through ItemTouchHelper and loads the
 * list from the store. Starting a drag turns on edit mode in the adapter and in the delegate, and
 * ending a drag saves the new order. A tap opens the edit screen in edit mode, and otherwise opens
 * the URL, the add-bookmark screen or a search, then logs the tap. A delete tap in edit mode
 * removes the entry from the adapter and the store, and deletes its icon file when the icon lies
 * under "/data".
 */
package com.calnevia.browser.ui.homeview.website;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.analytics.AppInitializer;
import app.bookmark.BookmarkActions;
import app.container.AppContainer;
import app.ui.drag.WebsiteDragCallback;
import app.util.AppStoreOpener;
import app.util.FileUtils;
import app.util.IntentUtils;
import app.util.UrlUtils;
import com.calnevia.browser.plus.R;
import website.BrowserDelegate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.calnevia.browser.database.Website;

import java.util.ArrayList;
import java.util.List;

public class WebsiteView extends LinearLayout {

    public final Context context;
    public final RecyclerView recyclerView;
    public WebsiteAdapter adapter;
    /**
     * May be null; the drag start handler checks for that before using it.
     */
    public BrowserDelegate delegate;

    public WebsiteView(Context context) {
        this(context, null);
    }

    public WebsiteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebsiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before findViewById can find the list.
        LayoutInflater.from(context).inflate(R.layout.home_website_layout, this);
        this.context = context;

        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        GridLayoutManager mManager = new GridLayoutManager(context, 5);
        mManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setHasFixedSize(true);

        // initAdapter must run before loadWebsites, which calls setNewData on the adapter.
        initAdapter();
        loadWebsites();
    }

    public final void initAdapter() {
        // The adapter gets the application context, not this view's context, for its asset and
        // image loads.
        adapter = new WebsiteAdapter(getContext().getApplicationContext(), R.layout.item_website);
        recyclerView.setAdapter(adapter);
        // Binding lets the adapter reach the RecyclerView, which WebsiteAdapter.setEditMode needs
        // for the layout manager and the cell views.
        adapter.bindToRecyclerView(recyclerView);

        WebsiteDragCallback dragCallback = new WebsiteDragCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(touchHelper);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

                // Any drag switches the grid into edit mode, so the delete badges appear. The
                // delegate is told as well when one is set.
                getAdapter(WebsiteView.this).setEditMode(true);
                if(getDelegate(WebsiteView.this)!=null) {
                    getDelegate(WebsiteView.this).setEditMode(true);
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Runs after every drag, even one that ends in the same place, and stores the
                // whole list with fresh sort values.
                getAdapter(WebsiteView.this).saveSort();
            }
        });

        adapter.setOnItemClickListener((adapter, view, i) -> onItemClick(adapter, view, i));
        adapter.setOnItemChildClickListener((adapter, view, i) -> onItemChildClick(adapter, view, i));
    }

    public void clearDelegate() {
        delegate = null;
    }

    public void refresh() {
        loadWebsites();
    }

    /**
     * Replaces the adapter's data with a fresh list from the store. It is used both at
     * construction and by refresh.
     */
    public final void loadWebsites() {
        ArrayList<Website> websites = AppContainer.getInstance().getStore().getWebsites();
        adapter.setNewData(websites);
    }

    public void setDelegate(BrowserDelegate delegate) {
        this.delegate = delegate;
    }

    public void setEditMode(boolean editMode) {
        this.adapter.setEditMode(editMode);
    }
    public boolean isEditMode() {
        return this.adapter.isEditMode();
    }

    public static BrowserDelegate getDelegate(WebsiteView websiteView) {
        return websiteView.delegate;
    }

    public static WebsiteAdapter getAdapter(WebsiteView websiteView) {
        return websiteView.adapter;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        List<Website> datas = this.adapter.getData();
        if(i<0 || i>=datas.size()) {
            return;
        }
        Website website = datas.get(i);
        if(this.adapter.isEditMode()) {
            WebsiteEditActivity.start(context, website.getId(), website.getTitle(), website.getUrl(), website.getBgColor(), website.getIconUrl());
            return;
        }
        String url;
        if("v://add".equals(website.getUrl())) {
            BookmarkActions.openAddBookmark(context);
            url = "add";
        } else {
            url = website.getUrl();
            String processedUrl;

            if (UrlUtils.isUrl(url)) {
                processedUrl = UrlUtils.normalizeUrl(url);
                IntentUtils.openUrl(getContext(), processedUrl, false);
            } else if (AppStoreOpener.isHandledScheme(getContext(), url)) {
                // handled
            } else {
                processedUrl = AppContainer.getInstance().getSearch().buildSearchUrl(AppContainer.getInstance().getSettings().getSearchEngine(), url);
                IntentUtils.openUrl(getContext(), processedUrl, false);
            }

            url = "" + i;
        }
        AppInitializer.logEventParam("website", url);
    }

    /**
     * Only the delete view is registered for child clicks. Edit mode and the item's deletable flag
     * are checked again here, so a tap while the badge is hidden does nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
        List<Website> datas = this.adapter.getData();
        if(pos<0 || pos>=datas.size()) {
            return;
        }
        Website w = datas.get(pos);

        if(this.adapter.isEditMode() && w.isDeleteable()) {
            // The entry is removed from the adapter first and then from the store.
            this.adapter.remove(pos);

            AppContainer.getInstance().getStore().removeWebsite(w);
            String iconUrl = w.getIconUrl();
            // Only icons stored under "/data" are deleted from disk; asset icons and http icons
            // are left as they are.
            if(iconUrl!=null && iconUrl.startsWith("/data")) {
                FileUtils.deleteFile(iconUrl);
            }
        }
    }

    /**
     * Passes the color on to the adapter, which rebinds every cell.
     */
    public void setTextColor(int color) {
        adapter.setTextColor(color);
    }
}
