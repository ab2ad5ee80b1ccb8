/*
 * Turns emoji sequences typed into an EditText into EmojiCompat spans as the text changes. Once
 * EmojiCompat has loaded, onTextChanged processes only the newly inserted range. While it is still
 * loading, one lazily created callback is registered instead, and it later reprocesses the whole
 * text through reprocess. The enabled field and the expectInitializedEmojiCompat flag decide
 * whether any of this runs.
 */
package app.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    public final boolean useEmojiAsDefault;
    public int maxCount = Integer.MAX_VALUE;
    public int replaceStrategy = EmojiCompat.REPLACE_STRATEGY_DEFAULT;
    public boolean enabled;

    public EmojiCompat.InitCallback compatCallback;

    public EmojiTextWatcher(EditText editText, boolean expectInitializedEmojiCompat) {
        this.editText = editText;
        this.useEmojiAsDefault = expectInitializedEmojiCompat;
        this.enabled = true;
    }

    /**
     * Runs only when EmojiCompat has loaded and the view is non-null and attached to a window; the
     * callback's weak reference may already be cleared. The selection is read before processing
     * and written back afterwards.
     */
    public static void reprocess(final EditText toEmojify, final int emojiCompatState) {
        if (emojiCompatState == EmojiCompat.LOAD_STATE_SUCCEEDED &&
                toEmojify != null && toEmojify.isAttachedToWindow()) {
            final Editable editable = toEmojify.getEditableText();
            final int selectionStart = Selection.getSelectionStart(editable);
            final int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiCompat.get().process(editable);
            EmojiInputFilter.setSelectionSafe(editable, selectionStart, selectionEnd);
        }
    }

    /**
     * Created once and reused, so every registerInitCallback call passes the same object.
     */
    public final EmojiCompat.InitCallback getCompatCallback() {
        if (compatCallback == null) {
            compatCallback = new EditTextCallback(editText);
        }
        return compatCallback;
    }

    /**
     * Acts only on a real change. Any pending callback is unregistered, and enabling reprocesses
     * the full text, so input typed while disabled is converted if EmojiCompat has loaded.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            if (compatCallback != null) {
                EmojiCompat.get().unregisterInitCallback(compatCallback);
            }
            this.enabled = enabled;
            if (this.enabled) {
                reprocess(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count,
            final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start,
            final int before, final int after) {
        if (editText.isInEditMode()) {
            return;
        }
        if (shouldSkipProcessing()) {
            return;
        }
        // Skips pure deletions and shrinking replacements: replacing 3 characters with 1 gives
        // before 3 and after 1, so nothing runs, while replacing 1 with 2 processes start to
        // start+2.
        if (before > after) {
            return;
        }

        if (charSequence instanceof Spannable) {
            final int emojiCompatState = EmojiCompat.get().getLoadState();
            switch (emojiCompatState) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                EmojiCompat.get().process((Spannable) charSequence, start, start + after, maxCount, replaceStrategy);
                break;
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                EmojiCompat.get().registerInitCallback(getCompatCallback());
                break;
            case EmojiCompat.LOAD_STATE_FAILED:
            default:
                // do nothing
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    public final boolean shouldSkipProcessing() {
        // Skips when disabled, or when EmojiCompat was not expected to be initialized and is not
        // configured; with the flag true, only enabled matters.
        return !enabled || (!useEmojiAsDefault && !EmojiCompat.isConfigured());
    }

    public static class EditTextCallback extends EmojiCompat.InitCallback {
        /**
         * Weak, so a pending init callback does not keep the EditText alive.
         */
        public final Reference<EditText> editTextRef;

        public EditTextCallback(final EditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            reprocess(editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }

}
