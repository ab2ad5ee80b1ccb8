/*
 * Plain data record for one download task: request details, byte and TS progress, status, retry
 * and thread settings, plus three string extras that back the privacy, web URL and range-support
 * flags. Derived values are computed on each read: current bytes from per-thread progress,
 * percentage from TS counts or bytes, and the file and TS folder paths by string joining.
 * increaseCurrentBytes and increaseFinishedTs synchronize on the instance; increaseRetryCount and
 * the setters do not. The nested converter turns the thread list into fastjson text and back for
 * storage.
 */
package com.calnevia.tools.downloader.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.util.List;

import app.util.FileUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 下载任务信息实体类
 * 
 * 说明：
 * - 用于存储下载任务的所有信息
 * - 包含下载进度、状态、配置等信息
 * 
 * 字段分组：
 * 1. 基础信息：id, url, fileName, savePath 等
 * 2. 下载状态：totalBytes, currentBytes, status, speed 等
 * 3. 配置信息：threadCount, retryCount, allowNetworkType 等
 * 4. M3U8 相关：isM3u8, totalTs, finishedTs
 * 5. 多线程下载：threadInfos
 * 6. 扩展字段：extra1, extra2, extra3
 * 
 * M3U8 特殊处理：
 * - totalTs: TS 文件总数
 * - finishedTs: 已完成的 TS 文件数
 * - tsSavePath: TS 文件存储路径
 * - fullSaveFilePath: 最终视频文件路径
 * 
 * 多线程下载：
 * - threadCount: 线程数量
 * - threadInfos: 各线程的进度信息
 */
@Keep
public class DownloadInfo {

    /**
     * Boxed so it can be null; getIdIntValue returns -1 for null and otherwise truncates to int.
     */
    private Long id;

    private String url; // url

    private String fileName; // 显示的文件名

    private String savePath; // 文件存储路径

    private String cookie;

    private String userAgent;

    private String referer;

    private String mimeType; // MIME 类型

    private int allowNetworkType; // 允许下载的网络类型

    private String tag; // 下载任务标签

    private long totalBytes; // 总字节数

    /**
     * Read only when threadInfos is null; once thread infos exist, getCurrentBytes sums them
     * instead and this value is ignored.
     */
    private long currentBytes; // 当前已下载字节数

    private long speed; // 下载速度

    private int status; // 下载状态

    private long createDate;

    private int retryCount;

    private boolean deleted;

    private boolean selected;

    /**
     * Defaults to true only for the no-argument constructor; the full constructor takes isNotify
     * as given.
     */
    private boolean notify = true;

    // 以下为 M3u8 相关字段

    private boolean isM3u8;

    private int totalTs; // ts 文件总数

    private int finishedTs; // 已完成的 ts 文件数

    /**
     * Stored through ThreadInfoListConverter; an empty list is written as null and so reads back
     * as null.
     */
    private List<DownloadThreadInfo> threadInfos; // 多线程下载的线程信息

    private int threadCount;

    // 以下字段为扩展字段

    private String extra1; // 是否隐私（"1" / "0"）

    /**
     * Written by setWebUrl and returned by getWebUrl only when referer is empty.
     */
    private String extra2; // web url

    /**
     * Written as "1" or "0" by setAcceptRange; isAcceptRange is true only for exactly "1", so null
     * or any other text means false.
     */
    private String extra3; // 是否支持断点续传（"1" / "0"）

    public DownloadInfo() {
    }

    /**
     * Sets every field except selected, which stays false; note threadCount comes before
     * threadInfos in the parameter list.
     */
    public DownloadInfo(Long id, String url, String fileName, String savePath,
    		String cookie, String userAgent, String referer, String mimeType, int allowNetworkType, String tag,
    		long totalBytes, long currentBytes, long speed, int status,long createDate,
    		int retryCount, boolean deleted, boolean isNotify, boolean isM3u8, int totalTs, int finishedTs,
    		int threadCount, List<DownloadThreadInfo> threadInfos,
    		String extra1, String extra2, String extra3) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.savePath = savePath;
		this.cookie = cookie;
		this.userAgent = userAgent;
		this.referer = referer;
		this.mimeType = mimeType;
		this.allowNetworkType = allowNetworkType;
		this.tag = tag;
		this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
        this.speed = speed;
        this.status = status;
        this.createDate = createDate;
        this.retryCount = retryCount;
        this.deleted = deleted;
        this.notify = isNotify;
        this.isM3u8 = isM3u8;
        this.totalTs = totalTs;
        this.finishedTs = finishedTs;
        this.threadCount = threadCount;
        this.threadInfos = threadInfos;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

