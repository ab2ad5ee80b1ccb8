/*
 * Callback that receives a task and returns an arbitrary object derived from it.
 */
package app.tasks;

public interface Continuation {

    Object then(Task result);
}
