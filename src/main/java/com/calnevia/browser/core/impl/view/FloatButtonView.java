/*
 * Builds a vertical strip of two round text buttons, one for a page's images and one for its
 * videos, and redraws both through updateButtons after every state change. Each activated flag
 * picks its button's background, and the image count is appended to the image label while it is
 * above zero. Clicks go to a single listener if one is set.
 */
package com.calnevia.browser.core.impl.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevia.browser.plus.R;

import app.util.DensityUtils;

/**
 * The floating buttons over a web page: one for the images and one for the videos found on it.
 * An activated button is shown in colour, an inactive one in grey.
 */
public class FloatButtonView extends LinearLayout {
    public final TextView imageButton;
    public final TextView videoButton;
    public boolean imageButtonActivated;
    public boolean videoButtonActivated;
    /**
     * Shown only while above zero; cleared when the image button is deactivated.
     */
    public int imageCount;
    public OnFloatButtonClickListener listener;

    public interface OnFloatButtonClickListener {
        void onImageButtonClick();

        void onVideoButtonClick();
    }

    public FloatButtonView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        imageButton = createButton(context);
        videoButton = createButton(context);
        addView(imageButton);
        addView(videoButton);
        // The listener is read at click time, so it can be set or replaced after construction.
        imageButton.setOnClickListener(v -> {
            if (listener != null) listener.onImageButtonClick();
        });
        videoButton.setOnClickListener(v -> {
            if (listener != null) listener.onVideoButtonClick();
        });
        // Both flags start false, so the buttons first appear inactive with plain labels.
        updateButtons();
    }

    public final TextView createButton(Context context) {
        TextView button = new TextView(context);
        // A 48dp square with an 8dp gap above each button, converted to pixels for the screen's
        // density.
        int size = DensityUtils.dp2px(context, 48);
        LayoutParams lp = new LayoutParams(size, size);
        lp.topMargin = DensityUtils.dp2px(context, 8);
        button.setLayoutParams(lp);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        // TextView.setTextSize with one argument takes sp units.
        button.setTextSize(11);
        return button;
    }

    public final void updateButtons() {
        String images = getContext().getString(R.string.web_float_images);
        // With imageCount 5 the label is the images text, a newline and 5; with 0 or less it is
        // the text alone.
        imageButton.setText(imageCount > 0 ? images + "\n" + imageCount : images);
        videoButton.setText(R.string.web_float_video);
        // Each call builds new drawables rather than changing the old ones.
        imageButton.setBackground(circle(imageButtonActivated ? 0xFF1E88E5 : 0xFF9E9E9E));
        videoButton.setBackground(circle(videoButtonActivated ? 0xFFE53935 : 0xFF9E9E9E));
    }

    /**
     * An oval filled with one ARGB colour; on the square buttons it draws as a circle.
     */
    public static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public void setFloatButtonClickListener(OnFloatButtonClickListener listener) {
        this.listener = listener;
    }

    public boolean isImageButtonActivated() {
        return imageButtonActivated;
    }

    public void setImageButtonActivated(boolean activated) {
        imageButtonActivated = activated;
        // Deactivating also drops the count, so the label loses its number.
        if (!activated) imageCount = 0;
        updateButtons();
    }

    public boolean isVideoButtonActivated() {
        return videoButtonActivated;
    }

    public void setVideoButtonActivated(boolean activated) {
        videoButtonActivated = activated;
        updateButtons();
    }

    public void setImageCount(int count) {
        imageCount = count;
        updateButtons();
    }
}
