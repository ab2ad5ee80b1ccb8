/*
 * Keeps a shared ThreadPoolExecutor sized from the processor count, reached through INSTANCE or
 * getInstance and fed by execute. Its factory names each worker and resets the daemon and priority
 * flags, and tasks the pool refuses go to a handler that never runs them.
 */
package app.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务池
 */
public class ExecutorHolder {
  public final ThreadPoolExecutor executor;
  public static final ExecutorHolder INSTANCE = new ExecutorHolder();

  public ExecutorHolder() {
    int cpuNum = Runtime.getRuntime().availableProcessors();
    // With 4 processors this gives 5 core and 9 maximum threads; threads past the core start only
    // when the 128-slot queue is full, and they end after 1 second idle.
    executor = new ThreadPoolExecutor(cpuNum + 1, cpuNum * 2 + 1, 1, TimeUnit.SECONDS,
        // 任务缓存队列采用链表队列，大小128
        new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory(), new NoOpRejectionHandler());

  }

  public static ExecutorHolder getInstance() {
    return INSTANCE;
  }

  public void execute(Runnable runnable) {
    executor.execute(runnable);
  }

  public ThreadPoolExecutor getExecutor() {
    return executor;
  }

  public static class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger poolNumber = new AtomicInteger(1);
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final ThreadGroup group;
    public final String namePrefix;  // pure-pool-1-thread-1

    public NamedThreadFactory() {
      SecurityManager s = System.getSecurityManager();
      group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
      // poolNumber is per factory and starts at 1, so names run pure-pool-1-thread-1,
      // pure-pool-1-thread-2 and so on.
      namePrefix = "pure-pool-" +
          poolNumber.getAndIncrement() +
          "-thread-";
    }

    public Thread newThread(Runnable r) {
      Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
      if (t.isDaemon()) {
        t.setDaemon(false);
      }
      if (t.getPriority() != Thread.NORM_PRIORITY) {
        t.setPriority(Thread.NORM_PRIORITY);
      }
      return t;
    }
  }

  public static class NoOpRejectionHandler implements RejectedExecutionHandler {
    /**
     * Reached when the queue and the maximum threads are both full, or after shutdown; the task is
     * dropped and execute returns without an exception.
     */
    @Override public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
      r.toString();
      executor.toString();
    }
  }
}
