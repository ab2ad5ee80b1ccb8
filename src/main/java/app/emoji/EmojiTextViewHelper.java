/*
 * Applies emoji support to one TextView in two ways: it adds or removes an EmojiInputFilter in the
 * view's filter array, and it wraps or unwraps the view's transformation method. EnabledHelperImpl
 * does the work, driven by its enabled flag, which starts true. EmojiSupportHelperImpl wraps an
 * EnabledHelperImpl and turns most calls into pass-throughs while EmojiCompat is not configured,
 * checking that on every call. The outer class only forwards to whichever implementation the
 * constructor picked.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper {

    public final EmojiHelperBase impl;

    public EmojiTextViewHelper(TextView textView,
                               boolean emojiPopulated) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // True selects the helper that always acts; false selects the one gated on EmojiCompat
        // being configured.
        if (emojiPopulated) {
            impl = new EnabledHelperImpl(textView);
        } else {
            impl = new EmojiSupportHelperImpl(textView);
        }
    }

    public void setEnabled(boolean enable) {
        impl.setEnabled(enable);
    }

    public boolean isEnabled() {
        return impl.isEnabled();
    }

    public InputFilter[] applyFilters(InputFilter[] filters) {
        return impl.applyFilters(filters);
    }

    public TransformationMethod wrapTransformationMethod(
            TransformationMethod transformationMethod) {
        return impl.wrapTransformationMethod(transformationMethod);
    }

    public void setEnabledAndUpdate(boolean enabled) {
        impl.setEnabledAndUpdate(enabled);
    }

    public abstract static class EmojiHelperBase {

        abstract public void setEnabled(boolean enabled);

        abstract public boolean isEnabled();

        abstract public InputFilter[] applyFilters(InputFilter[] filters);

        abstract public TransformationMethod wrapTransformationMethod(
                TransformationMethod transformationMethod);

        abstract public void setEnabledAndUpdate(boolean enabled);
    }

    public static class EnabledHelperImpl extends EmojiHelperBase {
        public final TextView textView;
        /**
         * One filter instance per helper; addEmojiInputFilter looks for it by identity, so it is
         * added at most once.
         */
        public final EmojiInputFilter inputFilter;
        public boolean enabled;
        public EnabledHelperImpl(TextView textView) {
            this.textView = textView;
            enabled = true;
            inputFilter = new EmojiInputFilter(textView);
        }

			@Override
        public void setEnabled(boolean enabled) {
            // False is ignored here, and the enabled field is never changed; only
            // setEnabledAndUpdate and setEnabledState alter it.
            if (enabled) {
                applyTransformationToTextView();
            }
        }

			@Override
        public boolean isEnabled() {
            return enabled;
        }

			@Override
        public InputFilter[] applyFilters(InputFilter[] filters) {
            // Removal drops every EmojiInputFilter in the array, including ones owned by other
            // helpers, while addition concerns only this helper's own instance.
            if (!enabled) {
                return removeEmojiFilters(filters);
            }
            return addEmojiInputFilter(filters);
        }

			@Override
        public TransformationMethod wrapTransformationMethod(
                TransformationMethod transformationMethod) {
            if (this.enabled) {
                return wrapTransformation(transformationMethod);
            } else {
                return unwrapTransformationMethod(transformationMethod);
            }
        }

			@Override
        public void setEnabledAndUpdate(boolean enabled)  {
            // The field is set first because both apply steps read it; the transformation is
            // updated before the filters.
            this.enabled = enabled;
            applyTransformationToTextView();
            applyFiltersToTextView();
        }

        /**
         * Stores the flag without touching the view, so the choice takes effect on a later
         * setEnabledAndUpdate or apply call.
         */
        public void setEnabledState(boolean enabled) {
            this.enabled = enabled;
        }

        public final InputFilter[] addEmojiInputFilter(final InputFilter[] filters) {
            final int length = filters.length;
            // If the filter is already present, the same array is returned; otherwise a copy one
            // longer is built, for example [A, B] becomes [A, B, emoji].
            for (int i = 0; i < length; i++) {
                if (filters[i] == inputFilter) {
                    return filters;
                }
            }

            final InputFilter[] newArray = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newArray, 0, length);
            newArray[length] = inputFilter;
            return newArray;
        }

        public final SparseArray<InputFilter> findEmojiFilters(final InputFilter[] filters) {
            // Keys are positions in the array, so removeEmojiFilters can skip those indices while
            // copying.
            final SparseArray<InputFilter> hits = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    hits.put(i, filter);
                }
            }
            return hits;
        }

        public final InputFilter[] removeEmojiFilters(final InputFilter[] filters) {
            final SparseArray<InputFilter> emojiInputFilters = findEmojiFilters(filters);
            if (emojiInputFilters.size() == 0) {
                return filters;
            }

            final int length = filters.length;
            // Example: [A, E1, B, E2] gives hits at 1 and 3, a new array of length 4 - 2 = 2, and
            // the result [A, B].
            final InputFilter[] newArray = new InputFilter[filters.length
                    - emojiInputFilters.size()];
            int newFilterIndex = 0;
            for (int i = 0; i < length; i++) {
                if (emojiInputFilters.indexOfKey(i) >= 0) {
                    continue;
                }
                newArray[newFilterIndex] = filters[i];
                newFilterIndex++;
            }
            return newArray;
        }

        public final TransformationMethod unwrapTransformationMethod(
                TransformationMethod transformationMethod) {
            // Removes a single layer of wrapping; a method that is not an
            // EmojiTransformationMethod, including null, comes back unchanged.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return ((EmojiTransformationMethod) transformationMethod).getDelegate();
            }
            return transformationMethod;
        }

        public final void applyFiltersToTextView() {
            InputFilter[] filters = textView.getFilters();
            filters = applyFilters(filters);

            // setFilters is called even when applyFilters returned the same array.
            textView.setFilters(filters);
        }

        public void applyTransformationToTextView() {
            TransformationMethod currentTransformationMethod = textView
                    .getTransformationMethod();
            currentTransformationMethod = wrapTransformationMethod(
                    currentTransformationMethod);

            textView.setTransformationMethod(currentTransformationMethod);
        }

        public final TransformationMethod wrapTransformation(
                TransformationMethod transformationMethod) {
            // Already wrapped methods are returned as is, so wrapping twice never nests.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return transformationMethod;
            }
            // Password transformations are left unwrapped, so masked text gets no emoji
            // processing; a null method is still wrapped.
            if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            return new EmojiTransformationMethod(transformationMethod);
        }
    }

    public static class EmojiSupportHelperImpl extends EmojiHelperBase {

        public final EnabledHelperImpl textViewHelper;

        public EmojiSupportHelperImpl(TextView textView) {
            textViewHelper = new EnabledHelperImpl(textView);
        }

			@Override
        public void setEnabled(boolean enabled) {
            if (shouldSkipEmoji()) {
                return;
            }
            textViewHelper.setEnabled(enabled);
        }

			@Override
        public boolean isEnabled() {
            return textViewHelper.isEnabled();
        }

			@Override
        public InputFilter[] applyFilters(InputFilter[] filters) {
            if (shouldSkipEmoji()) {
                return filters;
            }
            return textViewHelper.applyFilters(filters);
        }

			@Override
        public TransformationMethod wrapTransformationMethod(
                TransformationMethod transformationMethod) {
            if (shouldSkipEmoji()) {
                return transformationMethod;
            }
            return textViewHelper.wrapTransformationMethod(transformationMethod);
        }

			@Override
        public void setEnabledAndUpdate(boolean enabled) {
            // While EmojiCompat is unconfigured, the flag is still recorded, so a later call made
            // after configuration sees the chosen value.
            if (shouldSkipEmoji()) {
                textViewHelper.setEnabledState(enabled);
            } else {
                textViewHelper.setEnabledAndUpdate(enabled);
            }
        }

        /**
         * Evaluated on each call, so behaviour switches as soon as EmojiCompat becomes configured.
         */
        public final boolean shouldSkipEmoji() {
            return !EmojiCompat.isConfigured();
        }
    }


}