	public int getAllowNetworkType() {
		return allowNetworkType;
	}

	public String getCookie() {
		return cookie;
    }

	public long getCreateDate() {
        return createDate;
    }

	/**
     * 获取当前已下载字节数
     * 
     * 有线程信息时，计算所有线程的进度之和
     * 否则直接返回 currentBytes
     */
    public long getCurrentBytes() {
        long result;
        // With thread infos the result is the sum of each thread's progress: threads at 100, 200
        // and 300 give 600, whatever currentBytes holds; an empty list gives 0.
        if (threadInfos != null) {
            long cur = 0L;
            for (DownloadThreadInfo info : threadInfos) {
                cur += info.getProgress();
            }
            result = cur;
        } else {
            result = currentBytes;
        }
        // 不能超过总字节数
        if (result > totalBytes) {
            result = totalBytes;
        }
        return result;
    }

	public boolean getDeleted() {
        return deleted;
    }

	public String getExtra1() {
		return extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public String getExtra3() {
		return extra3;
	}

	public String getFileName() {
        return fileName;
    }

	public int getFinishedTs() {
		return finishedTs;
	}

	/**
     * 获取完整的文件保存路径
     * 格式：savePath + fileName
     */
    public String getFullSaveFilePath() {
        // Plain string joining, so savePath needs a trailing separator: "dir/" and "a.mp4" give
        // "dir/a.mp4", but "dir" would give "dira.mp4".
        return savePath + fileName;
    }

	public Long getId() {
        return id;
    }

	public int getIdIntValue() {
		return id != null ? id.intValue() : -1;
	}

	public boolean getIsM3u8() {
		return isM3u8;
	}

	public String getMimeType() {
		return mimeType;
	}

	public boolean getNotify() {
        return notify;
    }

	/**
     * 是否为私密文件
     * 通过 extra1 字段判断（"1" 表示私密）
     */
    public boolean getPrivacy() {
        // Only the exact string "1" counts as private; null or "0" both mean not private.
        return "1".equals(extra1);
    }

	/**
     * 获取下载进度百分比
     * 
     * M3U8：按 TS 文件数量计算
     * 普通文件：按字节数计算
     * 
     * @return 0-100 的整数
     */
    public int getProgress() {
		if (isM3u8) {
			// M3u8 progress is the integer share of finished TS files: 7 of 20 gives 35; totalTs
			// of 0 or less returns 0 instead of dividing by zero.
			if (totalTs <= 0) {
				return 0;
			}
			return finishedTs * 100 / totalTs;
		}
		long totalBytes = this.totalBytes;
        if (totalBytes <= 0) {
            return 0;
        }
		// Computed in long so large sizes do not overflow: 250 of 1000 bytes gives 25, and because
		// getCurrentBytes is clamped the result never exceeds 100.
		return (int) (getCurrentBytes() * 100 / totalBytes);
    }

	public String getReferer() {
		return referer;
	}

	public int getRetryCount() {
        return retryCount;
    }

	public String getSavePath() {
        return savePath;
    }

	public long getSpeed() {
		return speed;
    }

	public int getStatus() {
        return status;
    }

	public String getTag() {
		return tag;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public List<DownloadThreadInfo> getThreadInfos() {
		return threadInfos;
	}

	public long getTotalBytes() {
		return totalBytes;
    }

	public int getTotalTs() {
		return totalTs;
	}

	/**
     * 获取 M3U8 的 TS 文件存储目录路径
     * 
     * 格式：savePath + "." + 文件基本名 + "/"；非 M3U8 返回空字符串
     */
    public String getTsSavePath() {
		if (isM3u8) {
			// Built as savePath, a dot, the base name from FileUtils.getBaseName, and a slash, so
			// the folder sits beside the final file with a leading dot; non-M3u8 tasks get an
			// empty string, which delete never consults.
			return savePath + "." + FileUtils.getBaseName(fileName) + "/";
		}
		return "";
	}

	public String getUrl() {
        return url;
    }

	public String getUserAgent() {
		return userAgent;
	}

	/**
     * 获取 Web URL
     * 优先返回 referer，其次返回 extra2
     */
    public String getWebUrl() {
		// A non-empty referer always wins; otherwise extra2 is returned, which may be null.
		if (!TextUtils.isEmpty(referer)) {
			return referer;
		}
		return extra2;
	}

	/**
     * 增加当前已下载字节数
     * 使用 synchronized 保证多线程安全
     */
    public synchronized void increaseCurrentBytes(long size) {
        // Synchronized on this instance so concurrent adds are not lost; setCurrentBytes is not
        // synchronized and can overwrite a running total.
        this.currentBytes += size;
    }

	public synchronized void increaseFinishedTs() {
		finishedTs++;
	}

	/**
	 * Not synchronized, unlike the two other counters.
	 */
	public void increaseRetryCount() {
        this.retryCount += 1;
    }

	public boolean isAcceptRange() {
		return "1".equals(extra3);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setAcceptRange(boolean isAcceptRange) {
		this.extra3 = isAcceptRange ? "1" : "0";
	}

	public void setAllowNetworkType(int allowNetworkType) {
		this.allowNetworkType = allowNetworkType;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

	public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

	public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public void setFileName(String fileName) {
        this.fileName = fileName;
    }

	public void setFinishedTs(int finishedTs) {
		this.finishedTs = finishedTs;
	}

	public void setId(Long id) {
        this.id = id;
    }

	public void setIsM3u8(boolean isM3u8) {
		this.isM3u8 = isM3u8;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setNotify(boolean notify) {
        this.notify = notify;
    }

	public void setPrivacy(boolean isPrivacy) {
		this.extra1 = isPrivacy ? "1" : "0";
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

	public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
    }

	public void setStatus(int status) {
        this.status = status;
    }

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public void setThreadInfos(List<DownloadThreadInfo> threadInfos) {
		this.threadInfos = threadInfos;
	}

	public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

	public void setTotalTs(int totalTs) {
		this.totalTs = totalTs;
	}

	public void setUrl(String url) {
        this.url = url;
    }

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setWebUrl(String webUrl) {
		// Writes extra2 rather than referer, so while a referer is set getWebUrl keeps returning
		// the referer.
		this.extra2 = webUrl;
	}

	@Override
	public String toString() {
		// Prints only fileName and url; cookie, user agent and the other fields stay out of log
		// output.
		return "fileName=" + fileName + " url=" + url;
	}

	/**
     * 线程信息列表转换器
     * 
     * 将 List<DownloadThreadInfo> 转换为 JSON 字符串存储到数据库
     */
    public static class ThreadInfoListConverter implements PropertyConverter<List<DownloadThreadInfo>, String> {
    	public String toJson(List<DownloadThreadInfo> threadInfoList) {
			try {
				// A null or empty list is stored as null, and a serialization error is printed and
				// also yields null.
				if (threadInfoList != null && !threadInfoList.isEmpty()) {
					return JSON.toJSONString(threadInfoList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

    	public List<DownloadThreadInfo> fromJson(String jsonString) {
			// A null or empty column and any parse error all give null, so
			// DownloadInfo.getCurrentBytes then falls back to the plain currentBytes field.
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					return JSON.parseArray(jsonString, DownloadThreadInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Both PropertyConverter methods only delegate to fromJson and toJson, so their null rules
		 * apply to database reads and writes.
		 */
		@Override
		public List<DownloadThreadInfo> convertToEntityProperty(String databaseValue) {
			return fromJson(databaseValue);
		}

		@Override
		public String convertToDatabaseValue(List<DownloadThreadInfo> entityProperty) {
			return toJson(entityProperty);
		}
	}

}
