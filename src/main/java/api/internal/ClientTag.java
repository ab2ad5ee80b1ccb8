/*
 * Empty abstract type; FeatureKey's constructor accepts one but ignores it.
 */
package api.internal;

public abstract class ClientTag {
}
