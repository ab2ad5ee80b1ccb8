package app.lexer.token;

/**
 * Class for storing a {@link Token} which contains a {@code char}.
 * @see Token
 */
public final class CharToken extends Token {
    
    /**
     * The stored {@code char}.
     */
    public final char symbol;
    
    /**
     * Constructs a new {@link CharToken}.
     * @param kind The kind of this {@link CharToken} instance.
     * @param symbol The {@code char} which this {@link CharToken} instance will contain.
     */
    public CharToken(final int kind, final char symbol) {
        super(kind);
        this.symbol = symbol;
    }
    
    /**
     * Returns the {@code char} that this {@link CharToken} instance contains.
     * @return the stored symbol.
     */
    public char getSymbol() {
        return this.symbol;
    }

    /**
     * @return whether the stored symbol is {@code '$'}.
     */
    public boolean isDollar() {
        // This is an exact char comparison, so only the single character '$' matches, and the
        // result never changes because symbol is final.
        return this.symbol == '$';
    }
}
