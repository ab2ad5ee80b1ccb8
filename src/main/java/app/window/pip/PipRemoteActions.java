/*
 * Static helper that builds an Android RemoteAction from an icon, a title, a description and the
 * PendingIntent sent when the action is chosen.
 */
package app.window.pip;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public abstract class PipRemoteActions {
   public static RemoteAction newRemoteAction(Icon icon, CharSequence title, CharSequence desc, PendingIntent intent) {
      return new RemoteAction(icon, title, desc, intent);
   }
}
