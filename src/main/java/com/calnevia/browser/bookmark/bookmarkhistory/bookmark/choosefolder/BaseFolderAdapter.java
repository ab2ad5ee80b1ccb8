/*
 * Base list adapter for choosing a bookmark folder that shows a bookmark tree as collapsible rows.
 * The constructor flattens the given items with BookmarkTreeUtils into sourceItems and keeps the
 * visible subset in displayItems, which all the adapter getters read. A row click toggles that
 * node's expansion, rebuilds displayItems and then notifies the ItemClickListener. Subclasses only
 * build the row view in createView, and getView indents it by the node's depth.
 */
package com.calnevia.browser.bookmark.bookmarkhistory.bookmark.choosefolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calnevia.browser.bookmark.bookmarkhistory.bookmark.BookmarkNode;

import java.util.List;

import app.bookmark.tree.BookmarkTreeUtils;

public abstract class BaseFolderAdapter extends BaseAdapter {

    /**
     * sourceItems holds the whole flattened tree. displayItems is recomputed from it whenever
     * expansion changes, so expansion state lives on the nodes themselves.
     */
    public List sourceItems;
    public List displayItems;
    public LayoutInflater inflater;
    public int selectedPosition = -1;
    public ItemClickListener itemClickListener;

    public abstract View createView(BookmarkNode node, int position, View convertView, ViewGroup parent);

    public BaseFolderAdapter(ListView listView, Context context, List items, int depth) {
        sourceItems = BookmarkTreeUtils.collectFlatTree(items, depth);
        displayItems = BookmarkTreeUtils.filterVisible(sourceItems);
        inflater = LayoutInflater.from(context);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(parent, view, position, id);
        });
    }

    public final void toggleExpanded(int position) {
        BookmarkNode node = (BookmarkNode) displayItems.get(position);
        // Null or empty nodes have nothing to expand, so they are left as is and the list is not
        // refreshed.
        if (node == null || node.isEmpty()) {
            return;
        }

        node.setExpanded(!node.isExpanded());
        displayItems = BookmarkTreeUtils.filterVisible(sourceItems);
        notifyDataSetChanged();
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The toggle runs first, so the listener receives whatever node sits at this position in
        // the recomputed displayItems.
        toggleExpanded(position);

        if (itemClickListener != null) {
            BookmarkNode selectedNode = (BookmarkNode) displayItems.get(position);
            itemClickListener.onItemSelected(selectedNode, position, view);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookmarkNode node;
        // A position past the end is clamped to the last visible row instead of reading out of
        // range.
        if (position >= displayItems.size()) {
            node = (BookmarkNode) displayItems.get(displayItems.size() - 1);
        } else {
            node = (BookmarkNode) displayItems.get(position);
        }

        View view = createView(node, position, convertView, parent);
        // Indent each row by its depth in the folder tree
        int padding = node.getDepth() * 36;
        // Padding is in pixels: for example, depth 2 gives 2 * 36 = 72 on the left and 3 on the
        // other sides.
        view.setPadding(padding, 3, 3, 3);

        return view;
    }

    public interface ItemClickListener {
        void onItemSelected(BookmarkNode node, int position, View view);
    }
}
