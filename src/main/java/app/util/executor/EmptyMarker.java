/*
 * Declares no fields or methods, so its instances carry no state.
 */
package app.util.executor;

public class EmptyMarker {
}
