/*
 * Completion handler that reacts only to successful tasks and schedules a SuccessNotifier on its
 * executor to deliver the result. The listener is checked under the lock here and checked again by
 * the notifier, because the field can change between scheduling and running.
 */
package app.tasks;

import java.util.concurrent.Executor;

/*SuccessHandler :
- SUCCESS일때 OnSuccessListener를 Executor를 통해서 실행
 */
public final class SuccessHandler implements CompletionHandler {

    public final Executor executor;
    public final Object lock = new Object();

    public OnSuccessListener successListener;

    public SuccessHandler(Executor executor, OnSuccessListener successListener) {
        this.executor = executor;
        this.successListener = successListener;
    }

    @Override
    public final void handleCompletion(Task task) {
        if (task.isSuccessful()) {

            synchronized (this.lock) {
                // A null listener means there is nothing to deliver, so no notifier is submitted.
                if(this.successListener == null) {
                    return ;
                }
            }

            this.executor.execute(new SuccessNotifier(this, task));

        }
    }

    /**
     * These accessors give SuccessNotifier the same listener and lock that this handler guards.
     */
    public static OnSuccessListener getSuccessListener(SuccessHandler successDispatcher) {
        return successDispatcher.successListener;
    }

    public static Object getLock(SuccessHandler successDispatcher) {
        return successDispatcher.lock;
    }
}
