/*
 * Runs the success continuation of a SuccessTaskHandler against a completed task and routes every
 * outcome back to that handler, which settles its result task. A failed or canceled source
 * surfaces as an exception from getResult and is forwarded without calling the continuation. A
 * returned task is chained by registering the handler as its success, failure and cancel listener.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/*ContinuationRunner :
- 완료된 Task의 결과로 SuccessContinuation을 실행하고, 반환된 Task의 결과를 parent에 전달
 */

public final class ContinuationRunner implements Runnable {

    public final SuccessTaskHandler parent;

    public final Task task;

    public ContinuationRunner(SuccessTaskHandler resultForwarder, Task firstTask) {
        this.parent = resultForwarder;
        this.task = firstTask;
    }

    public final void run() {
        Task task;

        try {
            // getResult is evaluated before apply, so a failed source throws
            // RuntimeExecutionException and a canceled one throws CancellationException first; for
            // example, a source that failed with an IOException leaves the result task failed with
            // that same IOException.
            task = SuccessTaskHandler.getSuccessContinuation(this.parent).apply(this.task.getResult());
        } catch (RuntimeExecutionException e) {
            Throwable cause = e.getCause();
            // Unwrapping keeps the source's own cause as the failure; a cause that is not an
            // Exception leaves the wrapper in place.
            if (cause instanceof Exception) {
                this.parent.onFailure((Exception) cause);
                return;
            } else {
                this.parent.onFailure(e);
                return;
            }
        } catch (CancellationException e) {
            this.parent.onCanceled();
            return;
        } catch (Exception e) {
            // This also catches JSONException thrown by apply, and any other exception from the
            // continuation.
            this.parent.onFailure(e);
            return;
        }

        // A null returned task cannot be observed, so the result task is failed with a
        // NullPointerException instead of staying incomplete forever.
        if (task == null) {
            this.parent.onFailure(new NullPointerException("Continuation returned null"));

        } else {
            // With the direct executor, the parent settles its result task on the same thread that
            // completes the returned task.
            Executor executor = TaskExecutors.directExecutor;

            // 아래 등록된 Listener는 Thread를 만들어서 실행하는게 아니라, 추후 Task 작업이 완료됐을 경우, Timing에 맞춰 실행됨
            task.addOnSuccessListener(executor, this.parent);
            task.addOnFailureListener(executor, this.parent);
            task.addOnCanceledListener(executor, this.parent);
        }
    }

}
