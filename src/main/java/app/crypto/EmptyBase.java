/*
 * Declares an abstract class with no members, which cannot be instantiated.
 */
package app.crypto;

public abstract class EmptyBase {
}
