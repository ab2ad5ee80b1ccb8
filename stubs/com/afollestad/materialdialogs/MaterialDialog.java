// Stand-in for material-dialogs 0.9.x (com.afollestad.materialdialogs.MaterialDialog): a Dialog whose views are built in code.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class MaterialDialog extends Dialog implements View.OnClickListener {

    protected final Builder builder;
    private final List<View> itemViews = new ArrayList<>();
    private final TreeSet<Integer> checkedIndices = new TreeSet<>();
    private int selectedIndex;
    private EditText input;
    private CheckBox checkBoxPrompt;

    protected MaterialDialog(Builder builder) {
        // Uses the platform Material dialog styles for dark or light, where the library applies
        // its own dark and light dialog styles.
        super(builder.context, builder.theme == Theme.DARK
                ? android.R.style.Theme_Material_Dialog_NoActionBar
                : android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setOnCancelListener(builder.cancelListener);
        selectedIndex = builder.selectedIndex;
        if (builder.selectedIndices != null) {
            for (Integer i : builder.selectedIndices) {
                if (i != null) checkedIndices.add(i);
            }
        }
        setContentView(buildViews());
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    private View buildViews() {
        Context context = getContext();
        boolean dark = builder.theme == Theme.DARK;
        // Title, content and default background colours are fixed values here, chosen only by the
        // theme, whereas the library resolves them from the theme's attributes.
        int titleColor = dark ? 0xFFFFFFFF : 0xDE000000;
        int contentColor = dark ? 0xB3FFFFFF : 0x8A000000;
        int pad = dp(24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, pad, 0, dp(8));
        root.setBackgroundColor(builder.backgroundColor != 0 ? builder.backgroundColor : (dark ? 0xFF424242 : 0xFFFFFFFF));

        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(titleColor);
            title.setGravity(builder.titleGravity.gravity() | Gravity.CENTER_VERTICAL);
            if (builder.iconRes != 0) {
                Drawable icon = context.getDrawable(builder.iconRes);
                if (icon != null) {
                    int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
                    int max = dp(48);
                    if (builder.limitIconToDefaultSize || w <= 0 || h <= 0) {
                        w = w <= 0 || w > max ? max : w;
                        h = h <= 0 || h > max ? max : h;
                    }
                    icon.setBounds(0, 0, w, h);
                    title.setCompoundDrawables(icon, null, null, null);
                    title.setCompoundDrawablePadding(dp(16));
                }
            }
            title.setPadding(pad, 0, pad, dp(16));
            root.addView(title, matchWrap());
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextSize(16);
            content.setTextColor(contentColor);
            content.setPadding(pad, 0, pad, dp(16));
            root.addView(content, matchWrap());
        }
        if (builder.items != null) {
            // Items are plain views in a LinearLayout inside a ScrollView, so every row exists at
            // once and none is recycled; the library lists items in a RecyclerView.
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < builder.items.size(); i++) {
                TextView item;
                // Each row is itself the RadioButton or CheckBox, and that view is what callbacks
                // receive as itemView; in the library a row holds a separate compound button
                // beside its title text.
                if (builder.listCallbackSingleChoice != null) {
                    item = new RadioButton(context);
                } else if (builder.listCallbackMultiChoice != null) {
                    item = new CheckBox(context);
                } else {
                    item = new TextView(context);
                }
                item.setText(builder.items.get(i));
                item.setTextSize(16);
                item.setTextColor(contentColor);
                item.setMinHeight(dp(48));
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setPadding(pad, 0, pad, 0);
                if (builder.itemIds != null && i < builder.itemIds.length) {
                    item.setId(builder.itemIds[i]);
                }
                item.setTag(i);
                item.setOnClickListener(v -> onItemClick(v, (Integer) v.getTag()));
                itemViews.add(item);
                list.addView(item, matchWrap());
            }
            refreshItemChecks();
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (builder.customView != null) {
            View custom = builder.customView;
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            if (builder.wrapCustomViewInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom);
                custom = scroll;
            }
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (builder.inputCallback != null) {
            input = new EditText(context);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            input.setTextColor(titleColor);
            input.setHintTextColor(contentColor);
            input.setSingleLine(true);
            LinearLayout.LayoutParams lp = matchWrap();
            lp.setMargins(pad, 0, pad, 0);
            root.addView(input, lp);
        }
        if (builder.checkBoxPrompt != null) {
            checkBoxPrompt = new CheckBox(context);
            checkBoxPrompt.setText(builder.checkBoxPrompt);
            checkBoxPrompt.setTextColor(contentColor);
            checkBoxPrompt.setChecked(builder.checkBoxPromptInitiallyChecked);
            checkBoxPrompt.setOnCheckedChangeListener(builder.checkBoxPromptListener);
            LinearLayout.LayoutParams lp = matchWrap();
            lp.setMargins(pad, 0, pad, 0);
            root.addView(checkBoxPrompt, lp);
        }
        if (builder.inputCallback != null && builder.positiveText == null) {
            builder.positiveText = context.getText(android.R.string.ok);
        }
        if (builder.positiveText != null || builder.negativeText != null || builder.neutralText != null) {
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            bar.setPadding(dp(8), dp(8), dp(8), 0);
            addButton(bar, builder.neutralText, DialogAction.NEUTRAL);
            View space = new View(context);
            bar.addView(space, new LinearLayout.LayoutParams(0, 0, 1f));
            addButton(bar, builder.negativeText, DialogAction.NEGATIVE);
            addButton(bar, builder.positiveText, DialogAction.POSITIVE);
            root.addView(bar, matchWrap());
        }
        return root;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addButton(LinearLayout bar, CharSequence text, DialogAction action) {
        if (text == null) return;
        // A borderless platform Button tagged with its action and coloured with a fixed teal; the
        // library uses its own button view and takes button colours from the theme's accent
        // colour.
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(builder.theme == Theme.DARK ? 0xFF80CBC4 : 0xFF00796B);
        button.setTag(action);
        button.setOnClickListener(this);
        if (action == DialogAction.POSITIVE && input != null && !builder.inputAllowEmpty) {
            button.setEnabled(input.length() > 0);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    button.setEnabled(s.length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        bar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void refreshItemChecks() {
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            if (v instanceof RadioButton) {
                ((RadioButton) v).setChecked(i == selectedIndex);
            } else if (v instanceof CheckBox) {
                ((CheckBox) v).setChecked(checkedIndices.contains(i));
            }
        }
    }

    private void onItemClick(View view, int index) {
        CharSequence text = builder.items.get(index);
        if (builder.listCallbackSingleChoice != null) {
            if (builder.positiveText == null) {
                if (builder.listCallbackSingleChoice.onSelection(this, view, index, text)) {
                    selectedIndex = index;
                }
                refreshItemChecks();
                if (builder.autoDismiss) dismiss();
            } else {
                selectedIndex = index;
                refreshItemChecks();
            }
        } else if (builder.listCallbackMultiChoice != null) {
            if (!checkedIndices.remove(index)) checkedIndices.add(index);
            refreshItemChecks();
        } else {
            if (builder.listCallback != null) {
                builder.listCallback.onSelection(this, view, index, text);
            }
            if (builder.autoDismiss) dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        DialogAction which = (DialogAction) v.getTag();
        if (which == DialogAction.POSITIVE) {
            if (builder.onPositiveCallback != null) builder.onPositiveCallback.onClick(this, which);
            if (builder.listCallbackSingleChoice != null && selectedIndex >= 0 && selectedIndex < itemViews.size()) {
                builder.listCallbackSingleChoice.onSelection(this, itemViews.get(selectedIndex), selectedIndex, builder.items.get(selectedIndex));
            }
            if (builder.listCallbackMultiChoice != null) {
                Integer[] indices = getSelectedIndices();
                CharSequence[] texts = new CharSequence[indices.length];
                for (int i = 0; i < indices.length; i++) texts[i] = builder.items.get(indices[i]);
                builder.listCallbackMultiChoice.onSelection(this, indices, texts);
            }
            if (builder.inputCallback != null && input != null) builder.inputCallback.onInput(this, input.getText());
        }
        if (builder.onAnyCallback != null) builder.onAnyCallback.onClick(this, which);
        if (builder.autoDismiss) dismiss();
    }

    public final EditText getInputEditText() {
        return input;
    }

    public boolean isPromptCheckBoxChecked() {
        return checkBoxPrompt != null && checkBoxPrompt.isChecked();
    }

    public Integer[] getSelectedIndices() {
        if (builder.listCallbackMultiChoice == null) return null;
        return checkedIndices.toArray(new Integer[0]);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        protected final Context context;
        Theme theme = Theme.LIGHT;
        CharSequence title;
        GravityEnum titleGravity = GravityEnum.START;
        int iconRes;
        boolean limitIconToDefaultSize;
        CharSequence content;
        List<CharSequence> items;
        int[] itemIds;
        ListCallback listCallback;
        ListCallbackSingleChoice listCallbackSingleChoice;
        int selectedIndex = -1;
        ListCallbackMultiChoice listCallbackMultiChoice;
        Integer[] selectedIndices;
        CharSequence positiveText;
        CharSequence negativeText;
        CharSequence neutralText;
        SingleButtonCallback onPositiveCallback;
        SingleButtonCallback onAnyCallback;
        View customView;
        boolean wrapCustomViewInScroll;
        CharSequence inputHint;
        CharSequence inputPrefill;
        InputCallback inputCallback;
        boolean inputAllowEmpty = true;
        CharSequence checkBoxPrompt;
        boolean checkBoxPromptInitiallyChecked;
        CompoundButton.OnCheckedChangeListener checkBoxPromptListener;
        int backgroundColor;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        boolean autoDismiss = true;
        DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder limitIconToDefaultSize() {
            this.limitIconToDefaultSize = true;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder items(Collection collection) {
            this.items = new ArrayList<>();
            for (Object o : collection) {
                items.add(o instanceof CharSequence ? (CharSequence) o : String.valueOf(o));
            }
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = new ArrayList<>();
            for (CharSequence item : items) {
                this.items.add(item);
            }
            return this;
        }

        public Builder itemsIds(int[] idsArray) {
            this.itemIds = idsArray;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallbackSingleChoice = callback;
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices;
            this.listCallbackMultiChoice = callback;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            this.positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            this.negativeText = context.getText(negativeRes);
            return this;
        }

        public Builder neutralText(int neutralRes) {
            this.neutralText = context.getText(neutralRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onAny(SingleButtonCallback callback) {
            this.onAnyCallback = callback;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputAllowEmpty = allowEmptyInput;
            return input(hint, prefill, callback);
        }

        public Builder checkBoxPromptRes(int prompt, boolean initiallyChecked, CompoundButton.OnCheckedChangeListener listener) {
            this.checkBoxPrompt = context.getText(prompt);
            this.checkBoxPromptInitiallyChecked = initiallyChecked;
            this.checkBoxPromptListener = listener;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            return backgroundColor(context.getColor(colorRes));
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
