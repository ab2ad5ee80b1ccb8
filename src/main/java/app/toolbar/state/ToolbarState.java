/*
 * An empty abstract base type with no members or behaviour.
 */
package app.toolbar.state;

public abstract class ToolbarState {
}
