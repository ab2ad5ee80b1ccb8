/*
 * Empty abstract class with no members, so it provides nothing to inherit.
 */
package app.ssl;

public abstract class SslBase {}
