// Stand-in for the colour-picker library's dialog: the colour is typed as #RRGGBB or #AARRGGBB.
package app.colorpicker.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

public class ColorPickDialog extends DialogFragment {

    private int color;
    private int titleRes;
    private int dialogId;
    private boolean showAlpha;
    private ColorPickListener listener;

    public static Builder newBuilder() {
        return new Builder();
    }

    public void setColorPickListener(ColorPickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setText(showAlpha ? String.format("#%08X", color) : String.format("#%06X", 0xFFFFFF & color));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        // Text that Color.parseColor rejects is dropped without telling the
                        // listener, after OK has already closed the dialog; the library's picker
                        // offers only valid colours.
                        int picked = Color.parseColor(input.getText().toString().trim());
                        if (listener != null) {
                            listener.onColorSelected(dialogId, picked);
                        }
                    } catch (IllegalArgumentException e) {
                        // not a colour: nothing is chosen
                    }
                });
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed(dialogId);
        }
    }

    public static class Builder {
        private final ColorPickDialog dialog = new ColorPickDialog();

        public Builder setColor(int color) {
            dialog.color = color;
            return this;
        }

        public Builder setDialogTitle(int titleRes) {
            dialog.titleRes = titleRes;
            return this;
        }

        public Builder setDialogContent(int content) {
            return this;
        }

        public Builder setColorSelectMode(boolean select) {
            return this;
        }

        public Builder setDialogId(int id) {
            dialog.dialogId = id;
            return this;
        }

        public Builder setShowAlphaSlider(boolean show) {
            dialog.showAlpha = show;
            return this;
        }

        public ColorPickDialog create() {
            return dialog;
        }
    }
}
