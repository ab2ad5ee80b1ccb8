/*
 * Links a source task to the task that onSuccessTask returns. When the source completes, it
 * submits a ContinuationRunner to the executor. It then also acts as the success, failure and
 * cancel listener of the continuation's returned task, copying that outcome into resultTask.
 */
package app.tasks;

import java.util.concurrent.Executor;

/*SuccessTaskHandler :
- Task가 완료되면 Executor를 통해서 SuccessContinuation을 실행하고, 결과를 resultTask(taskToResolve)에 전달
 */
public final class SuccessTaskHandler implements OnSuccessListener, OnFailureListener,
        OnCanceledListener, CompletionHandler {

    public final Executor executor;
    public final SuccessContinuation successContinuation;
    public final TaskImpl resultTask;

    public SuccessTaskHandler(Executor executor, SuccessContinuation successContinuation, TaskImpl taskToResolve) {
        this.executor = executor;
        this.successContinuation = successContinuation;
        this.resultTask = taskToResolve;
    }

    @Override
    public final void onCanceled() {
        // trySetCanceled does nothing if resultTask is already complete, whereas the other two
        // callbacks use setters that throw IllegalStateException in that case.
        this.resultTask.trySetCanceled();
    }

    @Override
    public final void handleCompletion(Task task) {
        // This runs for every outcome, not only success; ContinuationRunner sorts out failure and
        // cancellation.
        this.executor.execute(new ContinuationRunner(this, task));
    }

    @Override
    public final void onFailure(Exception e) {
        this.resultTask.setException(e);
    }

    @Override
    public final void onSuccess(Object result) {
        this.resultTask.setResult(result);
    }

    public static SuccessContinuation getSuccessContinuation(SuccessTaskHandler callbackExecutor) {
        return callbackExecutor.successContinuation;
    }

}
