/*
 * Runs text through EmojiCompat as it enters a TextView, but only after the emoji data has loaded.
 * While loading is pending, the filter registers a callback, created on first use. When
 * initialization finishes, that callback reprocesses the view's whole text and puts its selection
 * back. The callback holds the view and the filter only weakly. It acts only if this same filter
 * instance is still among the view's filters and the view is attached to a window.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;

    /**
     * Created on first use by getWatcher and then reused, so each registration made while loading
     * passes the same callback object.
     */
    public EmojiCompat.InitCallback watcher;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    public final EmojiCompat.InitCallback getWatcher() {
        if (watcher == null) {
            watcher = new WeakTextViewWatcher(textView, this);
        }
        return watcher;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        if (textView.isInEditMode()) {
            return source;
        }
        final int loadState = EmojiCompat.get().getLoadState();
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            // Text that is the view's own current text, inserted at position zero into an empty
            // destination, is returned as is without emoji processing.
            if (dend == 0 && dstart == 0 && dest.length() == 0 && source == textView.getText()) {
                return source;
            }
            if (source != null) {
                // Only the changed slice [start, end) is processed; for example, start 2 and end 5
                // on "abcdefg" processes "cde".
                if (!(start == 0 && end == source.length())) {
                    source = source.subSequence(start, end);
                }
                source = EmojiCompat.get()
                        .process(source, 0, source.length());
            }
            return source;
        }
        // Any other load state leaves the text untouched and registers nothing.
        if (loadState == EmojiCompat.LOAD_STATE_LOADING
                || loadState == EmojiCompat.LOAD_STATE_DEFAULT) {
            EmojiCompat.get().registerInitCallback(getWatcher());
        }
        return source;
    }

    /**
     * A negative index means that end of the selection is absent; for example, (3, -1) places a
     * cursor at 3 and (-1, -1) changes nothing.
     */
    public static void setSelectionSafe(Spannable text, int selStart, int selEnd) {
        if (selStart >= 0 && selEnd >= 0) {
            Selection.setSelection(text, selStart, selEnd);
        } else if (selStart >= 0) {
            Selection.setSelection(text, selStart);
        } else if (selEnd >= 0) {
            Selection.setSelection(text, selEnd);
        }
    }

    public static class WeakTextViewWatcher
            extends EmojiCompat.InitCallback {
        /**
         * Weak references keep a pending callback from holding the view and filter in memory, so
         * either may read as null later.
         */
        public final Reference textViewRef;
        public final Reference filterRef;

        public WeakTextViewWatcher(TextView textView, EmojiInputFilter inputFilter) {
            textViewRef = new WeakReference<>(textView);
            filterRef = new WeakReference<>(inputFilter);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            final TextView textView = (TextView) textViewRef.get();
            final InputFilter inputFilter = (InputFilter) filterRef.get();
            if (hasFilter(textView, inputFilter) && textView.isAttachedToWindow()) {
                final CharSequence original = textView.getText();
                CharSequence transformed = EmojiCompat.get()
                        .process(original);

                // An identical instance back from process is taken as unchanged, and setText is
                // skipped.
                if (original == transformed) {
                    return;
                }

                // The selection is read before setText and reapplied to the transformed text
                // afterwards, so the cursor position survives the replacement.
                final int selStart = Selection.getSelectionStart(transformed);
                final int selEnd = Selection.getSelectionEnd(transformed);

                textView.setText(transformed);

                if (transformed instanceof Spannable) {
                    setSelectionSafe((Spannable) transformed, selStart, selEnd);
                }
            }
        }

        /**
         * Matches by identity, not equals; returns false when either reference has been cleared or
         * the view has no filter array.
         */
        public final boolean hasFilter(TextView textView, InputFilter inputFilter) {
            if (inputFilter == null || textView == null) {
                return false;
            }
            InputFilter[] filters = textView.getFilters();
            if (filters == null) {
                return false;
            }
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] == inputFilter) {
                    return true;
                }
            }
            return false;
        }
    }
}
