/*
 * Holds the handlers registered on one task and drains them in FIFO order when the task
 * dispatches. Each handler is polled out of the queue, so it runs at most once. The lock guards
 * both the queue and the dispatching flag, but handlers run outside it, so a handler can register
 * further handlers without deadlock.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public final class CompletionListenerQueue {

    public final Object lock = new Object();

    /**
     * Created lazily on the first enqueue and stays null if no handler was ever registered.
     */
    public Queue queue;

    /**
     * True while some thread is draining the queue; a second dispatch, whether from another thread
     * or re-entered from a handler, returns at once and leaves new entries to the active loop.
     */
    public boolean dispatching;

    public CompletionListenerQueue() {
    }

    public final void enqueue(CompletionHandler completionHandler) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque();
            }

            this.queue.add(completionHandler);
        }
    }

    public final void dispatch(Task task) {
        CompletionHandler completionHandler;

        synchronized (this.lock) {
            if (this.queue == null) {
                return;
            }

            if (this.dispatching) {
                return;
            }

            this.dispatching = true;
        }

        // The queue is polled again under the lock on every round, so handlers enqueued during the
        // loop still run before dispatching is cleared.
        while (true) {
            synchronized (this.lock) {
                completionHandler = (CompletionHandler) this.queue.poll();
                if (completionHandler == null) {
                    this.dispatching = false;
                    return;
                }
            }

            completionHandler.handleCompletion(task);
        }
    }
}
