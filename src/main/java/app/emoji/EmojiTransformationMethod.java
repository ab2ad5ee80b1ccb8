/*
 * Wraps an optional delegate TransformationMethod and runs its output through EmojiCompat for
 * display once emoji data has loaded; focus changes only pass through to the delegate.
 */
package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public class EmojiTransformationMethod implements TransformationMethod {

    public final TransformationMethod delegate;

    public EmojiTransformationMethod(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    public TransformationMethod getDelegate() {
        return delegate;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // In the layout editor, the source is returned before the delegate is consulted.
        if (view.isInEditMode()) return source;
        if (delegate != null) {
            source = delegate.getTransformation(source, view);
        }
        // The delegate runs first; a null result, or any load state other than succeeded, is
        // returned without emoji processing.
        if (source != null && EmojiCompat.get().getLoadState()
                == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            CharSequence processed = EmojiCompat.get()
                    .process(source);
            return processed;
        }
        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText,
                               boolean focused, int direction, Rect previouslyFocusedRect) {
        if (delegate != null) {
            delegate.onFocusChanged(view, sourceText, focused, direction,
                    previouslyFocusedRect);
        }
    }
}
