/*
 * Shows a two-column grid of the most visited pages with a button that clears them from history.
 * After inflation it finds its child views, creates the adapter, loads up to six entries from the
 * browser database and wires the listeners, in that order, because loading and wiring both use the
 * adapter. A tap opens the page. A long press opens a menu to open it in a new or background tab,
 * add it to speed dial or delete it. Tab actions go through an optional delegate that can be
 * detached. Dialogs are shown only while the hosting context is an Activity that is neither
 * finishing nor destroyed.
 */
package com.calnevia.browser.ui.homeview.mostvisit;

import app.analytics.AppInitializer;
import app.bookmark.BookmarkActions;
import app.util.IntentUtils;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.plus.R;
import website.BrowserDelegate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnevia.browser.core.db.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class MostVisitView extends LinearLayout {

    public Context context;
    public RecyclerView recyclerView;
    public ImageView deleteButton;
    public TextView hintView;
    /**
     * Null until setDelegate, and again after detachDelegate; tab actions are skipped while it is
     * null.
     */
    public BrowserDelegate delegate;
    public MostVisitAdapter adapter;
    /**
     * Selects the dark or light theme for dialogs this view shows.
     */
    public boolean darkMode;
    public GridLayoutManager layoutManager;

    public MostVisitView(Context context) {
        this(context, null);
    }

    public MostVisitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MostVisitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        this.context = context;

        // Two columns, so the six entries that loadMostVisit asks for fill three rows.
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSmoothScrollbarEnabled(true);
    }

    /**
     * Uses deleteButton, so it must be called after onFinishInflate has run.
     */
    public void updateTheme(boolean night, boolean manageCardView) {
        this.darkMode = night;
        deleteButton.setImageResource(manageCardView ? R.mipmap.ic_close_all_white : R.mipmap.ic_close_all);
    }

    public void detachDelegate() {
        delegate = null;
    }

    public final void loadMostVisit() {
        // Asks for at most six entries and replaces whatever the adapter held before.
        ArrayList<Bookmark> bookmarks = BrowserDatabase.getInstance().getTopVisited(6);
        adapter.setNewData(bookmarks);
    }

    public final void bindEvents() {
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List list = adapter.getData();
                // Guards against a position that no longer matches the adapter's list, for example
                // after a row has been removed.
                if (position >= 0 && position < list.size()) {
                    Bookmark bookmark = (Bookmark) list.get(position);
                    IntentUtils.openUrl(context, bookmark.getUrl(), false);
                    AppInitializer.logEvent("most_visit");
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                List list = adapter.getData();
                if (position >= 0 && position < list.size()) {
                    Bookmark bookmark = (Bookmark) list.get(position);
                    // Returning true consumes the long press, so no click is delivered as well.
                    showBookmarkMenu(bookmark, position);
                    return true;
                }
                return false;
            }
        });
    }

    public final void showClearDialog() {
        try {
            Context context = this.context;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Showing a dialog over a finishing or destroyed Activity would fail, so the
                // request is dropped instead.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.limitIconToDefaultSize();
                builder.theme(darkMode ? Theme.DARK : Theme.LIGHT);
                builder.title(R.string.history_delete_all_title);
                builder.content(R.string.history_delete_all_mostvisit_message);
                builder.negativeText(R.string.cancel);
                builder.positiveText(R.string.confirm);
                builder.onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (which == DialogAction.POSITIVE) {
                            // Only the URLs currently shown, at most six, are deleted from
                            // history, one call per entry.
                            for (Object shown : adapter.getData()) {
                                BrowserDatabase.getInstance().deleteHistoryByUrl(((Bookmark) shown).getUrl());
                            }
                            // Empties the grid to match the deleted history entries.
                            adapter.setNewData(null);
                        }
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * index is the adapter position captured at long-press time and is used by the Delete action
     * to remove that row.
     */
    public final void showBookmarkMenu(final Bookmark bookmark, final int index) {
        final Context context = this.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // The order of these labels must match the case numbers in onSelection below.
            String[] menuList = new String[]{
                    context.getString(R.string.contextmenu_open_in_new_tab),
                    context.getString(R.string.contextmenu_open_in_background),
                    context.getString(R.string.bookmark_menu_addto_speeddial),
                    context.getString(R.string.delete),
            };
            try {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.theme(darkMode ? Theme.DARK : Theme.LIGHT);
                builder.items(menuList);
                builder.itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            // Open in New Tab
                            case 0:
                                // Once the delegate is detached, both tab actions do nothing.
                                if (null != delegate) {
                                    delegate.openInNewTab(bookmark.getUrl());
                                }
                                break;
                            // Open in background
                            case 1:
                                if (null != delegate) {
                                    delegate.openInBackgroundTab(bookmark.getUrl());
                                }
                                break;
                            // Add to Speed Dial
                            case 2:
                                // Passes the cached favicon bitmap, which is null unless the
                                // adapter has already decoded it for this bookmark.
                                BookmarkActions.addSpeedDial(context, bookmark.getTitle(), bookmark.getUrl(), bookmark.getFaviconBitmap());
                                break;
                            // Delete
                            case 3:
                                try {
                                    BrowserDatabase.getInstance().deleteHistoryByUrl(bookmark.getUrl());
                                    // The history entry is deleted first, then the row at the
                                    // captured index is removed from the grid.
                                    adapter.remove(index);
                                } catch (Exception e) {
                                }
                                break;
                        }
                    }
                });
                builder.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        hintView = (TextView) findViewById(R.id.hint_most_visit);
        deleteButton = (ImageView) findViewById(R.id.delete_most_visit);
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is created here rather than in the constructor because it needs the inflated
        // RecyclerView.
        adapter = new MostVisitAdapter(context, R.layout.item_most_visit);
        recyclerView.setAdapter(adapter);
        loadMostVisit();
        bindEvents();
    }

    public void setDelegate(BrowserDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Must be called after onFinishInflate, since both hintView and adapter are assigned there.
     */
    public void setTextColor(int color) {
        hintView.setTextColor(color);
        adapter.setTextColor(color);
    }
}
