/*
 * Wraps a Callable as an AbstractTask whose getResult runs the callable and returns its value cast
 * to String.
 */
package gms.res;

import java.util.concurrent.Callable;

public final class CallableTask extends AbstractTask {
    public final Callable callable;

    public CallableTask(Callable callable, AbstractMarker abstractMarker) {
        super(false, 1, 5, null, null, null);
        this.callable = callable;
    }

    @Override
    public final String getResult() {
        // The cast sits inside the try, so a failing call and a non-String result both come out as
        // a RuntimeException.
        try {
            return (String) callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
