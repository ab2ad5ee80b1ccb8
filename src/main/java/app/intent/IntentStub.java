/*
 * Declares an empty abstract class in the intent package, with no members.
 */
package app.intent;

public abstract class IntentStub {
}
