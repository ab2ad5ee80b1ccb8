/*
 * Shows browsing history as day sections in a RecyclerView, and swaps in a flat search list while
 * a query is set. onActivityCreated builds both adapters and wires the clear button found through
 * floatButton's bottom bar, then calls loadHistory. loadHistory reads rows from BrowserDatabase,
 * groups them, and enables the clear button only when rows exist. Each action that changes the
 * database, a menu delete or a confirmed clear, calls loadHistory again so the list and the button
 * follow the stored state. The item menu is held in popupMenu so onDestroyView can dismiss it.
 */
package com.calnevia.browser.bookmark.bookmarkhistory.history;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.commonview.popupmenu.ListPopupMenu;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.history.entity.HistoryData;
import app.history.entity.HistorySection;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.MenuIds;
import app.res.StringResources;
import app.util.ClipboardUtils;
import app.util.IntentUtils;
import base.BaseFragment;
import compat.ColorResolver;
import res.LayoutRes;

/**
 * History page of the bookmarks/history screen: visited pages by day, a search over them, delete
 * one by one from the item menu and clear all after a confirm.
 */
public class HistoryFragment extends BaseFragment implements HistoryAdapter.HistoryActionListener {

    /**
     * Switched between historyAdapter and searchAdapter by filterHistory.
     */
    public RecyclerView recyclerView;
    public HistoryAdapter historyAdapter;
    public SearchHistoryAdapter searchAdapter;
    public View clearButton;
    public ListPopupMenu popupMenu;
    /**
     * Read from the "night" argument in onCreate; it themes both adapters, the popup menu and the
     * clear dialog.
     */
    public boolean nightMode;

    /**
     * The flag travels in the arguments Bundle under "night", so it comes back with the fragment's
     * arguments rather than living only in a field.
     */
    public static HistoryFragment newInstance(boolean nightMode) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean("night", nightMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, nightMode keeps its default false, the same result as a missing
        // "night" key.
        if (getArguments() != null) {
            nightMode = getArguments().getBoolean("night", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_history, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and the other views come from the base class's noVideoDialog and floatButton
        // fields, so those must be set before this runs.
        recyclerView = noVideoDialog.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(drawerListener));
        int dayTextColor = ColorResolver.getColor(drawerListener, ColorRes.default_text_color);

        historyAdapter = new HistoryAdapter(drawerListener);
        historyAdapter.setNightMode(nightMode);
        historyAdapter.setDayTextColor(dayTextColor);
        historyAdapter.setActionListener(this);
        // The adapter shows this view when setNewData receives an empty list.
        historyAdapter.setEmptyView(LayoutInflater.from(drawerListener).inflate(LayoutRes.empty_history, null));

        searchAdapter = new SearchHistoryAdapter(drawerListener);
        searchAdapter.setNightMode(nightMode);
        searchAdapter.setDayTextColor(dayTextColor);
        // Search results are plain Bookmark rows, so a tap opens the row's url directly; a null
        // item or an empty url does nothing.
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bookmark item = searchAdapter.getItem(position);
            if (item != null) {
                openUrl(item.getUrl());
            }
        });

        View bottombar = floatButton.findViewById(IdRes.bottombar);
        clearButton = bottombar.findViewById(IdRes.history_normal_layout).findViewById(IdRes.history_clear);
        // clearButton is assigned before the loadHistory call below, because loadHistory enables
        // or disables it.
        clearButton.setOnClickListener(v -> confirmClearHistory());

        recyclerView.setAdapter(historyAdapter);
        loadHistory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed and dropped here so the menu closes together with the view it is anchored to.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    /**
     * Groups the history rows, newest first, under one expanded section per day.
     */
    public void loadHistory() {
        // A null result is treated as an empty history, which leaves only the empty view and a
        // disabled clear button.
        List<Bookmark> rows = BrowserDatabase.getInstance().getHistory();
        if (rows == null) {
            rows = new ArrayList<>();
        }
        // Formats in the default locale and time zone, so day boundaries follow the device clock.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<MultiItemEntity> items = new ArrayList<>();
        HistorySection section = null;
        for (Bookmark row : rows) {
            String day = dayFormat.format(new Date(row.getDate()));
            // A section opens whenever a row's day differs from the previous row's, so grouping
            // relies on the rows arriving ordered by date; rows of one day separated by another
            // day give two sections with the same title. Example: days A, A, B give [A, row, row,
            // B, row], five items.
            if (section == null || !day.equals(section.title)) {
                section = new HistorySection(day);
                section.setExpanded(true);
                items.add(section);
            }
            HistoryData data = new HistoryData(row.getTitle(), row.getUrl(), decodeFavicon(row.getFavicon()));
            section.addSubItem(data);
            // Each entry goes under its section and also straight into the flat list, which
            // matches the section being marked expanded.
            items.add(data);
        }
        historyAdapter.setNewData(items);
        clearButton.setEnabled(!rows.isEmpty());
    }

