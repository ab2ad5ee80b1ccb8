/*
 * Turns a raw IBinder into an untyped interface object for the caller.
 */
package app.splitinstall.binder;

import android.os.IBinder;

public interface BinderConverter {
   Object asInterface(IBinder binder);
}
