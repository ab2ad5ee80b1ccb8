/*
 * Adapts a TaskSource to the Guard.Supplier interface: execute returns whatever the wrapped
 * source's get yields, so a guard can invoke it.
 */
package app.core.lib.transport.runtime.scheduling.tasks;

import app.core.lib.transport.runtime.scheduling.sources.TaskSource;
import app.core.lib.transport.runtime.sync.Guard.Supplier;

public final class TaskSourceSupplier implements Supplier {
    public final TaskSource source;

    public TaskSourceSupplier(TaskSource o) {
        source = o;
    }

    @Override
    public final Object execute() {
        return source.get();
    }
}
