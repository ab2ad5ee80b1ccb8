package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a link or a file to the system share sheet.
 */
public class ShareHelper {

    /**
     * Shares a page: its title as the subject and "title url" as the text.
     */
    public static void share(Context context, String title, String url, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, url);
        }
        startChooser(context, intent, chooserTitle);
    }

    public static void shareUrl(Context context, String url, String chooserTitle) {
        share(context, null, url, chooserTitle);
    }

    /**
     * Shares a saved file through the app's FileProvider, typed from its extension.
     */
    public static void shareFile(Context context, String path, String chooserTitle) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, FileProviderAuthority.getFileProviderAuthority(context), file);
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtension(path).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type != null ? type : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, chooserTitle);
    }

    private static void startChooser(Context context, Intent intent, String chooserTitle) {
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
