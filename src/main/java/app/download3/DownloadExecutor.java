/*
 * Runs download work on one lazily created thread pool sized from the download manager's task and
 * thread limits. Tasks go to core threads first, then a bounded queue, then extra threads; work
 * refused after that is only logged. Pool threads are named, non-daemon and normal priority.
 */
package app.download3;

import com.calnevia.tools.downloader.DownloadManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging.AppLog;

public class DownloadExecutor {

    public static DownloadExecutor INSTANCE;

    public final ThreadPoolExecutor executor;

    public DownloadExecutor() {
        DownloadManager puredownloader = DownloadManager.getInstance();
        int maxDownloadingApply = puredownloader.getMaxTaskCount();
        int maxDownloadingMay = puredownloader.getMaxThreadCount();
        // For example, 3 tasks with 2 threads each give 6, so 12 core threads and 24 at most.
        int corePoolSize = maxDownloadingApply * maxDownloadingMay;
        // The queue holds 128 runnables; threads beyond the core count start only once it is full
        // and end after 30 idle seconds.
        this.executor = new ThreadPoolExecutor(
                corePoolSize * 2, corePoolSize * 4, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(128),
                new PoolThreadFactory(),
                new LoggingRejectionHandler());
    }

    public static DownloadExecutor getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DownloadExecutor();
        }
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    public static class PoolThreadFactory implements ThreadFactory {
        public final AtomicInteger poolNumber = new AtomicInteger(1);
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final String namePrefix;

        public PoolThreadFactory() {
            SecurityManager sm = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, else the creating
            // thread's group.
            group = (sm != null) ? sm.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // Each factory's pool counter starts at 1, so names read
            // puredownloader-pool-1-thread-1, -thread-2 and so on.
            namePrefix = "puredownloader-pool-"
                    + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0L);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset explicitly.
            if (t.isDaemon()) t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    public static class LoggingRejectionHandler implements RejectedExecutionHandler {
        public LoggingRejectionHandler() {
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            // A rejected runnable is logged and does not run.
            AppLog.info("Download task rejected: %s by %s", runnable, executor);
        }
    }
}
