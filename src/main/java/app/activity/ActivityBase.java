/*
 * Empty abstract class that declares no fields or methods.
 */
package app.activity;

public abstract class ActivityBase {
}
