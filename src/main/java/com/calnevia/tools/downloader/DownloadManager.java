/*
 * Keeps one shared download controller that holds settings, reads and writes task records through
 * DownloadInfoManager, and starts the background download worker. init must run first: it stores
 * the Context and creates infoManager, which the task methods and list getters all use, then
 * resets pending records, registers the connectivity receiver and creates the notification
 * channel. Tasks are controlled by changing a record's status or deleted flag and saving it;
 * enqueue, retry and resume also start the service so the worker sees the change. The task-count
 * and thread-count setters ignore out-of-range values.
 */
package com.calnevia.tools.downloader;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.calnevia.tools.downloader.db.DownloadInfo;
import com.calnevia.tools.downloader.db.DownloadInfoManager;
import com.calnevia.tools.downloader.receiver.DownloadReceiver;

import java.util.List;

import download.NotificationStringIds;

import app.download3.DownloadExecutor;

import download.notification.DownloadListener2;

import app.util.FileUtils;


/**
 * 下载管理器主类
 * 
 * 功能：
 * - 管理下载任务的生命周期（添加、暂停、继续、删除）
 * - 配置下载参数（最大任务数、线程数、重试次数）
 * - 与数据库交互，持久化下载信息
 * - 启动下载服务
 * 
 * 使用方式：
 * 1. 调用 init() 初始化
 * 2. 创建 DownloadRequest 并调用 enqueue() 添加下载任务
 * 3. 使用 setListener() 设置监听器
 */
public class DownloadManager {

    /** 单例实例 */
    public static final DownloadManager INSTANCE = new DownloadManager();

    /** 是否已初始化 */
    public boolean initialized;
    
    /** 下载数据库管理器 */
    public DownloadInfoManager infoManager;
    
    /** 网络变化广播接收器 */
    public DownloadReceiver receiver;

    /** 初始化时传入的 Context */
    public Context context;

    /** 下载监听器 */
    public DownloadListener2 listener;

    /**
     * 最大并发下载任务数
     * 范围：1-6
     */
    public int maxTaskCount = 3;
    
    /**
     * 单个下载任务的最大线程数
     * 范围：1-32
     */
    public int maxThreadCount = 5;
    
    /**
     * 最大重试次数
     */
    public int maxRetryCount = 3;

    /** Folder new requests are saved to when they name none. */
    public String downloadPath;

    /**
     * 获取 DownloadManager 单例实例
     */
    public static DownloadManager getInstance() {
        return INSTANCE;
	}

