/*
 * Downloads one file over HTTP, optionally split across several workers that write byte ranges
 * into the same file. run either restores saved state (total size, thread count and one thread
 * info per thread) or probes the server through executeConnection, which settles range support,
 * thread count and total size and saves them. startThreads then hands DownloadWorker runnables to
 * the thread pool and blocks on a CountDownLatch until each has counted down. Workers share the
 * DownloadInfo: they add to its byte count, set its status on failure and save it. run finally
 * turns the resulting status into a pause, retry, failure or completion notification.
 */
package app.download3;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.DownloadStatusHelper;
import com.calnevia.tools.downloader.db.DownloadInfo;
import com.calnevia.tools.downloader.db.DownloadInfoManager;
import com.calnevia.tools.downloader.db.DownloadThreadInfo;
import com.calnevia.tools.downloader.task.StopRequestException;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import logging.Logger;
import app.util.FileUtils;
import app.util.IoUtils;

import okhttp3.Response;

public class NormalDownloadTask extends DownloadTask {
    /**
     * Set by executeConnection or restored from the record in run, and passed to every
     * DownloadWorker as its resume flag, which decides whether it requests a range and seeks to
     * its offset.
     */
    public boolean acceptRange = true;
    /**
     * The record shared with every worker and saved through store; checkNotStopped locks on it.
     */
    public final DownloadInfo downloadInfo;

    public NormalDownloadTask(Context context, DownloadInfo downloadInfo) {
        super(context, downloadInfo);
        this.downloadInfo = downloadInfo;
    }

    /**
     * Probes the server before any data is written. The first request uses the resume flag true
     * with range 0 to -1. Codes 412, 500, 503 and any code not listed go to throwStopException or
     * throwUnhandledHttpError. Codes 406 and 416 continue but mark the probe as not range-capable.
     */
    public final void executeConnection() throws StopRequestException {
        Response response = executeRequest(downloadInfo, true, 0, -1, httpClient);
        int httpCode = response.code();
        // OkHttp's close releases only the body, so the code and headers read below stay available
        // on the Response object.
        response.close();
        boolean needRetry = false;
        boolean res = true;
        // A 403 gets exactly one more probe with the resume flag false; even if that one passes,
        // needRetry rules out ranged download below.
        if (httpCode == 403) {
            response = executeRequest(downloadInfo, false, 0, -1, httpClient);
            httpCode = response.code();
            response.close();
            needRetry = true;
        }
        if (httpCode == 406) {
            // OK, continue
            res = false;
        } else if (httpCode == 412) {
            res = true;
            throwStopException(downloadInfo, 489, "Precondition failed");
        } else if (httpCode == 416) {
            res = false;
        } else if (httpCode == 500 || httpCode == 503) {
            res = true;
            throwStopException(downloadInfo, httpCode, response.message());
        } else if (httpCode == 200 || httpCode == 206) {
            res = true;
        } else {
            res = true;
            StopRequestException.throwUnhandledHttpError(httpCode, response.message());
        }

        String contentLength = response.header("Content-length");
        String mimeType = Intent.normalizeMimeType(response.header("Content-Type"));

        String contentRange = response.header("Content-Range");

        boolean acceptRangeRes = "bytes".equalsIgnoreCase(response.header("Accept-Ranges"));

        // totalBytes starts from Content-Length and is raised to the value parseTotalSize reads
        // from Content-Range when that value is larger.
        long totalBytes = parseSize(contentLength);
        boolean validRange = false;
        if (!TextUtils.isEmpty(contentRange)) {
            long realTotal = parseTotalSize(contentRange);
            totalBytes = Math.max(totalBytes, realTotal);
            // With a Content-Range header present, range support depends on that total being
            // positive rather than on Accept-Ranges, and isValidRange checks the header against 0
            // to totalBytes.
            acceptRangeRes = realTotal > 0;

            validRange = isValidRange(contentRange, 0, totalBytes);
        }

        // All four conditions must hold. Without a Content-Range header validRange stays false, so
        // ranges are off whatever Accept-Ranges says.
        acceptRange = res && acceptRangeRes && validRange && !needRetry;
        if (!acceptRange) {
            // not support range, need clear
            FileUtils.deleteFile(downloadInfo.getFullSaveFilePath());
            downloadInfo.setCurrentBytes(0);
        }
        Logger.info("executeConnection: contentLength=" + totalBytes + " mimeType=" + mimeType
                + " accept-range=" + acceptRange);

        // only ranged downloads larger than 2 MB are split across threads
        if (!acceptRange || totalBytes <= 2 * 1024 * 1024) {
            // The test is <=, so exactly 2097152 bytes still gets one thread, while a 3 MB ranged
            // file (3145728 bytes) gets getMaxThreadCount threads.
            downloadInfo.setThreadCount(1);
        } else {
            downloadInfo.setThreadCount(DownloadManager.getInstance().getMaxThreadCount());
        }

        downloadInfo.setAcceptRange(acceptRange);
        downloadInfo.setMimeType(mimeType);
        downloadInfo.setTotalBytes(totalBytes);
        // Saving here lets a later run skip this probe when the stored thread infos match the
        // thread count.
        store.save(downloadInfo);
    }

