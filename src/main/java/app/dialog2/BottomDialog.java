/*
 * Shows a bottom-anchored dialog around a view supplied by the caller. The constructor only stores
 * the context, theme and view. animStyle and cancelable can be changed before show, which builds a
 * new Dialog on every call. The dialog is as wide as the screen's shorter side minus a 4 dp margin
 * on each side.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.res2.AnimStyles;

import app.util.DensityUtils;

public class BottomDialog {
    public Context context;
    public Dialog dialog;
    public View contentView;
    public int themeResId;
    public int animStyle = AnimStyles.BottomToTopAnimDefault;
    public boolean cancelable = true;

    public BottomDialog(Context context, int themeResId, View contentView) {
        this.themeResId = themeResId;
        this.context = context;
        this.contentView = contentView;
    }

    /**
     * Returns the same value in either orientation: a 1080x2400 display gives 1080 both in
     * portrait and in landscape.
     */
    public static int getScreenShortSide(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.heightPixels, dm.widthPixels);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Takes effect only while the dialog is showing, so calling it before show or after dismiss
     * does nothing.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void show() {
            // Every call replaces the dialog reference, so dismiss can then reach only the newest
            // dialog.
            dialog = new Dialog(context, themeResId);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setWindowAnimations(animStyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            int margin = DensityUtils.dp2px(context, 4.0F);
            // Example: with a 1080 px short side, if dp2px returns 11, the width is 1080 - 22 =
            // 1058.
            lp.width = getScreenShortSide(context) - 2 * margin;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        // An exception from show is printed and not rethrown.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
