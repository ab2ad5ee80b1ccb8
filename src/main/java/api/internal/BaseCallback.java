/*
 * Empty abstract base type with no members of its own.
 */
package api.internal;

public abstract class BaseCallback {
}
