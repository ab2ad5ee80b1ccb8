/*
 * Starts coroutines or resumes suspended ones through the dispatcher, and reports any Throwable
 * raised during that start. The Throwable is delivered to a completion continuation as a failure
 * Result. Each start path intercepts the continuation before resuming it with Unit, so the
 * dispatcher decides where the body first runs. After a failure is delivered, resumeWithException
 * also rethrows the same Throwable, so the caller sees it as well.
 */
package coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import functions.Block;
import functions.ReceiverBlock;

public abstract class CoroutineResumeKt {
    /**
     * Resumes the continuation with a failure Result built from th and then rethrows th.
     */
    public static final void resumeWithException(Continuation continuation, Throwable th) {
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(th)));
        // The rethrow goes through sneakyThrow, so a checked Throwable passes out without being
        // declared.
        throw sneakyThrow(th);
    }

    /**
     * Starts an already created continuation, not a new coroutine. Failures go to continuation2,
     * which may differ from the continuation being started.
     */
    public static final void startUndispatchedCatching(Continuation continuation, Continuation continuation2) {
        try {
            Continuation intercepted = IntrinsicsKt__IntrinsicsJvmKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith$default(intercepted, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(continuation2, th);
        }
    }

    /**
     * Creates a new coroutine from block whose completion is continuation, then starts it by
     * resuming with Unit.
     */
    public static final void startCoroutineCatching(Block block, Continuation continuation) {
        try {
            Continuation intercepted = IntrinsicsKt__IntrinsicsJvmKt.intercepted(IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted(block, continuation));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith$default(intercepted, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    public static final void startCoroutineCatching(ReceiverBlock $this$startCoroutineCatching, Object receiver, Continuation continuation, Block block) {
        try {
            // This variant creates the coroutine with a receiver object for the block.
            Continuation intercepted = IntrinsicsKt__IntrinsicsJvmKt.intercepted(IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted($this$startCoroutineCatching, receiver, continuation));
            Result.Companion companion = Result.Companion;
            // block is passed through as the third argument of resumeCancellableWith.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.constructor_impl(Unit.INSTANCE), block);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    public static void startCoroutineCatching$default(ReceiverBlock $this$invokeCoroutineCatching, Object receiver, Continuation continuation, Block block, int i, Object obj) {
        // Bit 4 of the mask means block was omitted and is replaced with null. For example, i = 4
        // gives null, and i = 0 keeps the given block.
        startCoroutineCatching($this$invokeCoroutineCatching, receiver, continuation, (i & 4) != 0 ? null : block);
    }

    // Rethrows any Throwable without having to declare it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast at runtime, so the original object is thrown. The
        // declared return type lets callers write "throw sneakyThrow(th)".
        throw (T) thrown;
    }
}
