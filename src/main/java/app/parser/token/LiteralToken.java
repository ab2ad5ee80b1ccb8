/*
 * Token holding a string value and its type, with an optional integer index; the two-argument
 * constructor marks it unindexed with index zero.
 */
package app.parser.token;

public final class LiteralToken extends BaseToken {

    public final String value;
    public final boolean indexed;
    public final int index;

    public LiteralToken(int type, String value) {
        super(type);
        this.value = value;
        this.indexed = false;
        this.index = 0;
    }

    /**
     * This constructor sets indexed to true even when index is zero, so callers should test
     * isIndexed rather than the index value.
     */
    public LiteralToken(int type, String value, int index) {
        super(type);
        this.indexed = true;
        this.index = index;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public boolean isIndexed() {
        return indexed;
    }

}
