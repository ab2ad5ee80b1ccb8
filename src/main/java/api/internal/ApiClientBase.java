/*
 * Empty abstract base type with no state or behaviour of its own.
 */
package api.internal;

public abstract class ApiClientBase {
}
