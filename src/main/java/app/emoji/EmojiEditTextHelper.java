/*
 * Attaches emoji processing to an EditText. Constructing the helper immediately adds an
 * EmojiTextWatcher and sets the editable factory, and the owning view routes its key listener and
 * input connection through the wrap methods. Public calls go to a single DefaultHelper, which
 * keeps the watcher and the EditText it was built for. Both wrap methods return inputs that are
 * already wrapped unchanged, so calling them repeatedly does not stack wrappers.
 */
package app.emoji;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.core.util.Preconditions;

public final class EmojiEditTextHelper {

    @SuppressWarnings("unused")
    public int maxEmojiCount = Integer.MAX_VALUE;
    @SuppressWarnings("unused")
    public int emojiCount = 0;
    public final HelperBase mHelper;

    public EmojiEditTextHelper(final EditText editText,
                               final boolean expectInitializedEmojiCompat) {
        Preconditions.checkNotNull(editText, "editText cannot be null");
        mHelper = new DefaultHelper(editText, expectInitializedEmojiCompat);
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return mHelper.wrapKeyListener(keyListener);
    }


    public InputConnection createInputConnection(InputConnection inputConnection,
                                                 EditorInfo outAttrs) {
        // A null connection is returned as null before it reaches the helper, so DefaultHelper
        // never wraps null.
        if(inputConnection == null) {
            return null;
        }
        return mHelper.createInputConnection(inputConnection, outAttrs);
    }

    /**
     * Turning processing on makes the watcher reprocess the whole current text, as done in
     * EmojiTextWatcher.setEnabled.
     */
    public void setEnabled(boolean enabled) {
        mHelper.setEnabled(enabled);
    }

    /////////////////////////helper
    public abstract static class HelperBase {
        public abstract KeyListener wrapKeyListener(KeyListener original);

        public abstract InputConnection createInputConnection(InputConnection original,
                EditorInfo outAttrs);

        public abstract void setEnabled(boolean enabled);
    }


    public static class DefaultHelper extends HelperBase {
        public final EditText editText;
        public final EmojiTextWatcher textWatcher;
        public DefaultHelper(final EditText editText, final boolean expectInitializedEmojiCompat) {
            this.editText = editText;
            textWatcher = new EmojiTextWatcher(editText, expectInitializedEmojiCompat);
            editText.addTextChangedListener(textWatcher);
            editText.setEditableFactory(EditableFactory.getInstance());
        }

        @Override
        public KeyListener wrapKeyListener(final KeyListener keyListener) {
            // Order matters: an existing wrapper and null return as they are, and number-only key
            // listeners stay unwrapped. Only the remaining listeners get a new KeyListenerWrapper.
            if (keyListener instanceof KeyListenerWrapper) {
                return keyListener;
            } else if (keyListener == null) {
                return null;
            } else if(keyListener instanceof NumberKeyListener) {
                return keyListener;
            }
            return new KeyListenerWrapper(keyListener);
        }

        @Override
        public InputConnection createInputConnection(final InputConnection inputConnection,
                final EditorInfo outAttrs) {
            if (inputConnection instanceof InputConnectionWrapper) {
                return inputConnection;
            }
            // The wrapper is bound to this helper's EditText, not to whichever view asked for the
            // connection.
            return new InputConnectionWrapper(editText, inputConnection, outAttrs);
        }

        @Override
        public void setEnabled(boolean enabled) {
            textWatcher.setEnabled(enabled);
        }
    }
}
