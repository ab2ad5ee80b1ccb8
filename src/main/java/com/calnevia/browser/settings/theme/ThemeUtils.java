/*
 * Declares an empty abstract class with no members.
 */
package com.calnevia.browser.settings.theme;

public abstract class ThemeUtils {
}
