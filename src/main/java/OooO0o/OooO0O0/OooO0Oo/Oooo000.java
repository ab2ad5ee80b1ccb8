/*
 * Element subclass that reuses the parent constructor but gives both output methods, Oooo0 and
 * Oooo00o, empty bodies, so these calls append nothing to accum.
 */
package OooO0o.OooO0O0.OooO0Oo;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * An element that writes nothing to the output.
 */
public class Oooo000 extends Element {
    public Oooo000(OooO0o.OooO0O0.OooO0o0.OooOOO tag, String baseUri,
        OooO0o_2 attributes) {
        super(tag, baseUri, attributes);
    }

    @Override
    public void Oooo0(Appendable accum, int depth, Document.OutputSettings out) {
    }

    @Override
    public void Oooo00o(Appendable accum, int depth, Document.OutputSettings out) {

    }
}
