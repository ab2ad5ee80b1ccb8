/*
 * Turns a flat list of Bookmark rows into BookmarkNode objects linked by id and folder id, then
 * flattens them depth-first for display. collectFlatTree runs buildTree, then filterChecked to
 * keep the nodes that report themselves as roots, then collectNodes from each root to lay out
 * parents before their children and mark shallow levels as expanded. filterVisible can then drop
 * any non-root node whose parent is not expanded.
 */
package app.bookmark.tree;

import com.calnevia.browser.bookmark.bookmarkhistory.bookmark.BookmarkNode;
import com.calnevia.browser.core.db.Bookmark;

import java.util.ArrayList;
import java.util.List;

public abstract class BookmarkTreeUtils {

    /**
     * Compares every pair of nodes once, so the cost is quadratic in the list size, and it sets
     * links in both directions. The returned list holds every node in input order, children
     * included, not only the roots.
     */
    public static List<BookmarkNode> buildTree(List<Bookmark> folders) {
        List<BookmarkNode> treeNodes = new ArrayList<>();
        for (Bookmark folder : folders) {
            BookmarkNode node = new BookmarkNode(folder.getId(), folder.getFolderId(), folder.getTitle());
            treeNodes.add(node);
        }

        // Link every pair of nodes where one lives in the other's folder
        for (int i = 0; i < treeNodes.size(); i++) {
            BookmarkNode subNode = treeNodes.get(i);
            for (int j = i + 1; j < treeNodes.size(); j++) {
                BookmarkNode parentNode = treeNodes.get(j);
                // Despite the variable names, this branch puts the later node j under node i, and
                // the else branch covers the reverse case. For example, with A(id 1) listed before
                // B(folder 1), B becomes A's child here whichever side is named parent.
                if (parentNode.getFolderId() == subNode.getId()) {
                    subNode.getChildren().add(parentNode);
                    parentNode.setParent(subNode);
                } else if (parentNode.getId() == subNode.getFolderId()) {
                    parentNode.getChildren().add(subNode);
                    subNode.setParent(parentNode);
                }
            }
        }

        for (BookmarkNode node : treeNodes) {
            prepareNode(node);
        }

        return treeNodes;
    }

    /**
     * The flat argument is the deepest level that gets expanded, with roots at depth 1. So 1
     * expands only the roots, and 0 expands nothing.
     */
    public static List<BookmarkNode> collectFlatTree(List<Bookmark> bookmarks, int flat) {
        List<BookmarkNode> nodes = buildTree(bookmarks);
        nodes = filterChecked(nodes);
        List<BookmarkNode> allNodes = new ArrayList<>();
        for (BookmarkNode node : nodes) {
            collectNodes(allNodes, node, flat, 1);
        }

        return allNodes;
    }

    public static void collectNodes(List<BookmarkNode> allNodes, BookmarkNode node, int minDepth, int currentDepth) {
        allNodes.add(node);

        // Nodes up to the given depth are shown expanded
        if (minDepth >= currentDepth) {
            node.setExpanded(true);
        }

        // Children are walked whether or not this node was expanded, so the output always holds
        // the whole subtree in pre-order. Expansion only sets a flag.
        if (!node.isEmpty()) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                BookmarkNode subNode = (BookmarkNode) node.getChildren().get(i);
                collectNodes(allNodes, subNode, minDepth, currentDepth + 1);
            }
        }
    }

    public static void prepareNode(BookmarkNode node) {

    }

    /**
     * Keeps input order and drops a non-root node only when isParentExpanded reports false. Roots
     * are always kept.
     */
    public static List<BookmarkNode> filterVisible(List<BookmarkNode> nodes) {
        List<BookmarkNode> visibles = new ArrayList<>();

        for (BookmarkNode node : nodes) {
            if (!node.isRoot()) {
                if (!node.isParentExpanded()) {
                    continue;
                }
            }

            prepareNode(node);
            visibles.add(node);
        }

        return visibles;
    }

    /**
     * Despite its name, this consults no checked state: it keeps only the nodes whose isRoot is
     * true.
     */
    public static List<BookmarkNode> filterChecked(List<BookmarkNode> nodes) {
        List<BookmarkNode> finalList = new ArrayList<>();

        for (BookmarkNode node : nodes) {
            if (node.isRoot()) {
                finalList.add(node);
            }
        }

        return finalList;
    }
}
