/*
 * Shares an image given by its url. File and content urls go straight to the share chooser as
 * links. Http urls are downloaded with the shared OkHttp client, sending the browser's user agent
 * and the cookie stored for that url, into a timestamped file in the image directory. Once the
 * body is fully written, startDownload posts a background job that shares the saved file. The
 * constructor reads the user agent and cookie at once, so they reflect the settings at creation
 * time. savedPath is set by prepareFile before the request is enqueued, because the response
 * callback writes to that path.
 */
package app.contextmenu;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.component.StringRes;
import app.component.WebSettingsManager;

import app.network.HttpClientHolder;

import app.util.IoUtils;
import app.util.BackgroundExecutor;
import app.util.ShareHelper;
import app.util.StoragePaths;
import app.util.UrlUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ShareImageTask {
    public final Context context;
    public final String url;
    public final String userAgent;
    public final String cookie;
    public MaterialDialog progressDialog;
    /**
     * Written by prepareFile, then read on OkHttp's callback thread and in the background job.
     */
    public String savedPath;

    public ShareImageTask(Context context, String url) {
        this.context = context;
        this.url = url;
        userAgent = WebSettingsManager.getInstance().getWebSettings().getUserAgentString2();
        cookie = WebSettingsManager.getInstance().getCookieStore().call(this.url);
    }

    public void share() {
        // A null or empty url does nothing. A url that is neither file/content nor http passes
        // every branch and is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        } else if (url.startsWith("file") || url.startsWith("content")) {
            ShareHelper.shareUrl(context, url, context.getString(StringRes.share_link_chooser_title));
            return;
        }

        if (UrlUtils.isHttpUrl(url)) {
            if (!prepareFile()) {
                handleFailure();
                return;
            }

            OkHttpClient client = HttpClientHolder.getInstance().getClient();
            Request.Builder builder = new Request.Builder().url(url);
            // Each header is added only when its value is non-empty; otherwise the request goes
            // out without it.
            if (!TextUtils.isEmpty(userAgent)) {
                builder.addHeader("User-Agent", userAgent);
            }
            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("cookie", cookie);
            }
            Request request = builder.build();
            client.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handleFailure();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Closing the unsuccessful response releases it before failure is
                            // reported.
                            if (!response.isSuccessful()) {
                                response.close();
                                handleFailure();
                                return;
                            }
                            BufferedSink sink = null;
                            InputStream inputStream = null;
                            // The body is copied into the file 4096 bytes at a time through a
                            // buffered Okio sink.
                            byte[] buffer = new byte[1024 * 4];
                            int len;
                            try {
                                File file = new File(savedPath);
                                // If the file already exists, the sink opened next overwrites it.
                                file.createNewFile();
                                sink = Okio.buffer(Okio.sink(file));
                                inputStream = response.body().byteStream();
                                while ((len = inputStream.read(buffer)) != -1) {
                                    sink.write(buffer, 0, len);
                                }
                                sink.flush();
                                // Sharing starts only after the whole body has been flushed. If an
                                // exception occurs first, the file may be partial and nothing is
                                // shared.
                                startDownload();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Both streams are closed whatever happened.
                                IoUtils.closeQuietly(sink);
                                IoUtils.closeQuietly(inputStream);
                            }
                        }
                    });
        }
    }

    public final void handleFailure() {
        //ignore now
    }

    public final void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Creates the image directory if needed. The path is that directory followed directly by the
     * current millis and ".png", for example dir + "12345.png". The directory string therefore has
     * to end with a separator for the file to land inside it.
     */
    public final boolean prepareFile() {
        StringBuilder sb = new StringBuilder();
        sb.append(StoragePaths.getImageDir(context));
        File directory = new File(sb.toString());
        if (!directory.exists()) {
            directory.mkdirs();
        }
        sb.append(System.currentTimeMillis()).append(".png");
        savedPath = sb.toString();
        return true;
    }

    /**
     * Posts a background job that shares the saved file only if the path is set and the file
     * exists, then dismisses any progress dialog.
     */
    public final void startDownload() {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(savedPath) && new File(savedPath).exists()) {
                    ShareHelper.shareFile(context, savedPath, context.getString(StringRes.share_link_chooser_title));
                }
                dismissDialog();
            }
        });
    }
}
