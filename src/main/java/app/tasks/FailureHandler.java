/*
 * Completion handler that reacts only to failed tasks and passes the failure to its executor
 * wrapped in a FailureNotifier. When it is dispatched from TaskImpl, the task is already complete,
 * so "not successful and not canceled" means the task completed with an exception.
 */
package app.tasks;

import java.util.concurrent.Executor;

/*FailureHandler :
- 실패(취소 제외)일때 OnFailureListener를 Executor를 통해서 실행
 */
public final class FailureHandler implements CompletionHandler {

    public final Executor executor;
    public final Object lock = new Object();

    public OnFailureListener failureListener;

    public FailureHandler(Executor executor, OnFailureListener failureListener) {
        this.executor = executor;
        this.failureListener = failureListener;
    }

    @Override
    public final void handleCompletion(Task task) {
        // Cancellation must be excluded explicitly, because a canceled task is also not
        // successful.
        if (!(task.isSuccessful() || task.isCanceled())) {

            synchronized (this.lock) {

                // When no listener is set, nothing is scheduled; the field is read under the same
                // lock that getLock exposes.
                if (this.failureListener == null) {
                    return;
                }

            }

            this.executor.execute(new FailureNotifier(this, task));

        }
    }

    /**
     * Static accessors let other classes synchronize on this handler's lock before they read its
     * listener.
     */
    public static OnFailureListener getFailureListener(FailureHandler failureDispatcher) {
        return failureDispatcher.failureListener;
    }

    public static Object getLock(FailureHandler failureDispatcher) {
        return failureDispatcher.lock;
    }
}
