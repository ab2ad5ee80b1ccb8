/*
 * Turns a download started from a web page into a queued DownloadManager task, either at once or
 * after a bottom dialog in which the user can edit the file name. startDownload is the entry point
 * and calls either downloadDirectly or showDownloadDialog. Both of these fill the shared url,
 * userAgent, cookie, referer, fileName and savePath fields that startDownloadTask later reads.
 * When the third-party option is on and an external downloader accepts the url, the internal task
 * is skipped. While the dialog is shown, the instance is registered with MainThreadDispatcher so
 * that onDownloadPathChanged can refresh the save path, and it unregisters on dismiss.
 */
package app.resource;

import compat.ColorResolver;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.downloadprovider.settings.DownloadPathSettingActivity;
import com.calnevia.browser.downloadprovider.settings.DownloadSettings;
import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.DownloadRequest;

import app.download2.DownloadFiles;
import app.download2.DownloadLauncher;
import app.download2.ExternalDownloaders;

import app.event.MainThreadDispatcher;
import app.event.TaggedMessage;

import app.review.ReviewPrompt;

import app.util.ClipboardUtils;
import app.util.FileSizeUtils;
import app.util.FileUtils;
import app.util.StoragePaths;

import app.dialog2.BottomDialog;

import app.eventbus.Experimental;

public class WebDownloadDialog {

    public final Context context;
    public final boolean nightMode;

    /**
     * The view fields stay null until showDownloadDialog inflates the layout. bindClickListeners,
     * checkPermissionAndDownload and onDownloadPathChanged therefore depend on that method having
     * run first.
     */
    public EditText fileNameEdit;
    public EditText savePathEdit;
    public TextView sizeInfoView;
    public View downloadButton;
    public TextView copyLinkButton;
    /**
     * Request state shared between the entry methods and startDownloadTask. startDownloadTask
     * itself rewrites fileName and sets filePath.
     */
    public String fileName;
    public String savePath;
    public String filePath;
    public View dialogView;
    public BottomDialog bottomDialog;
    public String url;
    public String userAgent;
    public String cookie;
    public String fileSizeText;
    public String referer;


