/*
 * Empty abstract type; CallableTask takes an instance of it in its constructor.
 */
package gms.res;

public abstract class AbstractMarker {
}
