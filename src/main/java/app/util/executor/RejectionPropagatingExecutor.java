/*
 * Forwards each task to a delegate executor inside a GuardedRunnable. If the delegate rejects a
 * task before any wrapped task has started, the rejection becomes the future's exception. After
 * that, rejections are caught and dropped.
 */
package app.util.executor;

import com.google.common.util.concurrent.AbstractFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class RejectionPropagatingExecutor implements Executor {
    public final AbstractFuture<?> future;
    public final Executor delegate;
    public boolean pending = true;

    public RejectionPropagatingExecutor(Executor delegate, AbstractFuture<?> future) {
        this.delegate = delegate;
        this.future = future;
    }

    @Override
    public void execute(Runnable command) {
        try {
            delegate.execute(new GuardedRunnable(this, command));
        } catch (RejectedExecutionException e) {
            if (pending) {
                future.setException(e);
            }
        }
    }
}
