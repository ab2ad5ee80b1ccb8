/*
 * Empty abstract class with no members; it cannot be instantiated.
 */
package app.util;

public abstract class PlaceholderG {
}
