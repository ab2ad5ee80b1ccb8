/*
 * Owns the token handed out by getToken; cancel calls markDone on that same PendingTask object.
 */
package app.tasks;

public class CancellationTokenSource {
    public final PendingTask token = new PendingTask();

    public void cancel() {
        token.markDone();
    }

    public CancellationToken getToken() {
        return token;
    }

}