    /**
     * 启动下载服务
     * 
     * Android 版本适配：
     * - Android 14+ (API 34): 使用 JobScheduler 调度后台任务
     * - Android 13-: 使用 Service 启动下载服务
     * 
     * @param context 应用上下文
     */
    public static void startDownloadService(Context context) {
	    try {
			// On API 34 and above a JobScheduler job with the fixed id 4096 is scheduled;
			// JobScheduler replaces a pending job that has the same id, so repeated calls do not
			// pile up jobs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				JobScheduler jobScheduler =
		                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		        ComponentName componentName = new ComponentName(context, DownloadJobService.class);
		        JobInfo.Builder builder = new JobInfo.Builder(4096, componentName)
		                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
		                .setRequiresDeviceIdle(false);
		        jobScheduler.schedule(builder.build());
			} else {
				// Older versions start DownloadService directly instead of going through
				// JobScheduler.
				DownloadService.startService(context);
	        }
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public int getMaxTaskCount() {
		return maxTaskCount;
	}

	/**
     * 将 listPending() 返回的任务状态统一置为 193
     */
    private void resetPendingStatus() {
    	// Called only from init: every record that listPending returns gets status 193, the same
    	// value pause writes, so after init those records look like paused ones. An empty list
    	// skips the bulk update.
    	try {
			List<DownloadInfo> downloadInfos = infoManager.listPending();
			if (!downloadInfos.isEmpty()) {
				for (DownloadInfo info : downloadInfos) {
					info.setStatus(193);
				}
				infoManager.updateAll(downloadInfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 确保通知渠道已创建（Android 8.0+）
     */
    private void ensureNotificationChannel() {
		// NotificationChannel exists only from API 26, so older devices skip this step entirely.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				NotificationManager notificationManager = (NotificationManager)
						context.getSystemService(Context.NOTIFICATION_SERVICE);
	            String channelName = context.getString(NotificationStringIds.download_manager);
	            NotificationChannel channel = notificationManager.getNotificationChannel("file_download");
	            // The channel is created once under the id "file_download" with low importance; an
	            // existing channel is left alone, so its name and importance are not changed here.
	            if (channel == null) {
					notificationManager.createNotificationChannel(
							new NotificationChannel("file_download",
									channelName, NotificationManager.IMPORTANCE_LOW));
	            } else {
	                channel.getImportance();
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
     * 添加下载任务
     * 
     * 流程：
     * 1. 启动下载服务
     * 2. 将任务信息插入数据库
     * 3. 返回任务 ID
     * 
     * @param request 下载请求对象
     * @return 任务 ID
     */
	public long enqueue(DownloadRequest request) {
	    // The returned id is whatever insertInfo gives for the record that request.getInfo builds.
	    startDownloadService(context);
		return infoManager.insertInfo(request.getInfo());
	}

	public DownloadInfoManager getInfoManager() {
		return infoManager;
	}

	public List<DownloadInfo> getCompletedList() {
		return infoManager.listCompleted();
	}

	public DownloadListener2 getListener() {
		return listener;
	}

	public int getMaxThreadCount() {
		return maxThreadCount;
	}

	public int getMaxRetryCount() {
		return maxRetryCount;
	}

	public List<DownloadInfo> getUnfinishedList() {
		return infoManager.listUnfinished();
	}

	/**
     * 根据任务 ID 获取下载信息
     */
    public DownloadInfo getInfo(long id) {
		return infoManager.findById(id);
    }

    /**
     * 初始化下载管理器
     * 
     * 必须在使用前调用
     * 
     * 初始化内容：
     * - 保存 Context
     * - 初始化数据库管理器
     * - 重置所有等待中的任务
     * - 注册网络变化监听器
     * - 创建通知渠道（Android 8.0+）
     * 
     * @param context 应用上下文
     */
    public void init(Context context) {
    	// The guard makes later init calls do nothing, so the first Context is the one kept and
    	// the receiver is registered only once.
    	if (!initialized) {
	        this.context = context;
	        this.infoManager = new DownloadInfoManager(context);
	        // Must come after infoManager is created, because it reads and updates records through
	        // it.
	        resetPendingStatus();
	        registerConnectivityReceiver();
			ensureNotificationChannel();
			initialized = true;
    	}
    }

    public void pause(long id) {
		// Only the stored status changes; the service is neither started nor told directly, and an
		// unknown id is ignored.
		DownloadInfo info = infoManager.findById(id);
		if (info != null) {
			info.setStatus(193);
    		infoManager.save(info);
		}
    }

    /**
     * 注册网络变化广播接收器
     */
    private void registerConnectivityReceiver() {
		try {
			receiver = new DownloadReceiver();
	        IntentFilter filter = new IntentFilter();
	        // Listens for the connectivity-change action; on API 33 and above the not-exported
	        // flag keeps other apps from sending this broadcast to the receiver.
	        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(receiver, filter);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 重试下载任务
     * 
     * @param id 任务 ID
     */
    public void retry(long id) {
		DownloadInfo info = infoManager.findById(id);
		if (info != null) {
			// Unlike resume, retry accepts a task in any status and also zeroes its retry counter
			// before saving and waking the service.
			info.setStatus(190);
			info.setRetryCount(0);
			infoManager.save(info);
			startDownloadService(context);
		}
	}

    /**
     * 删除下载任务
     * 
     * @param id 任务 ID
     * @param isDeleteDownloadedFile 是否同时删除已下载的文件
     */
    public void delete(long id, boolean isDeleteDownloadedFile) {
		DownloadInfo info = infoManager.findById(id);
		if (info != null) {
			// The record is flagged as deleted and saved, not removed from the database.
			info.setDeleted(true);
	        infoManager.save(info);
			if (isDeleteDownloadedFile) {
				FileUtils.deleteFile(info.getFullSaveFilePath());
			}
			// The TS folder of an M3u8 task is removed whatever isDeleteDownloadedFile says; it is
			// deleted on DownloadExecutor so the calling thread does not wait for the folder walk.
			if (info.getIsM3u8()) {
				String tsSavePath = info.getTsSavePath();
				if (FileUtils.exists(tsSavePath)) {
					DownloadExecutor.getInstance().execute(() ->
							FileUtils.deleteDir(tsSavePath));
	            }
			}
			// The listener, if one is set, is told last, after the record is saved and file
			// deletion has been started.
			if (listener != null) {
				listener.cancel(info);
			}
	    }
    }

    /**
     * 恢复下载任务
     * 
     * 仅当任务当前状态允许恢复时有效
     * 
     * @param id 任务 ID
     */
    public void resume(long id) {
		DownloadInfo info = infoManager.findById(id);
		// Only statuses that StatusChecker.isRetryable accepts are moved to 190; any other status,
		// or an unknown id, leaves the task untouched.
		if (info != null && DownloadStatusHelper.StatusChecker.isRetryable(info.getStatus())) {
			info.setStatus(190);
			infoManager.save(info);
			startDownloadService(context);
		}
    }

    /**
     * 设置最大并发下载任务数
     * 
     * @param maxTaskCount 最大任务数（范围：1-6）
     */
    public void setMaxTaskCount(int maxTaskCount) {
    	// Out-of-range values are ignored: setMaxTaskCount(0) or setMaxTaskCount(7) keeps the
    	// current value, 3 by default.
    	if (maxTaskCount >= 1 && maxTaskCount <= 6) {
			this.maxTaskCount = maxTaskCount;
    	}
	}

    /**
     * 设置下载监听器
     * 
     * @param listener 监听器对象
     */
    public void setListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	/**
     * 设置单个任务的最大线程数
     * 
     * @param maxThreadCount 最大线程数（范围：1-32）
     */
	public void setMaxThreadCount(int maxThreadCount) {
		// Same pattern: setMaxThreadCount(33) keeps the current value, 5 by default.
		if (maxThreadCount >= 1 && maxThreadCount <= 32) {
			this.maxThreadCount = maxThreadCount;
		}
	}
}
