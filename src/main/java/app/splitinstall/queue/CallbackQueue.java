/*
 * Collects queued tasks and later replays them against a session state. enqueue and drain share
 * one lock for the deque and the draining flag. drain takes one task per locked poll, so tasks
 * enqueued while a drain is running are dispatched by that same loop.
 */
package app.splitinstall.queue;

import java.util.ArrayDeque;
import java.util.Queue;

public final class CallbackQueue {
   /**
    * True while one thread is inside drain's loop; it is read and written only under lock.
    */
   public boolean draining;
   public final Object lock = new Object();
   /**
    * Stays null until the first enqueue, so a drain before then returns at once.
    */
   public Queue queue;

   public final void enqueue(QueuedTask task) {
      synchronized (this.lock) {
         if (this.queue == null) {
            this.queue = new ArrayDeque();
         }
         this.queue.add(task);
      }
   }

   // Only one caller drains at a time; tasks are dispatched outside the lock.
   public final void drain(SplitSessionState state) {
      synchronized (this.lock) {
         if (this.queue == null || this.draining) {
            return;
         }
         this.draining = true;
      }
      while (true) {
         QueuedTask task;
         synchronized (this.lock) {
            task = (QueuedTask) this.queue.poll();
            if (task == null) {
               this.draining = false;
               return;
            }
         }
         task.dispatch(state);
      }
   }
}
