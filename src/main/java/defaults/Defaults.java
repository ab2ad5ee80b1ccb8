/*
 * Holds one shared DefaultsProvider, a DefaultsProviderImpl created when the class loads.
 */
package defaults;

import providers.DefaultsProviderImpl;

public abstract class Defaults {
    public static final DefaultsProvider DEFAULT = new DefaultsProviderImpl();
}
