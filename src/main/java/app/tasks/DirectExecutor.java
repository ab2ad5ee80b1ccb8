/*
 * Runs each command before execute returns, so any exception the command throws propagates
 * straight to the caller of execute.
 */
package app.tasks;

import java.util.concurrent.Executor;

/*DirectExecutor :
- 호출한 스레드에서 바로 실행
 */
public final class DirectExecutor implements Executor {
    public DirectExecutor() {
    }

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
