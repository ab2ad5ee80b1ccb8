/*
 * Holds a text label and an enabled flag, both set at construction.
 */
package app.video.format;

public class LabeledItem {
    public boolean enabled;
    public String text;

    public LabeledItem(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
