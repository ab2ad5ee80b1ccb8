/*
 * onStartJob runs processQueue on a new thread and returns true. When the loop ends, it calls
 * jobFinished without asking for a reschedule. onStopJob only raises stopRequested and asks for a
 * reschedule. Each pass reads all records twice. The first read removes deleted records, counts
 * running tasks and announces tasks this job started that are no longer running. The second read
 * starts pending tasks up to getMaxTaskCount. Both in-queue and out-queue broadcasts carry the
 * record id as an int "id" extra.
 */
package com.calnevia.tools.downloader;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.calnevia.tools.downloader.db.DownloadInfo;
import com.calnevia.tools.downloader.db.DownloadInfoManager;
import com.calnevia.tools.downloader.receiver.DownloadReceiver;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.download3.DownloadTaskFactory;
import download.DownloadActions;

/**
 * The queue loop for API 34 and later, where DownloadManager schedules a job instead of starting
 * DownloadService: pending tasks (190) are started while fewer than the maximum run (192), once a
 * second, until none is pending or running.
 */
public class DownloadJobService extends JobService {

    /**
     * Static, so other code can see whether a job is working. It is cleared both when the loop
     * ends and when the system stops the job.
     */
    public static volatile boolean isRunning;

    /**
     * Written on the main thread and read by the worker thread, hence volatile.
     */
    public volatile boolean stopRequested;

    @Override
    public boolean onStartJob(JobParameters params) {
        isRunning = true;
        stopRequested = false;
        new Thread(() -> {
            processQueue();
            isRunning = false;
            jobFinished(params, false);
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        stopRequested = true;
        isRunning = false;
        // Tasks still queued are picked up by a rescheduled job.
        return true;
    }

    public final void processQueue() {
        DownloadManager downloadManager = DownloadManager.getInstance();
        DownloadInfoManager dao = downloadManager.getInfoManager();
        // Ids started by this job; a broadcast goes out when one stops running.
        Set<Long> started = new HashSet<>();
        // A stop request takes effect only at the next check: the current pass and its one-second
        // wait finish first.
        while (!stopRequested) {
            int running = 0;
            boolean pending = false;
            List<DownloadInfo> records = dao.listInfos(true);
            for (DownloadInfo record : records) {
                if (record.getDeleted()) {
                    dao.remove(record);
                    sendQueueBroadcast(DownloadActions.getOutQueueAction(this), record);
                } else if (record.getStatus() == 192) {
                    running++;
                } else if (started.remove(record.getId())) {
                    // As in DownloadService, the receiver media-scans a finished file.
                    if (DownloadStatusHelper.StatusChecker.isSuccess(record.getStatus())) {
                        Intent finishIntent = new Intent(DownloadActions.getRetryAction(this));
                        finishIntent.setClass(getApplicationContext(), DownloadReceiver.class);
                        finishIntent.putExtra("id", record.getIdIntValue());
                        sendBroadcast(finishIntent);
                    }
                    sendQueueBroadcast(DownloadActions.getOutQueueAction(this), record);
                }
            }
            for (DownloadInfo record : records) {
                if (record.getDeleted() || !DownloadStatusHelper.StatusChecker.isPending(record.getStatus())) {
                    continue;
                }
                pending = true;
                // Example: with a maximum of 3, two tasks running and four pending, one task
                // starts here. The other three stay pending for the next pass.
                if (running < downloadManager.getMaxTaskCount()) {
                    running++;
                    // The running status is saved before the task starts, so the next pass counts
                    // this task as running rather than starting it again.
                    record.setStatus(192);
                    dao.save(record);
                    started.add(record.getId());
                    sendQueueBroadcast(DownloadActions.getInQueueAction(this), record);
                    DownloadTaskFactory.create(getApplicationContext(), record).executeTask();
                }
            }
            // The job ends when no task is pending or running. Paused or waiting tasks count as
            // neither, so they do not keep the job alive.
            if (!pending && running == 0) {
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short; the loop goes on.
                e.printStackTrace();
            }
        }
    }

    public final void sendQueueBroadcast(String action, DownloadInfo record) {
        Intent intent = new Intent(action);
        intent.putExtra("id", record.getIdIntValue());
        sendBroadcast(intent);
    }
}
