package com.calnevia.tools.downloader;

/**
 * Maps the engine's stored status values (190 pending, 192 running, 193 paused, 194-196 waiting,
 * 2xx success, 4xx/5xx failed) to the android.app.DownloadManager STATUS_* codes the screens use.
 */
public final class DownloadStatusHelper {

    private DownloadStatusHelper() {
    }

    /**
     * 1 pending, 2 running, 4 paused, 8 successful, 16 failed, 32 waiting for a retry; 0 for any
     * other value.
     */
    public static int getStatusCode(int status) {
        if (status == 190) {
            return 1;
        } else if (status == 192) {
            return 2;
        } else if (status == 194) {
            return 32;
        } else if (status == 193 || status == 195 || status == 196) {
            return 4;
        } else if (StatusChecker.isSuccess(status)) {
            return 8;
        } else if (StatusChecker.isFailed(status)) {
            return 16;
        }
        return 0;
    }

    public static final class StatusChecker {

        private StatusChecker() {
        }

        public static boolean isPending(int status) {
            return status == 190;
        }

        public static boolean isSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isFailed(int status) {
            return status >= 400 && status < 600;
        }

        /** Success or failure: the task will not run again by itself. */
        public static boolean isFinished(int status) {
            return isSuccess(status) || isFailed(status);
        }

        /** Paused by the user, or finished. */
        public static boolean isStopped(int status) {
            return status == 193 || isFinished(status);
        }

        /** Waiting for a retry (194), for network (195) or for Wi-Fi (196). */
        public static boolean shouldWaitForRetry(int status) {
            return status == 194 || status == 195 || status == 196;
        }

        /** Paused, waiting or failed tasks can be queued again. */
        public static boolean isRetryable(int status) {
            return status == 193 || shouldWaitForRetry(status) || isFailed(status);
        }
    }
}
