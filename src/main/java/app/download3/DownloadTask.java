package app.download3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.DownloadStatusHelper;
import com.calnevia.tools.downloader.db.DownloadInfo;
import com.calnevia.tools.downloader.db.DownloadInfoManager;
import com.calnevia.tools.downloader.task.StopRequestException;

import java.io.IOException;
import java.net.ProtocolException;

import download.notification.DownloadListener2;
import logging.Logger;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Base class shared by the download worker tasks. Centralizes the OkHttp request
 * building logic and HTTP error-code translation ({@link #executeRequest}).
 */
public abstract class DownloadTask implements Runnable {

    public final Context context;
    public final DownloadInfo info;

    // Pace progress notifications to avoid flooding the main thread.
    public long lastUpdateTime;
    // Speed tracking (see computeSpeed).
    public long lastSampleTime;
    public long lastBytes;
    public long speed;

    public final DownloadExecutor threadPool;
    public final HttpClientHolder httpClient;
    public final DownloadInfoManager store;
    public final Handler mainHandler;
    public final DownloadListener2 progressListener;

    public DownloadTask(Context context, DownloadInfo info) {
        this.context = context;
        this.info = info;
        this.threadPool = DownloadExecutor.getInstance();
        this.httpClient = HttpClientHolder.getInstance();
        this.store = DownloadManager.getInstance().getInfoManager();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // May be null, so every use below checks it first.
        this.progressListener = DownloadManager.getInstance().getListener();
    }

    // Hook invoked right after the task is submitted.
    public void onExecute() {
    }

    public void notifyListener() {
        if (progressListener != null) {
            progressListener.showProgress(info);
        }
    }

    /**
     * Posts a progress update to the main thread; the update itself runs at most once per second.
     */
    public void postProgress() {
        // updateProgress always runs on the main thread, so lastUpdateTime is only read and
        // written there.
        mainHandler.post(this::updateProgress);
    }

    public final void updateProgress() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastUpdateTime > 1000) {
            lastUpdateTime = now;
            if (progressListener != null) {
                progressListener.showProgress(info);
            }
            // Saving is throttled together with the UI; notifyComplete saves without the throttle
            // so the final state is always stored.
            store.save(info);
        }
    }

    public void notifyComplete() {
        if (progressListener != null) {
            progressListener.showProgress(info);
        }
        store.save(this.info);
    }

    /**
     * Unlike notifyComplete, this does not save the info.
     */
    public void notifyPaused() {
        if (progressListener != null) {
            progressListener.showProgress(info);
        }
    }

    public static void notifyStatus(Context context, int status) {
    }


    /**
     * Builds the request with the stored User-Agent, Referer and Cookie headers and, when
     * requested, a Range header ("bytes=start-end"), then executes it.
     */
    public Response executeRequest(DownloadInfo info, boolean isRange, long starPosition, long endPosition, HttpClientHolder httpClient) throws StopRequestException {
        String ua = info.getUserAgent();
        String ref = info.getReferer();
        String cookies = info.getCookie();

        Request.Builder builder = new Request.Builder().url(info.getUrl());
        if (!TextUtils.isEmpty(ua)) {
            builder.addHeader("User-Agent", ua);
        }
        if (!TextUtils.isEmpty(ref)) {
            builder.addHeader("Referer", ref);
        }
        if (!TextUtils.isEmpty(cookies)) {
            builder.addHeader("Cookie", cookies);
        }
        if (isRange) {
            // The Range header is only added for a non-negative start. The end is appended only
            // when it is past the start, so start 0 and end 999 give "bytes=0-999", while start
            // 500 and end 0 give "bytes=500-".
            if (starPosition >= 0) {
                StringBuilder value = new StringBuilder();
                value.append("bytes=").append(starPosition).append("-");
                if (endPosition > starPosition)
                    value.append(endPosition);
                builder.addHeader("Range", value.toString());
            }
        }
        Request request = builder.build();
        try {
            return httpClient.getClient().newCall(request).execute();
        } catch (IOException e) {
            String message = e.getMessage();
            // A ProtocolException about an unexpected status line maps to 494; any other
            // IOException maps to 495.
            if (e instanceof ProtocolException && message != null
                    && message.startsWith("Unexpected status line")) {
                throwStopException(info, 494, e.getMessage());
            } else {
                throwStopException(info, 495, e.getMessage());
            }
        }
        // Reached only if throwStopException returns, which it never does; the compiler still
        // requires a return or throw here.
        throw new StopRequestException(495, "unhandle execption");
    }

    /**
     * Throws a {@link StopRequestException} for the given failure. If the download's status
     * calls for waiting or retries remain, a "waiting for retry" exception (194) is thrown
     * instead of the given status.
     */
    public static void throwStopException(DownloadInfo info, int status, String message) throws StopRequestException {
        Logger.debug("throwStopRequestException status=" + status + " message=" + message);
        // Checked first, so a waiting status returns 194 without using up a retry. Otherwise, with
        // a maximum of 3, counts 0 to 2 give 194 and count 3 throws the given status.
        if (DownloadStatusHelper.StatusChecker.shouldWaitForRetry(info.getStatus())) {
            throw new StopRequestException(194,
                    "waiting for retry");
        } else if (info.getRetryCount() < DownloadManager.getInstance().getMaxRetryCount()) {
            // Determine if we should retry
            info.increaseRetryCount();
            throw new StopRequestException(194,
                    "waiting for retry");
        } else {
            // Fail
            throw new StopRequestException(status, message);
        }
    }

    /**
     * Updates the transfer speed at most once per second (moving average weighting the old
     * value 3:1) and, from the second sample on, pushes non-negative values to the entity / UI.
     */
    public void computeSpeed() {
        long now = SystemClock.elapsedRealtime();
        long bytes = info.getCurrentBytes();

        long speedInterval = now - lastSampleTime;
        if (speedInterval > 1000) {
            // Bytes per second, multiplied before dividing to keep precision. For example, 500000
            // bytes over 1250 ms gives 400000.
            long speed1 = ((bytes - lastBytes) * 1000) / speedInterval;
            if (speed == 0) {
                speed = speed1;
            } else {
                // For example, an old value of 400 and a new value of 800 give (1200 + 800) / 4 =
                // 500.
                speed = (speed * 3 + speed1) / 4; // moving average
            }
            // The first sample measures from time zero, so it is not published. Negative values
            // are never pushed.
            if (lastSampleTime != 0 && speed >= 0) {
                info.setSpeed(speed);
                postProgress();
            }

            lastSampleTime = now;
            lastBytes = bytes;
        }
    }

    public void executeTask() {
        // onExecute runs on the caller's thread after submission and may overlap with run.
        threadPool.execute(this);
        onExecute();
    }

    /**
     * Parses a Content-Range header such as "bytes 200-1000/67589" into its total size.
     * Returns -1 if the header is missing, malformed, or not a numeric size.
     *
     * @param contentRange The value of the Content-Range HTTP header (may be null or empty).
     * @return The parsed total size in bytes, or -1 if it cannot be determined.
     */
    public static long parseTotalSize(String contentRange) {
        if (TextUtils.isEmpty(contentRange)) {
            return -1;
        }
        // "bytes 200-1000/67589" gives 67589; a total of "*" fails to parse and gives -1.
        String[] parts = contentRange.split("/");
        if (parts.length > 1) {
            try {
                return Long.parseLong(parts[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Reports whether a range header value is non-empty, contains the given offset followed
     * by "-", and contains a "/" separator. The third argument is not used.
     */
    public static boolean isValidRange(String acceptRanges, long totalBytes, long maxSize) {
        if (TextUtils.isEmpty(acceptRanges)) {
            return false;
        }
        // For example, offset 200 matches "bytes 200-999/1000".
        return acceptRanges.contains(totalBytes + "-") &&
                acceptRanges.contains("/");
    }

    /**
     * -1 means the length is missing or not numeric.
     */
    public static long parseSize(String contentLength) {
        if (!TextUtils.isEmpty(contentLength)) {
            try {
                return Long.parseLong(contentLength);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
