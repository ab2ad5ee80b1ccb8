/*
 * Empty abstract type with no members; subclasses inherit nothing.
 */
package app.resource;

public abstract class AbstractBase {
}
