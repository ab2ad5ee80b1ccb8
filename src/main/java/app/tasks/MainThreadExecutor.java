/*
 * Executor that posts each command to a Handler bound to the main Looper. Commands run later on
 * the main thread in the order they were posted, and never inside execute itself, even when
 * execute is called on the main thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;


import java.util.concurrent.Executor;

/*
 * MainThreadExecutor :
 * - 메인 스레드의 Handler로 작업을 post 해서 실행
 */
public final class MainThreadExecutor implements Executor {
    public final Handler mainHandler;

    @Override
    public final void execute(Runnable command) {
        this.mainHandler.post(command);
    }

    public MainThreadExecutor() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
}
