/*
 * Runs downloads from a service that polls the download store once a second on a single background
 * thread, limiting how many tasks run at once. On Android O and later it posts a silent ongoing
 * notification and calls startForeground. Each start command ensures the queue thread exists. The
 * loop puts pending records in a working set and starts a task when a slot is free; on finish or
 * deletion it frees the slot, sends broadcasts and drops the record. An empty working set stops
 * the service, and onDestroy sets the flag that ends the loop.
 */
package com.calnevia.tools.downloader;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.download3.DownloadTask;
import app.download3.DownloadTaskFactory;
import app.logging.AppLog;
import download.DownloadActions;
import download.DownloadStringIds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.util.LongSparseArray;

import com.calnevia.browser.plus.R;
import com.calnevia.tools.downloader.db.DownloadInfo;
import com.calnevia.tools.downloader.db.DownloadInfoManager;
import com.calnevia.tools.downloader.receiver.DownloadReceiver;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载器服务,负责管理后台任务队列
 */
public class DownloadService extends Service {

	// 队列处理线程
	public QueueLoopThread queueThread;
	/**
	 * Written by onDestroy on the main thread and read by the queue thread, hence volatile; once
	 * set, the loop ends at its next check.
	 */
	public volatile boolean stopRequested;

	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean running;

	/**
	 * Starts the service with startForegroundService; any failure is printed and ignored.
	 */
	public static void startService(Context appContext) {
		try {
			Intent i = new Intent(appContext, DownloadService.class);
			ContextCompat.startForegroundService(appContext, i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppLog.info("DownloadService onCreate");
		showForegroundNotification();
		running = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.info("DownloadService onDestroy");
		stopRequested = true;
		queueThread = null;
		running = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command reaches startQueueThread, which keeps at most one loop thread per
		// service instance.
		startQueueThread();
		showForegroundNotification();
		return START_STICKY;
	}

	public final void showForegroundNotification() {
		try {
			// The channel and startForeground are only used on Android O and later; on earlier
			// versions this method posts nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				if (null != nm) {
					String channelId = "file_download_notification";
					String name = getString(R.string.download_manager);
					// The channel is silent, has no badge and no importance; creating it again
					// with the same id on each call is allowed.
					NotificationChannel channel = new NotificationChannel(channelId, name,
							NotificationManager.IMPORTANCE_NONE);
					channel.setSound(null, null);
					channel.setShowBadge(false);
					channel.setImportance(NotificationManager.IMPORTANCE_NONE);
					nm.createNotificationChannel(channel);
					String contentTitle = getString(R.string.app_name);
					String contentText = getString(R.string.downloading);
					NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
					builder.setContentTitle(contentTitle);
					builder.setContentText(contentText);
					builder.setSmallIcon(DownloadStringIds.download_start);
					Notification notification = builder.build();
					// The assignment replaces any flags the builder set before the other two flags
					// are ORed in.
					notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
					notification.flags |= Notification.FLAG_NO_CLEAR;
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
					int startId;
					// Notification id from the clock, in the range 1 to 10000; 1234567 ms gives
					// 4568.
					startId = (int) (System.currentTimeMillis() % 10000) + 1;
					startForeground(startId, notification);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public final void startQueueThread() {
		// Locks on the service so concurrent start commands create at most one thread; onDestroy
		// nulls the field so a later start makes a new one.
		synchronized (DownloadService.this) {
			if (queueThread == null) {
				queueThread = new QueueLoopThread();
				queueThread.start();
			}
		}
	}

	/**
	 * Runs processQueue once and logs when it returns, which happens after stopRequested is seen.
	 */
	public class QueueLoopThread extends Thread {
		@Override
		public void run() {
			processQueue();
			AppLog.info("QueueLoopThread exit");
		}
	}

	public final void processQueue() {
		// Runs on the queue thread at background priority.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		DownloadManager downloadManager = DownloadManager.getInstance();
		// goonDownloadNumber counts free slots, starting at max; slotHolders marks the ids holding
		// one, so only a record that took a slot gives it back.
		int max = downloadManager.getMaxTaskCount();
		DownloadInfoManager dao = downloadManager.getInfoManager();
		// downloadingList tracks records seen pending and not yet finished or deleted; it decides
		// when the service stops.
		LongSparseArray<DownloadInfo> downloadingList = new LongSparseArray<>();
		AtomicInteger goonDownloadNumber = new AtomicInteger(max);
		LongSparseArray<Boolean> slotHolders = new LongSparseArray<>();
		while (!stopRequested) {
			List<DownloadInfo> recordList = dao.listInfos(true);
			for (DownloadInfo record : recordList) {
				// Checked for each record, so a stop request ends the pass mid-list without
				// sleeping.
				if (stopRequested) {
					return;
				}
				if (record.getDeleted() || DownloadStatusHelper.StatusChecker.isFinished(record.getStatus())) {
					// 已完成或已删除的任务
					if (record.getDeleted()) {
						dao.remove(record);
					}
					// Bookkeeping and broadcasts happen only for records this loop tracked; other
					// finished records are only removed, and only if deleted.
					DownloadInfo downloadingRecord = downloadingList.get(record.getId());
					if (downloadingRecord != null) {
						downloadingRecord.setStatus(record.getStatus());
						downloadingRecord.setDeleted(record.getDeleted());
						downloadingList.remove(record.getId());
						// 归还名额
						if (slotHolders.get(record.getId()) != null) {
							slotHolders.remove(record.getId());
							// The slot count is capped at max. Example: with max 2 and three
							// pending records, two take slots (2 to 1 to 0) and the third waits in
							// downloadingList; when one finishes the count returns to 1 and the
							// third can take it.
							if (goonDownloadNumber.get() < max) {
								goonDownloadNumber.incrementAndGet();
							}
						}
						// 重新扫描文件
						if (!record.getDeleted() && DownloadStatusHelper.StatusChecker.isSuccess(record.getStatus())) {
							// A successful, undeleted record is sent to DownloadReceiver with its
							// int id; deleted or unsuccessful ones get a media-scanner broadcast
							// for their save path instead.
							Intent finishIntent = new Intent(DownloadActions.getRetryAction(DownloadService.this));
							finishIntent.setClass(getApplicationContext(), DownloadReceiver.class);
							finishIntent.putExtra("id", record.getIdIntValue());
							sendBroadcast(finishIntent);
						} else {
							try {
								File file = new File(record.getFullSaveFilePath());
								Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
								scanIntent.setData(Uri.fromFile(file));
								sendBroadcast(scanIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						Intent outQueueAction = new Intent(DownloadActions.getOutQueueAction(this));
						outQueueAction.putExtra("id", record.getIdIntValue());
						sendBroadcast(outQueueAction);
					}
				} else if (DownloadStatusHelper.StatusChecker.isPending(record.getStatus())) {
					// 在未启动也未加入下载记录的放进等待队列中
					downloadingList.put(record.getId(), record);
					Intent outQueueAction = new Intent(DownloadActions.getInQueueAction(this));
					outQueueAction.putExtra("id", record.getIdIntValue());
					sendBroadcast(outQueueAction);

					if (goonDownloadNumber.get() > 0) {
						goonDownloadNumber.decrementAndGet();
						slotHolders.put(record.getId(), Boolean.TRUE);
						// With a free slot, the record takes it, is saved with status 192, and its
						// task is started from this thread.
						record.setStatus(192);
						dao.save(record);
						DownloadTask starter = DownloadTaskFactory.create(getApplicationContext(), record);
						starter.executeTask();
					}
				}
			}
			// An empty working set after a pass stops the service; once onDestroy sets
			// stopRequested, the loop ends after its sleep.
			if (downloadingList.size() <= 0){
				stopSelf();
			}
			// 每个1秒轮询处理一次
			try {
				// Interruption is only printed, and the loop keeps polling.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
