/*
 * Wraps a string so that keys compare and hash by their text rather than by identity.
 */
package app.model;

public class StringKey {
    public final String value;

    public StringKey(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null value equals only the same instance, because the value check fails for any other
        // object.
        return (obj instanceof StringKey) && value != null && value.equals(((StringKey) obj).value);
    }

    @Override
    public int hashCode() {
        // This matches equals: a null value falls back to the identity hash.
        return value != null ? value.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        // The concatenation makes a null value print as "null".
        return value + "";
    }
}
