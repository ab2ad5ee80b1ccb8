/*
 * Runnable that calls the handler's success listener with the task's result. It holds the
 * handler's lock throughout, so the listener cannot be found non-null and then change before the
 * call.
 */
package app.tasks;

/*SuccessNotifier :
- SUCCESS일때 등록된 OnSuccessListener를 호출하는 작업 (SuccessHandler의 Executor로 실행)
 */
public final class SuccessNotifier implements Runnable {
    public final SuccessHandler handler;
    public final Task source;

    public SuccessNotifier(SuccessHandler handler, Task source) {
        this.handler = handler;
        this.source = source;
    }

    public final void run() {
        synchronized (SuccessHandler.getLock(this.handler)) {
            // getResult does not throw here, because SuccessHandler submits this runnable only for
            // a successful task.
            if (SuccessHandler.getSuccessListener(this.handler) != null) {
                SuccessHandler.getSuccessListener(this.handler).onSuccess(this.source.getResult());
            }

        }
    }
}