    /**
     * Blocks the caller until each dispatched worker has counted down the latch. With no thread
     * infos it splits the file evenly. Otherwise it restarts only the unfinished ranges, and
     * returns at once when none remain.
     */
    public final void startThreads() {
        CountDownLatch doneLatch = null;
        List<DownloadThreadInfo> threadInfoList = downloadInfo.getThreadInfos();
        if (threadInfoList == null) {
            // first start
            int threadCount = downloadInfo.getThreadCount();
            doneLatch = new CountDownLatch(threadCount);
            threadInfoList = new ArrayList<DownloadThreadInfo>(threadCount);
            // The list is attached before it is filled, so the record carries these ranges, and
            // run's restore check can later match them against the thread count.
            downloadInfo.setThreadInfos(threadInfoList);

            long fileSize = downloadInfo.getTotalBytes();
            // Even split, with the remainder going to the last thread: 10 bytes over 3 threads
            // gives bytes=3 and ranges 0-2, 3-5 and 6-10. Only the last range ends at fileSize
            // itself and is flagged as last.
            long bytes = fileSize / threadCount;
            for (int i = 0; i < threadCount; i++) {
                boolean isLastThread = (i == threadCount - 1);
                long begin = i * bytes;
                long end = isLastThread ? fileSize : (begin + bytes - 1);

                DownloadThreadInfo threadInfo = new DownloadThreadInfo(begin, end, isLastThread);
                threadInfoList.add(threadInfo);

                // Every worker shares the same latch, client and store, and gets acceptRange as
                // its resume flag.
                threadPool.execute(new DownloadWorker(this, downloadInfo, threadInfo, acceptRange, httpClient, doneLatch, store));
            }
        } else {
            // continue download
            int remainCount = 0;
            for (DownloadThreadInfo threadInfo : threadInfoList) {
                // A range is unfinished while its progress is below end minus start: range 3-5
                // counts as done at progress 2 and is restarted at progress 1.
                if (threadInfo.getProgress() < (threadInfo.getEnd() - threadInfo.getStart())) {
                    remainCount++;
                }
            }
            if (remainCount > 0) {
                // The latch is sized with the same test the dispatch loop uses, so each dispatched
                // worker accounts for exactly one count.
                doneLatch = new CountDownLatch(remainCount);
                int size = threadInfoList.size();
                for (int i = 0; i < size; i++) {
                    DownloadThreadInfo threadInfo = threadInfoList.get(i);
                    if (threadInfo.getProgress() < (threadInfo.getEnd() - threadInfo.getStart())) {
                        threadPool.execute(new DownloadWorker(this, downloadInfo, threadInfo, acceptRange, httpClient, doneLatch, store));
                    }
                }
            }
        }

        if (doneLatch != null) {
            try {
                // An interrupt ends the wait early; the exception is printed and not rethrown.
                doneLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // init
            notifyStatus(context, downloadInfo.getAllowNetworkType());

            int threadCount = downloadInfo.getThreadCount();
            List<DownloadThreadInfo> threadInfoList = downloadInfo.getThreadInfos();
            // Saved state is reused only when total size and thread count are positive and there
            // is exactly one thread info per thread; otherwise the server is probed again, which
            // can delete the partial file.
            boolean restored = downloadInfo.getTotalBytes() > 0 && downloadInfo.getThreadCount() > 0 && threadInfoList != null && threadInfoList.size() == threadCount;
            if (!restored) {
                executeConnection();
            } else {
                // A restored run takes range support from the record instead of from a probe.
                acceptRange = downloadInfo.isAcceptRange();
            }

            startThreads();

        } catch (StopRequestException e) {
            // A stop carries its own final status, while any other exception is recorded as 491;
            // either way the record is saved before the status is read below.
            downloadInfo.setStatus(e.getFinalStatus());
            store.save(downloadInfo);

            Logger.error("NormalTask StopRequestException", e);
        } catch (Exception e) {
            downloadInfo.setStatus(491);
            store.save(downloadInfo);

            // log
            Logger.error("NormalTask Exception ", e);
        }

        // finish
        int status = downloadInfo.getStatus();
        Logger.info("download finish status=" + status + " retryCount= " + downloadInfo.getRetryCount());

        // 193 and 490 are the codes checkNotStopped raises for a pause and a cancel, and both end
        // in a pause notification here.
        if (status == 193) {
            notifyPaused();

        } else if (status == 490) {
            notifyPaused();

        } else if (status == 192) {
            // With status 192, completion is judged by byte counts. For example, total 1000 with
            // current 600 is retried by setting 194 while the retry count is below the manager's
            // maximum, and becomes 495 after that. A total of 0 or less counts as complete.
            long totalSize = downloadInfo.getTotalBytes();
            long currentSize = downloadInfo.getCurrentBytes();

            Logger.info("download finish totalBytes=" + totalSize + " currentBytes=" + currentSize);
            if (totalSize > 0 && currentSize < totalSize) {
                // download not finished, retry
                if (downloadInfo.getRetryCount() < DownloadManager.getInstance().getMaxRetryCount()) {
                    downloadInfo.increaseRetryCount();
                    downloadInfo.setStatus(194);
                    store.save(downloadInfo);
                } else {
                    downloadInfo.setStatus(495);
                    store.save(downloadInfo);
                    notifyListener();
                }

            } else {
                downloadInfo.setStatus(200);
                store.save(downloadInfo);
                notifyComplete();
            }

        } else if (DownloadStatusHelper.StatusChecker.isFailed(status)) {
            // Other failed statuses only notify the listener, and any status not handled above is
            // treated as a pause.
            notifyListener();
        } else {
            notifyPaused();
        }
    }

    /**
     * Downloads one byte range into the shared file on a pool thread. It checks for pause or
     * cancel before each read and adds each chunk to both its thread progress and the record's
     * byte count. It records any failure as the record's status, and whatever happens it saves the
     * record, closes its streams and counts down the latch so that startThreads can return.
     */
    public static class DownloadWorker implements Runnable {
        public final DownloadInfo downloadInfo;
        public final DownloadThreadInfo threadInfo;
        public final boolean resume;
        public final HttpClientHolder callback;
        public final CountDownLatch doneLatch;
        public final DownloadInfoManager dbManager;
        public final NormalDownloadTask parent;

        public DownloadWorker(NormalDownloadTask parent, DownloadInfo state, DownloadThreadInfo threadInfo, boolean resume, HttpClientHolder callback, CountDownLatch doneLatch, DownloadInfoManager dbManager) {
            this.parent = parent;
            this.downloadInfo = state;
            this.threadInfo = threadInfo;
            this.resume = resume;
            this.callback = callback;
            this.doneLatch = doneLatch;
            this.dbManager = dbManager;
        }

        public final boolean isStopped() {
            // The status is shared, so a finished status set by another worker or by the task also
            // ends this worker's loop.
            return DownloadStatusHelper.StatusChecker.isFinished(downloadInfo.getStatus());
        }

        /**
         * Check if current connection should be paused.
         */
        public final void checkNotStopped() throws StopRequestException {
            // Status and the deleted flag are read under the record's monitor: a pause throws 193,
            // and a cancel status or a deleted record throws 490.
            synchronized (downloadInfo) {
                final int status = downloadInfo.getStatus();
                if (status == 193) {
                    throw new StopRequestException(193, "download paused by " + "owner");
                }

                if (status == 490 || downloadInfo.getDeleted()) {
                    throw new StopRequestException(490, "download canceled");
                }
            }
        }

        /**
         * Copies the stream to the file in 32 KB chunks until end of stream or a finished status.
         * A chunk is counted only after its write succeeds, so progress does not include unwritten
         * bytes. A read failure refreshes the network status and stops with 495; a write failure
         * stops with 492.
         */
        public final void readToFile(InputStream is, RandomAccessFile randomAccessFile) throws StopRequestException {
            byte[] buffer = new byte[1024 * 32];
            int readLen = -1;

            while (true) {
                checkNotStopped();
                try {
                    readLen = is.read(buffer);
                } catch (IOException e) {
                    Logger.error("Failed reading response: ", e);
                    notifyStatus(parent.context, downloadInfo.getAllowNetworkType());
                    throwStopException(downloadInfo, 495, "Failed reading response: " + e.getMessage());
                }
                // The status check comes after the read, so a chunk read just as the download
                // finishes is dropped rather than written.
                if (readLen == -1 || isStopped()) {
                    return;
                }

                try {
                    randomAccessFile.write(buffer, 0, readLen);
                    threadInfo.increaseProgress(readLen);
                    downloadInfo.increaseCurrentBytes(readLen);
                    parent.computeSpeed();
                } catch (Exception e) {
                    Logger.error("writeFile write error", e);
                    throwStopException(downloadInfo, 492, e.getMessage());
                }
            }
        }

        @Override
        public void run() {
            InputStream is = null;
            RandomAccessFile randomAccessFile = null;
            long begin = 0;
            long end = 0;
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                notifyStatus(parent.context, downloadInfo.getAllowNetworkType());

                if (resume) {
                    // A resumed range starts after the bytes already written: start 3 with
                    // progress 1 begins at 4. The last range passes end 0 instead of its stored
                    // end.
                    begin = threadInfo.getStart() + threadInfo.getProgress();
                    end = threadInfo.isLast() ? 0 : threadInfo.getEnd();

                } else {
                    // Without ranges the request gets begin and end -1, and both byte counts
                    // restart at 0 because writing starts at offset 0.
                    begin = -1;
                    end = -1;
                    threadInfo.setProgress(0);
                    downloadInfo.setCurrentBytes(0);
                }

                Response response = parent.executeRequest(downloadInfo, resume, begin, end, callback);
                is = response.body().byteStream();

                int httpCode = response.code();
                // Unlike the probe, 406 and 416 are read like success here; 412 becomes 489, and
                // 500 or 503 keep their own code.
                if (httpCode == 200 || httpCode == 206 || httpCode == 406) {
                    // OK, continue
                } else if (httpCode == 412) {
                    throw new StopRequestException(489, "Precondition failed");
                } else if (httpCode == 416) {
                    // range not satisfiable, continue
                } else if (httpCode == 500 || httpCode == 503) {
                    throw new StopRequestException(httpCode, response.message());
                } else {
                    StopRequestException.throwUnhandledHttpError(httpCode, response.message());
                }

                // Each worker opens its own handle on the shared file and seeks to its range
                // start, or to 0 when not ranged.
                randomAccessFile = new RandomAccessFile(downloadInfo.getFullSaveFilePath(), "rw");
                randomAccessFile.seek(resume ? begin : 0);

                readToFile(is, randomAccessFile);

                long totalBytes = downloadInfo.getTotalBytes();
                // && binds tighter than ||, so an unknown total (0 or less) is replaced by this
                // thread's progress in either mode, while a non-ranged download also replaces a
                // total smaller than what arrived. For example, total 0 with 5000 bytes read sets
                // 5000.
                if (totalBytes <= 0 || !resume && totalBytes < threadInfo.getProgress()) {
                    downloadInfo.setTotalBytes(threadInfo.getProgress());
                }
            } catch (StopRequestException e) {
                downloadInfo.setStatus(e.getFinalStatus());
                Logger.error("workthread StopRequestException filename= " + downloadInfo.getFileName() + " rangeStart=" + begin + " rangeEnd=" + end, e);

            } catch (IOException e) {
                // An IOException raised outside readToFile, such as opening the file, is recorded
                // as 492; other unexpected exceptions get 491.
                downloadInfo.setStatus(492);
                Logger.error("workthread IOException", e);
            } catch (Exception e) {
                downloadInfo.setStatus(491);
                Logger.error("workthread Exception", e);
            } finally {
                dbManager.save(downloadInfo);

                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(randomAccessFile);
                // The count-down sits in finally so that startThreads' await returns even when
                // this worker fails.
                doneLatch.countDown();
            }
        }
    }

}
