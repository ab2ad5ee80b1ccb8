/*
 * Contract for an asynchronous result that, once complete, is successful with a result, failed
 * with an exception, or canceled. Listeners are attached either with an explicit executor or with
 * a default one. In TaskImpl the add methods return the same task, while continueWith,
 * continueWithTask and onSuccessTask each return a new task whose outcome derives from this one.
 */
package app.tasks;

import java.util.concurrent.Executor;

public abstract class Task {

    // region SET LISTENER
    public abstract Task addOnCanceledListener(Executor executor, OnCanceledListener listener);
    public abstract Task addOnCompleteListener(OnCompleteListener listener);
    public abstract Task addOnCompleteListener(Executor executor, OnCompleteListener listener);
    public abstract Task addOnFailureListener(OnFailureListener listener);
    public abstract Task addOnFailureListener(Executor executor, OnFailureListener listener);
    public abstract Task addOnSuccessListener(OnSuccessListener listener);
    public abstract Task addOnSuccessListener(Executor executor, OnSuccessListener listener);
    // endregion

    public abstract Task continueWith(Continuation continuation);

    public abstract Task continueWith(Executor executor, Continuation continuation);

    public abstract Task continueWithTask(Executor executor, Continuation continuation);

    public abstract Exception getException();

    /**
     * In TaskImpl this throws unless the task is complete, throws CancellationException when it is
     * canceled, and wraps a stored exception in RuntimeExecutionException.
     */
    public abstract Object getResult();

    public abstract boolean isComplete();

    public abstract boolean isCanceled();

    public abstract boolean isSuccessful();


    /**
     * In TaskImpl the continuation is applied only on success; a failure or cancellation passes
     * unchanged to the returned task.
     */
    public abstract Task onSuccessTask(Executor executor, SuccessContinuation successContinuation);

    public abstract Task onSuccessTask(SuccessContinuation successContinuation);
}
