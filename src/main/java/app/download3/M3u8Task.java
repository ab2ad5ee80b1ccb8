/*
 * Downloads an HLS stream by fetching its playlist and key, downloading every segment on a thread
 * pool into a per-download folder, and then merging the segments into the final file. The task
 * thread runs run(), which blocks in downloadSegments until the pool ends; each SegmentDownloader
 * writes one segment file and updates the shared DownloadInfo. Workers report progress and
 * failures only through that DownloadInfo and the owner's fields. When a worker fails, it shuts
 * the pool down, so queued segments never start. Afterwards run() reads the final status to decide
 * whether to merge, report failure or just notify.
 */
package app.download3;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.calnevia.tools.downloader.DownloadManager;
import com.calnevia.tools.downloader.DownloadStatusHelper;
import com.calnevia.tools.downloader.db.DownloadInfo;
import com.calnevia.tools.downloader.db.DownloadInfoManager;
import com.calnevia.tools.downloader.task.StopRequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import app.util.FileUtils;

import app.util.IoUtils;
import download.m3u8.M3u8Helper;
import download.m3u8.M3u8Playlist;
import download.m3u8.M3u8Segment;

import logging.Logger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class M3u8Task extends DownloadTask {
    public M3u8Playlist playlist;
    /**
     * Stays zero until the first segment with nonzero length finishes, and is then used to
     * estimate the total size.
     */
    public long firstSegmentLength;
    /**
     * Created fresh on each downloadSegments call, so it is null until segments start;
     * shutdownExecutor checks for that.
     */
    public ExecutorService threadPool2;
    public String tsSavePath;
    public final DownloadInfoManager downloadDao;

    public M3u8Task(Context context, DownloadInfo info) {
        super(context, info);
        this.downloadDao = store;
    }

    @Override
    public void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The playlist and key must both be fetched before any segment, because segment
            // downloaders read the cipher setup from the playlist.
            notifyStatus(context, info.getAllowNetworkType());
            playlist = M3u8Helper.parsePlaylist(httpClient, info.getUrl(),
                    info.getUserAgent(), info.getReferer(), info.getCookie());
            M3u8Helper.downloadKey(httpClient, playlist, info.getUserAgent(),
                    info.getReferer(), info.getCookie());
            downloadSegments(playlist);
        } catch (StopRequestException e) {
            info.setStatus(e.getFinalStatus());
            downloadDao.save(info);
            Logger.error("M3u8Task StopRequestException", e);
        } catch (Exception e) {
            info.setStatus(491);
            downloadDao.save(info);
            Logger.error("M3u8Task Exception ", e);
        }

        // Workers may have overwritten the status while the pool ran, so this reads the status
        // only after downloadSegments has returned.
        int finalStatus = info.getStatus();
        // 193 and 490 are the paused and canceled statuses raised by checkStopRequested; they end
        // without merging.
        if (finalStatus == 193) {
            notifyComplete();
        } else if (finalStatus == 490) {
            notifyComplete();
        } else if (finalStatus == 192) {
            int totalTs = info.getTotalTs();
            int finishedTs = info.getFinishedTs();
            // Segments skipped by shutdownNow never increase finishedTs, so a partial run lands in
            // the else branch with status 495.
            if (finishedTs >= totalTs) {
                //全部下载完，合并
                if (M3u8Helper.mergeSegments(playlist, tsSavePath,
                        info.getFullSaveFilePath())) {
                    info.setStatus(200);
                    downloadDao.save(info);
                    notifyPaused();
                    //下载完之后，删除文件夹即可
                    FileUtils.deleteDir(tsSavePath);
                } else {
                    info.setStatus(495);
                    downloadDao.save(info);
                    notifyListener();
                }
            } else {
                info.setStatus(495);
                downloadDao.save(info);
                notifyListener();
            }
        } else if (DownloadStatusHelper.StatusChecker.isFailed(finalStatus)) {
            downloadDao.save(info);
            notifyListener();
        } else {
            notifyComplete();
        }
    }

    /**
     * Blocks the calling thread until every queued segment has finished or been dropped; an
     * invalid or null playlist returns at once and leaves the segment counters untouched.
     */
    public final void downloadSegments(M3u8Playlist playlist) {

        if (playlist == null || !playlist.isValid()) {
            return;
        }

        prepareSavePath();

        info.setTotalTs(playlist.getSegmentCount());
        // The finished count restarts at zero on every run, because each worker, including those
        // that skip an existing file, increments it again.
        info.setFinishedTs(0);
        downloadDao.save(info);

        threadPool2 = Executors.newFixedThreadPool(DownloadManager.getInstance().getMaxThreadCount());
        final List<M3u8Segment> segments = playlist.getSegments();
        for (M3u8Segment segment : segments) {
            threadPool2.execute(new SegmentDownloader(M3u8Task.this, info, httpClient,
                    downloadDao, playlist, segment));
        }

        // shutdown only stops new submissions; the polling loop below then waits, checking once a
        // second, until running and queued tasks are done.
        threadPool2.shutdown();
        try {
            while (!threadPool2.isTerminated()) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, so run() may inspect counts while workers are
            // still active.
            e.printStackTrace();
        }
    }

    public final void prepareSavePath() {
        tsSavePath = info.getTsSavePath();
        FileUtils.createDir(tsSavePath);
    }

    public final void handleError(M3u8Segment segment) {
        Logger.debug("handler Error, showdown executor");
        if (segment != null) {
            FileUtils.deleteFile(tsSavePath + segment.getFileName());
        }
        // shutdownNow interrupts running workers and discards queued ones, so one failed segment
        // stops the whole download.
        shutdownExecutor();
    }


    public final void shutdownExecutor() {
        if (threadPool2 != null) {
            threadPool2.shutdownNow();
        }
    }

    public static class SegmentDownloader implements Runnable {
        public final DownloadInfo info;
        public final M3u8Task owner;
        public final HttpClientHolder client;
        public final M3u8Playlist playlistInfo;
        public final M3u8Segment segment;
        public final DownloadInfoManager downloadDao;

        public SegmentDownloader(M3u8Task owner, DownloadInfo info, HttpClientHolder client,
                          DownloadInfoManager downloadDao, M3u8Playlist playlistInfo, M3u8Segment segment) {
            this.owner = owner;
            this.info = info;
            this.client = client;
            this.downloadDao = downloadDao;
            this.playlistInfo = playlistInfo;
            this.segment = segment;
        }

        public final boolean isStopped() {
            return DownloadStatusHelper.StatusChecker.isStopped(info.getStatus());
        }

        /**
         * Locks on info so the status and the deleted flag are read together; pause wins over
         * cancel when both apply.
         */
        public final void checkStopRequested() throws StopRequestException {
            synchronized (info) {
                int status = info.getStatus();
                if (status == 193) {
                    throw new StopRequestException(193,
                            "download paused by owner");
                }
                if (status == 490
                        || info.getDeleted()) {
                    throw new StopRequestException(490,
                            "download canceled");
                }
            }
        }

        public final void copyStream(InputStream input, OutputStream out)
                throws StopRequestException {
            // Uses a 16384-byte buffer, and checks for a stop request before each read so a pause
            // takes effect within one buffer.
            byte[] buffer = new byte[8 * 2048];
            int len = -1;
            while (true) {
                checkStopRequested();
                try {
                    len = input.read(buffer);
                } catch (IOException ex) {
                    Logger.error("Failed reading response: ", ex);
                    notifyStatus(owner.context, info.getAllowNetworkType());
                    throwStopException(info, 495,
                            "Failed reading response: " + ex.getMessage());
                }
                // The loop ends at end of stream. Any stopped status seen, not only pause or
                // cancel, raises a stop request.
                if (len == -1) {
                    break;
                }
                // Any stopped status, not only pause or cancel, raises a stop request.
                // checkStopRequested runs first so pause and cancel keep their own codes, and any
                // other stopped status is thrown as it is.
                if (isStopped()) {
                    checkStopRequested();
                    throw new StopRequestException(info.getStatus(), "download stopped");
                }
                try {
                    out.write(buffer, 0, len);
                    // Speed is recomputed after every buffer write, so the owner's speed reflects
                    // bytes from all workers together.
                    owner.computeSpeed();
                } catch (Exception e) {
                    Logger.error("writeFile write error", e);
                    notifyStatus(owner.context, info.getAllowNetworkType());
                    throwStopException(info, 492,
                            e.getMessage());
                }

            }
        }


        @Override
        public void run() {
            InputStream input = null;
            OutputStream out = null;
            OutputStream encOut = null;
            try {
                String filePath = owner.getTsSavePath() + segment.getFileName();
                File file = new File(filePath);
                // a segment file of this size is taken as already downloaded
                if (file.exists() && file.length() > 10000) {
                    segment.setIndex(file.length());
                    info.increaseFinishedTs();
                    return;
                }

                Request.Builder builder = new Request.Builder().url(segment.getUrl());

                if (!TextUtils.isEmpty(info.getUserAgent())) {
                    builder.addHeader("User-Agent", info.getUserAgent());
                }

                if (!TextUtils.isEmpty(info.getCookie())) {
                    builder.addHeader("Cookie", info.getCookie());
                }

                if (!TextUtils.isEmpty(info.getReferer())) {
                    builder.addHeader("Referer", info.getReferer());
                }
                Response response = null;
                try {
                    response = client.getClient().newCall(builder.build()).execute();
                } catch (IOException ex) {
                    notifyStatus(owner.context, info.getAllowNetworkType());
                    // If the download was already stopped, the network error is not reported, and
                    // the null response is handled by the check below instead.
                    if (!DownloadStatusHelper.StatusChecker.isStopped(info.getStatus())) {
                        throwStopException(info, 495,
                                ex.getMessage());
                    }
                }

                if (response == null || response.body() == null) {
                    throwStopException(info, 491, "unknown error");
                    return;
                }

                if (!response.isSuccessful()) {
                    Logger.debug("WorkThread response error code=" + response.code() + " msg=" + response.message());
                    response.close();
                    // The HTTP status code itself becomes the download status, for example 404.
                    throwStopException(info, response.code(), response.message());
                    return;
                }

                ResponseBody body = response.body();
                input = body.byteStream();
                out = new FileOutputStream(file);
                Cipher cipher = null;
                if (playlistInfo.isAes128()) {
                    // The cipher is built from the segment's position in the playlist list, so the
                    // same segment always gets the same cipher setup.
                    cipher = playlistInfo.createCipher(playlistInfo.getSegments().indexOf(segment));
                }
                if (cipher == null) {
                    copyStream(input, out);
                } else {
                    encOut = new CipherOutputStream(out, cipher);
                    copyStream(input, encOut);
                    // Closing the cipher stream here flushes its final block into the file before
                    // file.length() is read below.
                    encOut.close();
                }

                long segLen = file.length();
                // Locked so that exactly one worker sets the first-segment length. Example: with
                // 10 segments and a first one of 2,000,000 bytes, the total becomes 20,000,000; a
                // later 1,900,000-byte segment adjusts it by -100,000 to 19,900,000.
                synchronized (info) {
                    if (owner.getFirstSegmentLength() <= 0 && segLen > 0) {
                        owner.setFirstSegmentLength(segLen);
                        info.setTotalBytes(playlistInfo.getSegmentCount() * segLen);
                    } else {
                        long extraLen = segLen - owner.getFirstSegmentLength();
                        info.setTotalBytes(info.getTotalBytes() + extraLen);

                    }
                }
                // Records the segment's size on disk, matching what the skip path records for an
                // existing file.
                segment.setIndex(segLen);
                info.increaseCurrentBytes(segLen);
                info.increaseFinishedTs();
            } catch (StopRequestException e) {
                info.setStatus(e.getFinalStatus());
                Logger.error("workthread StopRequestException filename= " +
                        info.getFileName(), e);
                // Deletes this segment's partial file so a later run does not treat it as
                // complete, then stops the pool.
                owner.handleError(segment);
            } catch (IOException ioe) {
                info.setStatus(492);
                Logger.error("workthread IOException", ioe);
                owner.handleError(segment);
            } catch (Exception e) {
                info.setStatus(491);
                Logger.error("workthread Exception", e);
                owner.handleError(segment);
            } finally {
                // Saves after every segment, success or failure, so the stored progress follows
                // each segment; the streams are closed here on every path.
                downloadDao.save(info);
                IoUtils.close(input);
                IoUtils.close(encOut);
                IoUtils.close(out);
            }
        }
    }

    public long getFirstSegmentLength() {
        return firstSegmentLength;
    }

    public void setFirstSegmentLength(long length) {
        this.firstSegmentLength = length;
    }

    public String getTsSavePath() {
        return tsSavePath;
    }
}