    public WebDownloadDialog(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    /**
     * The save path is re-read from settings and the name is taken from the edit box, so what the
     * user typed replaces the guessed name. Any exception, including one from a null view, is
     * printed and swallowed. A review is requested only when the context is an Activity.
     */
    public final void checkPermissionAndDownload() {
        try {
            savePath = DownloadSettings.getInstance().getDownloadPath();
            fileName = fileNameEdit.getText().toString();
            startDownloadTask();
            if (context instanceof Activity) {
                // 请求应用评价
                ReviewPrompt.requestReview((Activity) context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindClickListeners() {
        // One listener serves all three views, and onViewClicked tells them apart by comparing
        // references.
        View.OnClickListener listener = (view) -> onViewClicked(view);
        savePathEdit.setOnClickListener(listener);
        downloadButton.setOnClickListener(listener);
        copyLinkButton.setOnClickListener(listener);
    }

    public final void openDownloadList(Activity activity, View view) {
        DownloadLauncher.startDownloadManagerPage(activity, 0, nightMode);
    }

    public final void onViewClicked(View view) {
        // On Android Q and later this edit box is disabled in showDownloadDialog, so it gets no
        // clicks and this branch runs only on older versions.
        if (view == savePathEdit) {
            DownloadPathSettingActivity.launch(context, nightMode, true);
            return;
        }
        if (view == downloadButton) {
            boolean permissionOK = true;
            // permissionOK becomes false only when the option is on, a downloader is installed and
            // openInExternalDownloader returns true. For example, installed true and opened false
            // still gives true, which falls back to the internal download.
            if (DownloadSettings.getInstance().isThirdDownloaderEnabled()) {
                permissionOK = !ExternalDownloaders.isAnyInstalled(context) || !ExternalDownloaders.openInExternalDownloader(context, url);
            }
            if (permissionOK) {
                checkPermissionAndDownload();
            }
            // The dialog closes in every case, whichever downloader took the url.
            bottomDialog.dismiss();
            return;
        }
        if (view == copyLinkButton) {
            ClipboardUtils.copyText(context, url, true);
            return;
        }
    }

    /**
     * This is the counterpart of the register call in showDownloadDialog, so a dismissed dialog
     * stops receiving dispatcher messages.
     */
    public final void onDialogDismiss(DialogInterface dialog) {
        MainThreadDispatcher.getInstance().unregister(this);
    }

    /**
     * Nothing is shown for a non-Activity context, for a finishing Activity, or when tips are off.
     * The Snackbar is anchored on snack_bar_anchor_stub in the current Activity's layout, and its
     * action opens the download manager page.
     */
    public final void showAddTaskHint() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (DownloadSettings.getInstance().isTipsEnabled()) {
                Snackbar snack = Snackbar.make(
                        activity.findViewById(IdRes.snack_bar_anchor_stub), R.string.download_hint_add_task, Snackbar.LENGTH_SHORT);
                snack.setAction(R.string.download_hint_click_view, (view) -> openDownloadList(activity, view));
                snack.show();
            }
        }

    }

    public void startDownload(
            String url, String userAgent, String cookie,
            String headerContentDisposition, String headerMimeType, long contentLength,
            String referer, String suggestedFilename
    ) {

        try {
            // isAskNewTask chooses between the confirmation dialog and queuing straight away.
            // Exceptions from either path are printed here and not rethrown.
            if (DownloadSettings.getInstance().isAskNewTask()) {
                showDownloadDialog(url, userAgent, cookie, headerContentDisposition, headerMimeType, contentLength, referer, suggestedFilename);
            } else {
                // 直接下载！
                downloadDirectly(url, userAgent, cookie, headerContentDisposition, headerMimeType, contentLength, referer, suggestedFilename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示一个对话框，询问用户下载
    public final void showDownloadDialog(String url, String userAgent, String cookie, String headerContentDisposition, String headerMimeType, long contentLength, String referer, String suggestedFilename) {
        try {
            dialogView = LayoutInflater.from(context).inflate(LayoutRes.view_web_download, null);
            fileNameEdit = dialogView.findViewById(IdRes.filename);
            savePathEdit = dialogView.findViewById(IdRes.savepath);
            sizeInfoView = dialogView.findViewById(IdRes.size_info);
            downloadButton = dialogView.findViewById(IdRes.download);
            copyLinkButton = dialogView.findViewById(IdRes.download_copy_link);

            if (nightMode) {
                dialogView.setBackgroundResource(BarDrawableIds.bg_bottom_dialog_shape_night);
                int textColor = ColorResolver.getColor(context, ContentDrawableIds.default_text_color_night);
                fileNameEdit.setTextColor(textColor);
                savePathEdit.setTextColor(textColor);
                copyLinkButton.setTextColor(textColor);

                TextView hintFileName = dialogView.findViewById(IdRes.hint_download_filename);
                TextView hintSavePath = dialogView.findViewById(IdRes.hint_download_savepath);
                hintFileName.setTextColor(textColor);
                hintSavePath.setTextColor(textColor);
            }
            if (StoragePaths.isAndroidQOrLater()) {
                savePathEdit.setEnabled(false);
            }

            bottomDialog = new BottomDialog(context, StyleRes.BottomViewTheme_Default, dialogView);
            bindClickListeners();
            // The instance registers only here, and onDialogDismiss undoes it. The dismiss
            // listener is attached after show().
            MainThreadDispatcher.getInstance().register(this);

            this.url = url;
            this.userAgent = userAgent;
            this.cookie = cookie;
            this.referer = referer;


            // TextUtils.isEmpty treats null and "" alike, and either one falls back to a name
            // guessed from the url, the Content-Disposition header and the MIME type.
            // downloadDirectly repeats the same rule.
            if (TextUtils.isEmpty(suggestedFilename)) {
                this.fileName = DownloadFiles.guessFileName(url, headerContentDisposition, headerMimeType);
            } else {
                this.fileName = suggestedFilename;
            }
            this.savePath = DownloadSettings.getInstance().getDownloadPath();


            // For a length of zero or less, the size row keeps whatever visibility the layout
            // gives it.
            if (contentLength > 0) {
                fileSizeText = FileSizeUtils.formatFileSize(context, contentLength);
                sizeInfoView.setVisibility(View.VISIBLE);
                sizeInfoView.setText(context.getString(R.string.download_size) + fileSizeText);
            }
            fileNameEdit.setText(fileName);
            savePathEdit.setText(savePath);


            bottomDialog.show();
            bottomDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the same fields as showDownloadDialog but without any UI, then applies the same
     * external-downloader check as the download button. The guessed or suggested name is used
     * unchanged because there is no edit box to read.
     */
    public final void downloadDirectly(String url, String userAgent, String cookie, String headerContentDisposition, String headerMimeType, long contentLength, String referer, String suggestedFilename) {
        this.url = url;
        this.userAgent = userAgent;
        this.cookie = cookie;
        this.referer = referer;

        if (TextUtils.isEmpty(suggestedFilename)) {
            this.fileName = DownloadFiles.guessFileName(url, headerContentDisposition, headerMimeType);
        } else {
            this.fileName = suggestedFilename;
        }
        this.savePath = DownloadSettings.getInstance().getDownloadPath();
        // 是否使用其他下载器

        boolean permissionOK = true;
        if (DownloadSettings.getInstance().isThirdDownloaderEnabled()) {
            permissionOK = !ExternalDownloaders.isAnyInstalled(context) || !ExternalDownloaders.openInExternalDownloader(context, this.url);
        }
        if (permissionOK) {
            startDownloadTask();
        }
    }

    public final void startDownloadTask() {
        // endsWith is case-sensitive, so only the lowercase ".m3u8" and ".m3u" suffixes match. The
        // m3u8 flag still goes to the request even though the stored name now ends in ".mp4".
        boolean m3u8 = fileName.endsWith(".m3u8") || fileName.endsWith(".m3u");
        if (m3u8) {
            // 如果是 m3u8 文件，那么更改一下文件扩展名。
            fileName = FileUtils.removeExtension(fileName) + ".mp4";
        }
        // Sanitizing runs after the extension swap, so the final name is the one that gets
        // cleaned.
        fileName = FileUtils.sanitizeFileName(fileName);
        // filePath, built by makeUniqueFileName from savePath and fileName, is what setFileName
        // receives, not fileName itself.
        filePath = DownloadFiles.makeUniqueFileName(savePath, fileName);
        DownloadRequest downloadBuilder = new DownloadRequest().setUrl(url).setM3u8(m3u8)
                .setFileName(filePath).setSavePath(savePath)
                .setUserAgent(userAgent)
                .setCookie(cookie)
                .setReferer(referer);
        DownloadManager.getInstance().enqueue(downloadBuilder);
        // The hint appears only after enqueue returns. An exception from enqueue propagates up,
        // and through startDownload or checkPermissionAndDownload it ends in a catch that prints
        // it.
        showAddTaskHint();
    }


    @Experimental
    public void onDownloadPathChanged(TaggedMessage message) {
        int what = message.getWhat();
        // Other message codes are ignored. savePathEdit exists at this point because only an
        // instance that has shown its dialog is registered.
        if (what == 1027) {

            this.savePath = DownloadSettings.getInstance().getDownloadPath();
            savePathEdit.setText(savePath);
        }
    }

}
