/*
 * Reads and writes plain text on the system clipboard and swallows every exception, so callers
 * never see a failure.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import app.res2.StringRes;

public abstract class ClipboardUtils {
    /**
     * Returns the text of the first item of the primary clip. Returns the empty string when there
     * is no clipboard service, no clip, no item or empty text, or when any exception occurs.
     */
    public static String getClipboardText(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (clipboard.hasPrimaryClip()) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        CharSequence text = clip.getItemAt(0).getText();
                        if (text.length() > 0) {
                            return text.toString();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static void copyText(Context context, String text, boolean showToast) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The same text serves as both the clip label and the clip content.
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
            // The toast shows only when setPrimaryClip did not throw, because an exception skips
            // straight to the catch.
            if (showToast) {
                ToastCompat.showToastRes(context, StringRes.copy_to_clipboard_success_message, Toast.LENGTH_SHORT);
            }
        } catch (Exception ignored) {
        }
    }
}