    /**
     * A query shows the matching history rows in the search list; an empty one goes back to the days.
     */
    public void filterHistory(String query) {
        // A null or empty query restores the day view and re-reads the database, so deletions made
        // meanwhile show up.
        if (TextUtils.isEmpty(query)) {
            recyclerView.setAdapter(historyAdapter);
            loadHistory();
            return;
        }
        // Results replace the search adapter's data before it is attached, so the list switches in
        // one step.
        searchAdapter.setNewData(BrowserDatabase.getInstance().searchBookmarks(query, false));
        recyclerView.setAdapter(searchAdapter);
    }

    @Override
    public void onBookmarkClick(HistoryData bookmark, boolean longPress) {
        // The longPress flag is ignored; a click of either kind opens the url through openUrl.
        openUrl(bookmark.url);
    }

    @Override
    public void onBookmarkLongClick(HistoryData bookmark, View v) {
        // Without a usable floatButton the menu has no host, so the long press is ignored.
        if (floatButton == null || floatButton.isFinishing()) {
            return;
        }
        // The menu is anchored to the row's favicon view and replaces any earlier popupMenu
        // reference.
        popupMenu = new ListPopupMenu(floatButton, v.findViewById(IdRes.favicon), MenuIds.history_edit_menu);
        popupMenu.setAnimEnabled(false);
        popupMenu.setTheme(nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
        // The long-pressed row is captured here, so the handler acts on that row and not on
        // whichever row is current later.
        popupMenu.setOnItemClickListener((view, position, id) -> onPopupMenuItemClick(bookmark, id));
        popupMenu.show();
    }

    public final void onPopupMenuItemClick(HistoryData bookmark, long id) {
        if (id == IdRes.history_menu_open_background) {
            // Passes true where the private openUrl below passes false.
            IntentUtils.openUrl(floatButton, bookmark.url, true);
        } else if (id == IdRes.history_menu_delete) {
            // Deletes by url, then loadHistory rebuilds the sections so emptied days disappear and
            // the clear button updates.
            BrowserDatabase.getInstance().deleteHistoryByUrl(bookmark.url);
            loadHistory();
        } else if (id == IdRes.history_menu_copy_link) {
            ClipboardUtils.copyText(drawerListener, bookmark.url, true);
        }
        // Runs for any id, including ids not matched above, so every menu choice closes the menu.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    public final void confirmClearHistory() {
        new MaterialDialog.Builder(floatButton)
                .theme(nightMode ? Theme.DARK : Theme.LIGHT)
                .title(StringResources.history_delete_all_title)
                .content(StringResources.history_delete_all_message)
                .positiveText(StringResources.confirm)
                .negativeText(StringResources.cancel)
                .onPositive((dialog, which) -> {
                    // Only the confirm button reaches this; cancel closes the dialog without
                    // touching the database. The list is then reloaded from what remains.
                    BrowserDatabase.getInstance().deleteUnbookmarkedBookmarks();
                    loadHistory();
                })
                .show();
    }

    private void openUrl(String url) {
        // Null and empty urls are skipped.
        if (!TextUtils.isEmpty(url)) {
            IntentUtils.openUrl(floatButton, url, false);
        }
    }

    private static Bitmap decodeFavicon(byte[] favicon) {
        // Null or zero-length favicon bytes mean the row has no icon.
        if (favicon == null || favicon.length == 0) {
            return null;
        }
        try {
            // decodeByteArray returns null for bytes it cannot decode, and an out-of-memory error
            // or exception while decoding is also turned into null, so one bad icon costs only
            // that row its icon.
            return BitmapFactory.decodeByteArray(favicon, 0, favicon.length);
        } catch (OutOfMemoryError | Exception e) {
            return null;
        }
    }
}
