/*
 * Guards for arguments, state, nulls and indexes. When a check fails they throw
 * IllegalArgumentException, IllegalStateException, NullPointerException or
 * IndexOutOfBoundsException; otherwise they return normally, handing back the checked value where
 * the signature has one. Failure messages are built only on the failing path, through
 * Messages.format for templates or String.valueOf for plain objects.
 */
package app.util.base;

import java.util.Objects;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;
import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class Preconditions {

    /**
     * Start is tested first, then end, and if both lie within 0..size the remaining fault is end
     * before start. So start 5, end 3, size 10 yields the ordering message, while start 11, end
     * 12, size 10 reports the start index.
     */
    public static String badPositionIndexes(int start, int end, int size) {
        if (start < 0 || start > size) {
            return badPositionIndex(start, size, "start index");
        }
        if (end < 0 || end > size) {
            return badPositionIndex(end, size, "end index");
        }
        return Messages.format(
                "end index (%s) must not be less than start index (%s)", end, start);
    }

    /**
     * Uses "index" as the description; the accepted range is 0 through size - 1, and the same
     * index is returned so the call can be used inline.
     */
    public static int checkElementIndex(int index, int size) {
        checkElementIndex(index, size, "index");
        return index;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Primitive parameters keep a passing check free of boxing; the value is boxed only when the
     * template is formatted for the exception.
     */
    public static void checkArgument(boolean expression, @NullableDecl String errorMessageTemplate,
            long p1) {
        if (!expression) {
            throw new IllegalArgumentException(Messages.format(errorMessageTemplate, p1));
        }
    }

    /**
     * The template is formatted with both arguments only when reference is null; a non-null
     * reference is returned, so the call can wrap an assignment.
     */
    @NonNullDecl
    public static <T> T checkNotNull(@NonNullDecl T reference, @NullableDecl String errorMessageTemplate, @NullableDecl Object p2, @NullableDecl Object p3) {
        if (reference == null) {
            throw new NullPointerException(Messages.format(errorMessageTemplate, p2, p3));
        }
        return reference;
    }

    public static void checkArgument(boolean expression, @NullableDecl String errorMessageTemplate,
            long p1, long p2) {
        if (!expression) {
            throw new IllegalArgumentException(Messages.format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(boolean expression, @NullableDecl String errorMessageTemplate, int p1) {
        if (!expression) {
            throw new IllegalArgumentException(Messages.format(errorMessageTemplate, p1));
        }
    }

    /**
     * String.valueOf turns a null message into the text "null", so the exception is still thrown
     * with a message.
     */
    public static void checkArgument(boolean expression, @NullableDecl Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression, @NullableDecl String errorMessageTemplate,
            int p1, int p2) {
        if (!expression) {
            throw new IllegalArgumentException(Messages.format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(boolean expression, @NullableDecl String errorMessageTemplate,
            long p1, @NullableDecl Object p2) {
        if (!expression) {
            throw new IllegalArgumentException(Messages.format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(boolean expression, @NullableDecl String errorMessageTemplate,
            @NullableDecl Object p1) {
        if (!expression) {
            throw new IllegalArgumentException(Messages.format(errorMessageTemplate, p1));
        }
    }

    public static void checkArgument(boolean expression, @NullableDecl String errorMessageTemplate,
            @NullableDecl Object p1, @NullableDecl Object p2) {
        if (!expression) {
            throw new IllegalArgumentException(Messages.format(errorMessageTemplate, p1, p2));
        }
    }

    public static void checkArgument(boolean expression, @NullableDecl String errorMessageTemplate,
            @NullableDecl Object p1, @NullableDecl Object p2, @NullableDecl Object p3,
            @NullableDecl Object p4) {
        if (!expression) {
            throw new IllegalArgumentException(Messages.format(errorMessageTemplate, p1, p2, p3, p4));
        }
    }

    /**
     * The index sign is checked before the size, so a negative index is reported even when the
     * size is also bad. A negative size with a non-negative index throws IllegalArgumentException
     * instead of returning text. Otherwise the upper-bound message is chosen, as for index 4 with
     * size 4.
     */
    public static String badElementIndex(int index, int size, @NullableDecl String desc) {
        if (index < 0) {
            return Messages.format("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException(
                    "negative size: " + size);
        }
        return Messages.format(
                "%s (%s) must be less than size (%s)", desc, index, size);
    }

    /**
     * Same order of checks as badElementIndex, but the last message says the index must not be
     * greater than size, because a position may equal size.
     */
    public static String badPositionIndex(int index, int size, @NullableDecl String desc) {
        if (index < 0) {
            return Messages.format("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException(
                    "negative size: " + size);
        }
        return Messages.format(
                "%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    /**
     * Element indexes must satisfy 0 <= index < size, so index 3 fails for size 3 and every index
     * fails for size 0.
     */
    public static int checkElementIndex(int index, int size, @NullableDecl String desc) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(badElementIndex(index, size, desc));
        }
        return index;
    }

    /**
     * Delegates to Objects.requireNonNull, so the NullPointerException carries no message.
     */
    @NonNullDecl
    public static <T> T checkNotNull(@NonNullDecl T reference) {
        return Objects.requireNonNull(reference);
    }

    @NonNullDecl
    public static <T> T checkNotNull(@NonNullDecl T reference, @NullableDecl String desc, @NullableDecl Object p2) {
        if (reference == null) {
            throw new NullPointerException(Messages.format(desc, p2));
        }
        return reference;
    }

    @NonNullDecl
    public static <T> T checkNotNull(@NonNullDecl T reference, @NullableDecl Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * String.valueOf runs only on failure, so the message object's toString is called only then.
     */
    public static void checkState(boolean expression, @NullableDecl Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * Position indexes may equal size, so index 3 passes for size 3 and index 0 passes for size 0;
     * only values below zero or above size throw.
     */
    public static int checkPositionIndex(int index, int size, @NullableDecl String desc) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, desc));
        }
        return index;
    }

    public static int checkPositionIndex(int index, int size) {
        checkPositionIndex(index, size, "index");
        return index;
    }

    /**
     * Requires 0 <= start <= end <= size. Start 2 with end 2 passes as an empty range; start 3
     * with end 2 fails with the ordering message.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(badPositionIndexes(start, end, size));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * The int, long and Object template overloads work like the checkArgument ones but throw
     * IllegalStateException.
     */
    public static void checkState(boolean expression, @NullableDecl String errorMessageTemplate,
            long p1) {
        if (!expression) {
            throw new IllegalStateException(Messages.format(errorMessageTemplate, p1));
        }
    }

    public static void checkState(boolean expression, @NullableDecl String errorMessageTemplate,
            int p1) {
        if (!expression) {
            throw new IllegalStateException(Messages.format(errorMessageTemplate, p1));
        }
    }

    public static void checkState(boolean expression, @NullableDecl String errorMessageTemplate,
            @NullableDecl Object p1) {
        if (!expression) {
            throw new IllegalStateException(Messages.format(errorMessageTemplate, p1));
        }
    }
}
