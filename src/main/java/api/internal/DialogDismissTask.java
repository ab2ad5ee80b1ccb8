/*
 * Dismisser bound to a resolver and a dialog: dismiss finishes the resolver's helper first, then
 * closes the dialog only if it is still showing.
 */
package api.internal;

import android.app.Dialog;

public final class DialogDismissTask extends DialogDismisser {

    public final ConnectionErrorResolver outer;
    public final Dialog dialog;

    public DialogDismissTask(ConnectionErrorResolver outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void dismiss() {
        ResolvingLifecycleCallback.finish(outer.helper);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
