/*
 * Concrete Task whose state is written once under a lock, after which every registered handler is
 * dispatched. Each add or continue method enqueues a handler and then calls dispatchIfComplete, so
 * a handler added after completion still runs. Completion drains the queue outside the lock, so
 * handlers can call back into the task. The overloads without an executor use the main-thread
 * executor.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

import connection.Preconditions;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class TaskImpl extends Task {

    /**
     * Guards complete, result and exception; canceled is volatile so that isCanceled can read it
     * without this lock.
     */
    public final Object lock = new Object();
    /**
     * Per-task handler queue; each entry runs once, either at completion or at registration time
     * if the task is already complete by then.
     */
    public final CompletionListenerQueue listeners = new CompletionListenerQueue();

    /**
     * Set by whichever setter takes the lock first; every setter checks it under the lock and
     * refuses to complete the task a second time.
     */
    public boolean complete;
    public volatile boolean canceled;
    /**
     * Null is a valid result; success depends on the exception field and the canceled flag, not on
     * this value.
     */
    public Object result;
    public Exception exception;


    /**
     * 작업이 완료되면, 메인 스레드 Executor로 continuation 작업이 실행됨 !
     */
    @Override
    public final Task continueWith(Continuation continuation) {

        return this.continueWith(TaskExecutors.mainThreadExecutor, continuation);
    }

    /**
     * Canceled 작업이 실행 될때 Executor에 실행될 작업과 등록시킴
     */
    @Override
    public final Task addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        GuardedCancelDispatcher dispatcher = new GuardedCancelDispatcher(executor, listener);
        listeners.enqueue(dispatcher);
        // The handler is enqueued before the completion check. If completion happens between the
        // two steps, the setter's own dispatch drains the entry; if completion already happened,
        // this call drains it. Every add and continue method follows this order.
        this.dispatchIfComplete();
        return this;
    }

    /**
     * Complete 작업이 실행 될때 Executor에 실행될 작업과 등록시킴
     */
    @Override
    public final Task addOnCompleteListener(Executor executor, OnCompleteListener listener) {
        GuardedSuccessDispatcher dispatcher = new GuardedSuccessDispatcher(executor, listener);
        listeners.enqueue(dispatcher);
        this.dispatchIfComplete();
        return this;
    }

    /**
     * Complete 작업이 실행 될때 메인 스레드 Executor에 실행될 작업과 등록시킴
     */
    @Override
    public final Task addOnCompleteListener(OnCompleteListener listener) {
        return this.addOnCompleteListener(TaskExecutors.mainThreadExecutor, listener);
    }

    /**
     * Failure 작업이 실행 될때 Executor에 실행될 작업과 등록시킴
     */
    @Override
    public final Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        FailureHandler handler = new FailureHandler(executor, listener);
        this.listeners.enqueue(handler);
        this.dispatchIfComplete();
        return this;
    }

    /**
     * Success 작업이 실행 될때 Executor에 실행될 작업과 등록시킴
     */
    @Override
    public final Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        SuccessHandler handler = new SuccessHandler(executor, listener);
        this.listeners.enqueue(handler);
        this.dispatchIfComplete();
        return this;
    }

    /**
     * Failure 작업이 실행 될때 메인 스레드 Executor에 실행될 작업과 등록시킴
     */
    @Override
    public final Task addOnFailureListener(OnFailureListener listener) {
        this.addOnFailureListener(TaskExecutors.mainThreadExecutor, listener);
        return this;
    }

    /**
     * Success 작업이 실행 될때 메인 스레드 Executor에 실행될 작업과 등록시킴
     */
    @Override
    public final Task addOnSuccessListener(OnSuccessListener listener) {
        this.addOnSuccessListener(TaskExecutors.mainThreadExecutor, listener);
        return this;
    }


    /**
     * 작업이 완료되면 continuation을 Executor로 실행하는 CallbackExecutor를 등록하고, 새 Task를 반환함.
     */
    @Override
    public final Task continueWith(Executor executor, Continuation continuation) {
        // The new task is returned immediately; the enqueued handler holds it and settles it
        // later.
        TaskImpl taskImpl = new TaskImpl();
        CallbackExecutor callbackExecutor = new CallbackExecutor(executor, continuation, taskImpl);
        this.listeners.enqueue(callbackExecutor);
        this.dispatchIfComplete();
        return taskImpl;
    }

    /**
     * 작업이 완료되면 continuation을 Executor로 실행하는 ResultForwarder를 등록하고, 새 Task를 반환함.
     */
    @Override
    public final Task continueWithTask(Executor executor, Continuation continuation) {
        TaskImpl taskImpl = new TaskImpl();
        ResultForwarder forwarder = new ResultForwarder(executor, continuation, taskImpl);
        this.listeners.enqueue(forwarder);
        this.dispatchIfComplete();
        return taskImpl;
    }

    @Override
    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    @Override
    public final Object getResult() {
        // Checks run in a fixed order: incomplete first, then canceled, then failed, and only then
        // is the result returned.
        synchronized (this.lock) {
            this.throwIfNotComplete();
            this.throwIfCanceled();

            // A failure is rethrown wrapped, so callers such as ContinuationRunner can tell it
            // apart from cancellation and unwrap the cause.
            if (this.exception != null) {
                throw new RuntimeExecutionException(this.exception);
            } else {
                return this.result;
            }

        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    @Override
    public final boolean isCanceled() {
        // No lock is taken here: canceled is volatile and only ever changes from false to true.
        return this.canceled;
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (this.lock) {
            // Canceled and failed tasks are both unsuccessful; for example, complete=true,
            // canceled=false and exception=null gives true even when result is null.
            return this.complete && !this.canceled && this.exception == null;
        }
    }

    /**
     * Success 작업이 실행 될때 Executor에 실행될 작업과 등록시킴
     */
    @Override
    public final Task onSuccessTask(Executor executor, SuccessContinuation successContinuation) {
        TaskImpl taskImpl = new TaskImpl();
        SuccessTaskHandler successTaskHandler = new SuccessTaskHandler(executor, successContinuation, taskImpl);
        this.listeners.enqueue(successTaskHandler);
        this.dispatchIfComplete();
        return taskImpl;
    }

    /**
     * Success 작업이 실행 될때 메인 스레드 Executor에 실행될 작업과 등록시킴
     */
    @Override
    public final Task onSuccessTask(SuccessContinuation successContinuation) {
        return this.onSuccessTask(TaskExecutors.mainThreadExecutor, successContinuation);
    }

    public final void setException(Exception exception) {
        // Null is rejected because a null exception would make the task read as successful.
        Preconditions.checkNotNullWithMessage(exception, "Exception must not be null");

        synchronized (this.lock) {
            // A second completion throws IllegalStateException, while trySetException
            // returns false instead.
            this.throwIfComplete();
            this.complete = true;
            this.exception = exception;

        }
        // Dispatch runs after the lock is released, so handlers run without holding it and other
        // threads can read the task meanwhile.
        this.listeners.dispatch(this);
    }

    public final void setResult(Object result) {
        synchronized (this.lock) {
            // Unlike setException, this accepts a null result.
            this.throwIfComplete();
            this.complete = true;
            this.result = result;
        }

        this.listeners.dispatch(this);
    }

    public final void throwIfCanceled() {
        // In getResult this runs with the lock held, after the completion check.
        if (this.canceled) {
            throw new CancellationException("Task is already canceled.");
        }
    }

    public final boolean trySetException(Exception exception) {
        // Null is still rejected; only the already-complete case turns into a false return.
        Preconditions.checkNotNullWithMessage(exception, "Exception must not be null");

        synchronized (this.lock) {
            // The first setter to take the lock wins; for example, trySetResult after
            // trySetCanceled returns false and leaves the task canceled.
            if (this.complete) {
                return false;
            } else {
                this.complete = true;
                this.exception = exception;
            }
        }

        this.listeners.dispatch(this);
        return true;
    }


    public final boolean trySetCanceled() {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            } else {
                this.complete = true;
                // complete is set as well, so a canceled task counts as complete and getResult
                // throws CancellationException; exception stays null.
                this.canceled = true;
            }
        }

        // Handlers still run on cancellation; SuccessHandler and FailureHandler both skip a
        // canceled task.
        this.listeners.dispatch(this);
        return true;
    }

    public final boolean trySetResult(Object result) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            } else {
                this.complete = true;
                this.result = result;
            }
        }

        this.listeners.dispatch(this);
        return true;
    }

    public final void throwIfNotComplete() {
        // The check is made through Preconditions with the message below; getResult calls this
        // under the lock before anything else.
        Preconditions.checkStateWithMessage(this.complete, "Task is not yet complete");
    }

    /**
     * Lets a handler registered after completion run at once; before completion it stays queued
     * until the setter dispatches.
     */
    public final void dispatchIfComplete() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }

        // If another thread is already draining the queue, its dispatching flag makes this call
        // return, and the active loop runs the new entry.
        this.listeners.dispatch(this);
    }

    public final void throwIfComplete() {
        // setResult and setException call this under the lock, turning a second completion into an
        // IllegalStateException.
        if (this.complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
