/*
 * Runnable that, when run, calls runPending on the TaskRunner supplied at construction.
 */
package app.core.lib.transport.runtime.scheduling.tasks;

public final class TaskRunnable implements Runnable {
    public final TaskRunner taskRunner;

    public TaskRunnable(TaskRunner runner) {
        taskRunner = runner;
    }

    @Override
    public final void run() {
        taskRunner.runPending();
    }
}
