/*
 * Declares an empty abstract type with no members.
 */
package app.capture;

public abstract class ScreenshotBase {
}
