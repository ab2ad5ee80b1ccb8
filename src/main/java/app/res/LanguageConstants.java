/*
 * Declares two fixed integer constants, language_code and language_list, in a final class with no
 * other state.
 */
package app.res;

public final class LanguageConstants {
    public static final int language_code = 2130903042;
    public static final int language_list = 2130903043;
}
