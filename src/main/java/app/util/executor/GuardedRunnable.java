/*
 * Wraps a task so that, once it starts, its owning executor no longer turns a later rejection into
 * a failure of the future.
 */
package app.util.executor;

public class GuardedRunnable implements Runnable {
    public final Runnable runnable;
    public final RejectionPropagatingExecutor owner;

    public GuardedRunnable(RejectionPropagatingExecutor owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        owner.pending = false;
        runnable.run();
    }
}
