/*
 * Empty abstract base type; it declares no fields or methods.
 */
package app.tasks;

public abstract class TaskBase {
}
