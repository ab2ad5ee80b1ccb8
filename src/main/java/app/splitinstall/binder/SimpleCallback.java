/*
 * Callback with one no-argument notification that some work has completed.
 */
package app.splitinstall.binder;

public interface SimpleCallback {
   void onCompleted();
}
