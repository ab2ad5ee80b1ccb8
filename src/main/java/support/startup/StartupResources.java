/*
 * Holds a single integer identifier constant named androidx_startup.
 */
package support.startup;

public final class StartupResources {
	public static final int androidx_startup = 2131820586;
}
