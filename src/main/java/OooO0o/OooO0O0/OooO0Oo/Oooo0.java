/*
 * Represents a text node named "#text": its opening output writes the node's text through
 * Entities.OooO0o0, sometimes indented first, and its closing output writes nothing.
 */
package OooO0o.OooO0O0.OooO0Oo;

import java.io.IOException;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;

/**
 * A text node.
 */
public class Oooo0 extends OooOo00 {

    public Oooo0(String text) {
        OooOOO = text;
    }

    // True when the last character written so far is a space.
    public static boolean Oooooo0(StringBuilder sb) {
        return sb.length() != 0 && sb.charAt(sb.length() - 1) == ' ';
    }

    @Override
    public String OooOooO() {
        return "#text";
    }

    @Override
    public void Oooo0(Appendable accum, int depth, Document.OutputSettings out) {
    }

    // Writes the escaped text, indenting it first when the output settings ask for it.
    @Override
    public void Oooo00o(Appendable accum, int depth, Document.OutputSettings out) throws IOException {
        // Both branches need OooO() on and OooooOo() false; the first also needs index zero and a
        // parent Element whose o000OO().OooO00o() holds, the second needs OooO0oO() on and a
        // non-empty OoooOo0().
        if (out.OooO() && (OoooOOo() == 0 && OooOO0o instanceof Element && ((Element) OooOO0o).o000OO().OooO00o()
                && !OooooOo() || out.OooO0oO() && OoooOo0().size() > 0 && !OooooOo())) {
            OooOoo0(accum, depth, out);
        }
        // True only when OooO() is on and Oooo0OO() is an Element for which Element.o0000O00
        // returns false.
        boolean normaliseWhite = out.OooO() && Oooo0OO() instanceof Element && !Element.o0000O00(Oooo0OO());
        Entities.OooO0o0(accum, Ooooo0o(), out, false, normaliseWhite, false);
    }

    public String OooooOO() {
        return Ooooo0o();
    }

    public boolean OooooOo() {
        return OooO0o.OooO0O0.OooO0O0.OooO0O0_2.OooO0o0(Ooooo0o());
    }

    @Override
    public String toString() {
        return Oooo000();
    }

}
