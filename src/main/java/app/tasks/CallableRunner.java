/*
 * Runs a Callable as a Runnable and settles the given TaskImpl with its return value or with what
 * it threw, so a task can be completed from whichever thread executes this runner.
 */
package app.tasks;

import java.util.concurrent.Callable;

public final class CallableRunner implements Runnable {

    public final TaskImpl task;
    public final Callable<?> callable;

    public CallableRunner(TaskImpl task, Callable<?> callable) {
        this.task = task;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            this.task.setResult(this.callable.call());
        } catch (Exception e) {
            this.task.setException(e);
        } catch (Throwable e) {
            this.task.setException(new RuntimeException(e));
        }
    }
}
