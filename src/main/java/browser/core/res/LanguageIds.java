/*
 * Holds two constant integer resource identifiers, one assigned in a static initializer.
 */
package browser.core.res;

public final class LanguageIds {
    public static final int language_code;
    public static final int language_list = 2130903043;

    static {
        language_code = 2130903042;
    }
}
