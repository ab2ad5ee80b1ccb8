/*
 * Abstract type with no members; SupervisorHandlerCallback's constructor takes one as a parameter.
 */
package connection;

public abstract class SupervisorCallbacks {
}
