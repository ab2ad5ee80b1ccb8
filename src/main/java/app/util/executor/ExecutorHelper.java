/*
 * Supplies the shared direct executor and wraps any other executor so that a rejected task fails
 * the given future. Both arguments must be non-null; the direct executor itself is returned
 * without a wrapper.
 */
package app.util.executor;

import app.util.base.Preconditions;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.DirectExecutor;

import java.util.concurrent.Executor;

public final class ExecutorHelper {

    public static Executor directExecutor() {
        return DirectExecutor.INSTANCE;
    }

    public static Executor rejectionPropagating(Executor executor, AbstractFuture<?> future) {
        Preconditions.checkNotNull(executor);
        Preconditions.checkNotNull(future);
        if (executor == directExecutor()) {
            return executor;
        }
        return new RejectionPropagatingExecutor(executor, future);
    }
}
