/*
 * Declares an empty abstract class in the bookmark package, with no members.
 */
package app.bookmark;

public abstract class BookmarkStub {
}
