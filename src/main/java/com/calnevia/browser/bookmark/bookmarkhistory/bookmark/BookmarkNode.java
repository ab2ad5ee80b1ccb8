/*
 * Models a bookmark folder tree in which each node links to its parent and keeps its children in
 * an untyped list. Depth and root status are found by walking parent links, and collapsing a node
 * also collapses every node below it.
 */
package com.calnevia.browser.bookmark.bookmarkhistory.bookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkNode {
    public long id;
    public String title;
    public long folderId = 0;
    public boolean expanded = false;
    public BookmarkNode parent;
    /**
     * setExpanded casts every element to BookmarkNode, so only nodes may be added here.
     */
    public List children = new ArrayList();

    public BookmarkNode(long id, long folderId, String title) {
        this.id = id;
        this.folderId = folderId;
        this.title = title;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public List getChildren() {
        return children;
    }

    public long getFolderId(){
        return folderId;
    }

    public long getId(){
        return id;
    }

    /**
     * Counts parent links recursively: a root gives 0, its child 1, a grandchild 2.
     */
    public int getDepth() {
        if (parent == null) return 0;
        return parent.getDepth() + 1;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getTitle(){
        return title;
    }

    public boolean isEmpty(){
        return children.size() ==0;
    }

    public boolean isParentExpanded() {
        // A root has no parent to check, so it reports false.
        if (parent == null) return false;
        return parent.isExpanded();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Only collapsing cascades; expanding leaves descendants as they were, so a reopened
        // folder shows its subfolders closed.
        if (!expanded) {
            for (Object o : children) ((BookmarkNode) o).setExpanded(expanded);
        }
    }

    public void setParent(BookmarkNode parent) {
        this.parent = parent;
    }
}
