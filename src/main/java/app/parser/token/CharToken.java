/*
 * Token that pairs its type with one character symbol and can check whether that symbol is a
 * dollar sign.
 */
package app.parser.token;

public final class CharToken extends BaseToken {

    public final char symbol;

    public CharToken(int type, char symbol) {
        super(type);
        this.symbol = symbol;
    }

    public char getSymbol() {
        return symbol;
    }

    public boolean isDollar() {
        return this.symbol == '$';
    }

}
