/*
 * Answers a WebView geolocation prompt for an origin. From API 23 it first checks the runtime
 * ACCESS_FINE_LOCATION permission; if that is missing, it shows a snackbar or requests the
 * permission with code 1 and leaves the callback uninvoked. With the permission held, or below API
 * 23, it reads the origin's stored choice from BrowserDatabase. A stored allow or deny is answered
 * at once, and an undefined value opens an allow/deny dialog whose remember checkbox decides
 * whether the choice is stored. Both paths through the stored choice run the same logic.
 */
package app.browser.media;

import compat.ColorResolver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.GeolocationPermissions;

import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.calnevia.browser.core.db.BrowserDatabase;

import app.component.StringRes;

import app.logging.AppLog;

import app.permission.PermissionHelper;

/**
 * Declared abstract and holding only a static method, so it is used without an instance.
 */
public abstract class GeolocationPermissionHandler {


    public static void handleGeolocation(final Activity activity, final boolean isDarkThemeInEffect, final String origin, final GeolocationPermissions.Callback callback) {
        try {
            // The application context is used only for the permission check; the dialogs need the
            // activity itself.
            final Context context = activity.getApplicationContext();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ColorResolver.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Returns true when the user has denied the permission before without blocking
                    // further prompts; in that case a snackbar explains instead of a new system
                    // request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionHelper.showLocationPermissionSnackbar(
                                activity,
                                origin
                        );
                    } else {
                        // In this branch the WebView callback is not invoked, so the origin's
                        // prompt gets no answer from this call.
                        ActivityCompat.requestPermissions(
                                activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                1
                        );
                    }
                } else {
                    try {
                        // A stored value other than 0, 1 or 2 matches no branch, so neither the
                        // callback nor a dialog runs.
                        final int permission = BrowserDatabase.getInstance().getGeolocationPermission(origin);
                        if (permission == 1) {
                            // Allow always
                            callback.invoke(origin, true, true);
                        } else if (permission == 2) {
                            // Disallow always
                            callback.invoke(origin, false, false);
                        } else if (permission == 0) {
                            // Undefined
                            new MaterialDialog.Builder(activity)
                                    .theme(isDarkThemeInEffect ? Theme.DARK : Theme.LIGHT)
                                    .title(StringRes.lbspermistitle)
                                    .content(String.format(activity.getString(StringRes.lbspermisinfo), origin))
                                    .positiveText(StringRes.allow)
                                    .negativeText(StringRes.deny)
                                    .checkBoxPromptRes(StringRes.remember_my_choice, true, null)
                                    .onAny((dialog, action) -> {
                                        // An allow is passed with retain set only when the remember
                                        // checkbox is ticked and a deny with retain set to false, so
                                        // only a remembered allow is kept by WebView beyond the
                                        // current page. Closing the dialog any other way invokes nothing.
                                        if (action == DialogAction.POSITIVE) {
                                            callback.invoke(origin, true, dialog.isPromptCheckBoxChecked());
                                            // The choice is written to BrowserDatabase only when
                                            // dialog.isPromptCheckBoxChecked() returns true. Otherwise nothing is
                                            // stored.
                                            if (dialog.isPromptCheckBoxChecked()) {
                                                BrowserDatabase.getInstance().setGeolocationPermission(origin, true);
                                            }
                                        } else if (action == DialogAction.NEGATIVE) {
                                            // A deny always has retain set to false.
                                            callback.invoke(origin, false, false);
                                            // A ticked deny is written with false, so it is
                                            // remembered in the database even though WebView does
                                            // not retain it.
                                            if (dialog.isPromptCheckBoxChecked()) {
                                                BrowserDatabase.getInstance().setGeolocationPermission(origin, false);
                                            }
                                        }
                                    })
                                    .show();
                        }
                    } catch (Exception e) {
                        // A failure in the lookup or the dialog is logged and the callback is left
                        // uninvoked.
                        AppLog.info("handleGeolocation errorpage=%s", e.toString());
                    }
                }
            } else {
                // Below API 23 location permission is granted at install, so only the stored
                // per-origin choice is checked.
                try {
                    final int permission = BrowserDatabase.getInstance().getGeolocationPermission(origin);
                    if (permission == 1) {
                        // Allow always
                        callback.invoke(origin, true, true);
                    } else if (permission == 2) {
                        // Disallow always
                        callback.invoke(origin, false, false);
                    } else if (permission == 0) {
                        // Undefined
                        new MaterialDialog.Builder(activity)
                                .theme(isDarkThemeInEffect ? Theme.DARK : Theme.LIGHT)
                                .title(StringRes.lbspermistitle)
                                .content(String.format(activity.getString(StringRes.lbspermisinfo), origin))
                                .positiveText(StringRes.allow)
                                .negativeText(StringRes.deny)
                                .checkBoxPromptRes(StringRes.remember_my_choice, true, null)
                                .onAny((dialog, action) -> {
                                    if (action == DialogAction.POSITIVE) {
                                        // Retain follows the checkbox, which starts ticked, so a
                                        // plain allow is kept by WebView unless the user unticks
                                        // it.
                                        callback.invoke(origin, true, dialog.isPromptCheckBoxChecked());
                                        if (dialog.isPromptCheckBoxChecked()) {
                                            BrowserDatabase.getInstance().setGeolocationPermission(origin, true);
                                        }
                                    } else if (action == DialogAction.NEGATIVE) {
                                        // As on API 23+, a deny is never retained by WebView, and
                                        // it is stored only when the checkbox is ticked.
                                        callback.invoke(origin, false, false);
                                        if (dialog.isPromptCheckBoxChecked()) {
                                            BrowserDatabase.getInstance().setGeolocationPermission(origin, false);
                                        }
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    AppLog.info("handleGeolocation errorpage=%s", e.toString());
                }
            }
        } catch (Exception e) {
            // The outer catch covers failures outside the inner handlers, such as getting the
            // application context, and only prints them.
            e.printStackTrace();
        }
    }
}
