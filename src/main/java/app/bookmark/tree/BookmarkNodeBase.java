/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.bookmark.tree;

public abstract class BookmarkNodeBase {
}
