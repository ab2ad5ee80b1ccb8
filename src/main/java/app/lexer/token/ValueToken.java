package app.lexer.token;

/**
 * Class for storing a {@link Token} which contains a {@link String}.
 * @see Token
 */
public final class ValueToken extends Token {
    
    /**
     * The stored {@link String}.
     */
    public final String text;
    
    /**
     * Whether a numeric value was supplied at construction.
     */
    public final boolean valueSet;
    
    /**
     * The stored numeric value, {@code 0} if none was supplied.
     */
    public final int value;
    
    /**
     * Constructs a new {@link ValueToken} without a numeric value.
     * @param kind The kind of this {@link ValueToken} instance.
     * @param text The {@link String} which this {@link ValueToken} instance will contain.
     */
    public ValueToken(final int kind, final String text) {
        super(kind);
        this.text = text;
        this.valueSet = false;
        // Final fields must be assigned in every constructor, and getValue returns this 0 as well,
        // so only valueSet tells this case apart from an explicit 0.
        this.value = 0;
    }

    /**
     * Constructs a new {@link ValueToken} carrying a numeric value.
     * @param kind The kind of this {@link ValueToken} instance.
     * @param text The {@link String} which this {@link ValueToken} instance will contain.
     * @param value The numeric value which this {@link ValueToken} instance will contain.
     */
    public ValueToken(int kind, String text, int value) {
        super(kind);
        // The flag is set even when value is 0, so callers must check isValueSet rather than
        // compare getValue with zero to learn whether a number was supplied.
        this.valueSet = true;
        this.value = value;
        this.text = text;
    }

    /**
     * Returns the {@link String} that this {@link ValueToken} instance contains.
     * @return the stored text.
     */
    public String getText() {
        return this.text;
    }

    /**
     * @return the stored numeric value.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * @return whether a numeric value was supplied.
     */
    public boolean isValueSet() {
        return this.valueSet;
    }
}
