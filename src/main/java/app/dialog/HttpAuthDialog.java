/*
 * Shows a themed MaterialDialog that asks for a user name and password for an HTTP authentication
 * challenge, and answers the given HttpAuthHandler2. Confirm passes both fields to proceed. The
 * Cancel button or a dialog cancel calls cancel. Errors are logged and not thrown.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import app.component.ConnectionHolder;
import app.component.StringRes;
import app.component.ViewIds;

import app.webview.listener.HttpAuthHandler2;

import app.logging.AppLog;

/**
 * HTTP basic auth prompt.
 */
public abstract class HttpAuthDialog {

    /**
     * Returns without showing anything when the activity is null or finishing, and then the
     * handler gets no answer. The title joins the localized label, the host and the realm with
     * single spaces.
     */
    public static void showHttpAuthDialog(Activity activity, final HttpAuthHandler2 handler, boolean isDark) {
        try {
            if (activity == null || activity.isFinishing()) return;

            final View view = LayoutInflater.from(activity).inflate(ConnectionHolder.dlg_httpauth, null);
            final EditText usernameInput = (EditText) view.findViewById(ViewIds.et_username);
            final EditText passwordInput = (EditText) view.findViewById(ViewIds.et_password);

            StringBuilder titleBuilder = new StringBuilder(activity.getString(StringRes.http_auth_title))
                    .append(" ").append(handler.getHost()).append(" ").append(handler.getRealm());

            // autoDismiss(false) keeps the buttons from closing the dialog on their own, so each
            // handled branch dismisses it after answering the handler.
            new MaterialDialog.Builder(activity).theme(isDark ? Theme.DARK : Theme.LIGHT)
                    .title(titleBuilder.toString())
                    .customView(view, false).positiveText(StringRes.confirm).negativeText(StringRes.cancel).cancelable(true)
                    .autoDismiss(false)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.cancel();
                        }
                    })
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Only the positive and negative actions are handled; any other action
                            // does nothing.
                            if (which == DialogAction.POSITIVE) {
                                handler.proceed(usernameInput.getText().toString(), passwordInput.getText().toString());
                                dialog.dismiss();
                            } else if (which == DialogAction.NEGATIVE) {
                                handler.cancel();
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            // Also catches failures from handler.getHost or getRealm while the title is being
            // built.
            AppLog.info("handleHttpAuth errorpage=%s", e.toString());
        }
    }
}
