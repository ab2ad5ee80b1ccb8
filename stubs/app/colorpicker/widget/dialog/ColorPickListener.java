// Stand-in for the colour-picker library's dialog listener: told the chosen colour and the dismissal.
package app.colorpicker.widget.dialog;

public interface ColorPickListener {

    void onColorSelected(int dialogId, int color);

    void onDialogDismissed(int dialogId);
}
