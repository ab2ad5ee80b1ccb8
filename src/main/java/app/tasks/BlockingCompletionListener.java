/*
 * Lets a thread wait until a task reaches any outcome: success, failure and cancellation each
 * count the one-shot latch down to zero, which releases await and awaitTimed.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BlockingCompletionListener implements CompletionListener {
  public final CountDownLatch latch = new CountDownLatch(1);

  public BlockingCompletionListener(TaskBase task) {
  }

  @Override
  public final void onSuccess(Object data) {
    latch.countDown();
  }

  @Override
  public final void onCanceled() {
    latch.countDown();
  }

  public final boolean awaitTimed(long time, TimeUnit timeunit) throws InterruptedException {
    // Returns false if the timeout passes before any outcome arrives.
    return latch.await(time, timeunit);
  }

  public final void await() throws InterruptedException {
    latch.await();
  }

  @Override
  public final void onFailure(Exception exception) {
    latch.countDown();
  }
}
