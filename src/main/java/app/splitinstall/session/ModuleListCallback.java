/*
 * Lets the base class handle a received module list, converts the list through
 * SessionManager.convertModules with this manager, and delivers the converted list as the wrapped
 * callback's result.
 */
package app.splitinstall.session;

import app.splitinstall.queue.SessionCallback;

import java.util.List;

public final class ModuleListCallback extends SessionCallbackBase {
   public final SessionManager manager;

   public ModuleListCallback(SessionManager manager, SessionCallback callback) {
      super(manager, callback);
      this.manager = manager;
   }

   @Override
   public final void onModulesReceived(List modules) {
      super.onModulesReceived(modules);
      List converted = SessionManager.convertModules(this.manager, modules);
      callback.setResult(converted);
   }
}
