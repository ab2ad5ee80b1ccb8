/*
 * Declares an abstract class with no members; it cannot be instantiated.
 */
package app.window.pip;

public abstract class PipApiHolder {}
