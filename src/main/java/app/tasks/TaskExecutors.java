/*
 * Shared executors built once when the class loads: one posts to the main thread and one runs
 * inline on the calling thread.
 */
package app.tasks;

import java.util.concurrent.Executor;

public abstract class TaskExecutors {
    public static final Executor mainThreadExecutor = new MainThreadExecutor();
    public static final Executor directExecutor = new DirectExecutor();

}
