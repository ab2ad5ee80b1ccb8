/*
 * Returns a new ShortcutInfo.Builder bound to the context and shortcut id, with no other fields
 * set.
 */
package app.util;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public abstract class ShortcutBuilders {
    public  static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
