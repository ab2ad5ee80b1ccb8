/*
 * Holds two fixed int constants; language_code gets its value in the static initializer rather
 * than inline.
 */
package app.dao;

public abstract class LanguageResources {
    public static final int language_code;
    public static final int language_list = 2130903043;

    static {
        language_code = 2130903042;
    }
}
