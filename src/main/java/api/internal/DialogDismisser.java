/*
 * Abstract callback with a single dismiss method for subclasses to implement.
 */
package api.internal;

public abstract class DialogDismisser {
    public abstract void dismiss();
}
