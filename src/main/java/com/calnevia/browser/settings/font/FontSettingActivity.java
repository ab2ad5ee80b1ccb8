/*
 * Lets the user pick the web text zoom and the force-zoom flag, with a live preview of the chosen
 * size. onCreate reads the shared web settings, finds the views, loads the stored values into a
 * seek bar and a checkbox, binds listeners and then themes the screen. Dragging the bar maps its
 * position to a percentage through toZoomPercent and only updates the label and preview. Nothing
 * is written back until onPause, which stores the text size and force-zoom flag if they differ
 * from the stored ones.
 */
package com.calnevia.browser.settings.font;

import app.component.WebSettingsManager;
import app.container.AppContainer;
import app.util.StatusBarUtils;
import app.util.ViewTextColorUtils;

import androidx.core.widget.CompoundButtonCompat;
import compat.ColorResolver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.calnevia.browser.plus.R;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseActivity;

public class FontSettingActivity extends BaseActivity {

    /**
     * These two hold zoom percentages, not seek bar positions; loadSettings sets them to 50 and
     * 200, and toProgress/toZoomPercent convert between the two scales.
     */
    public int minProgress;
    public int maxProgress;

    private static final int DEFAULT_ZOOM = 50;
    /**
     * Percent added per seek bar notch; set to 5 in loadSettings and used as the divisor in
     * toProgress, so it must be set before any conversion.
     */
    public int progressStep;
    public IWebSettings webSettings;
    /**
     * Percentage currently shown in the label and preview; onPause compares it with the stored
     * text size and writes it back.
     */
    public int zoomPercent;
    /**
     * Holds only the night text color; applyTheme uses it just in its night branch.
     */
    public int textColor;

    /**
     * Static bridge called from the anonymous seek bar listener in bindListeners.
     */
    public static void refreshZoom(FontSettingActivity activity) {
        activity.updateZoomFromProgress();
    }

    /** 启动字体设置页面。 */
    public static void start(Context context, boolean nightMode) {
        Intent intent = new Intent(context, FontSettingActivity.class);
        // Read back by applyTheme under the same key, with false when absent.
        intent.putExtra("nightMode", nightMode);
        context.startActivity(intent);
    }

    public View rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView previewText;
    public AppCompatSeekBar seekBar;
    public TextView seekBarAmount;
    public RelativeLayout forceZoomLayout;
    public TextView forceZoomTitle;
    public TextView forceZoomDesc;
    public CheckBox checkBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_font_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        ColorResolver.getColor(appContext, R.color.default_text_color);
        int textNight = ColorResolver.getColor(appContext, R.color.default_text_color_night);
        textColor = textNight;
        // The order matters: every later step dereferences view fields, and loadSettings needs
        // webSettings from above.
        findViews();
        setupTitle();
        loadSettings();
        bindListeners();
        applyTheme();
    }

    public final void findViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        TextView scaleTitle = findViewById(R.id.scale_title);
        previewText = findViewById(R.id.preview);
        seekBar = findViewById(R.id.seekbar);
        seekBarAmount = findViewById(R.id.seekbar_amount);
        forceZoomLayout = findViewById(R.id.force_zoom_layout);
        forceZoomTitle = findViewById(R.id.force_zoom_title);
        forceZoomDesc = findViewById(R.id.force_zoom_desc);
        checkBox = findViewById(R.id.checkbox);
    }

    public final void setupTitle() {
        titleView.setText(R.string.setting_font_size);
        titleView.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * With 50..200 in steps of 5 the bar maximum is (200 - 50) / 5 = 30; a stored size of 100 puts
     * the thumb at (100 - 50) / 5 = 10.
     */
    public final void loadSettings() {
        minProgress = DEFAULT_ZOOM;
        maxProgress = 200;
        progressStep = 5;
        zoomPercent = webSettings.getTextSize();
        seekBar.setMax(toProgress(maxProgress));
        seekBar.setProgress(toProgress(zoomPercent));
        seekBarAmount.setText(zoomPercent + "%");
        checkBox.setChecked(webSettings.isForceZoom());
        updatePreviewSize();
    }

    public final void bindListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update zoomPercent; programmatic progress changes are ignored.
                if (fromUser) {
                    refreshZoom(FontSettingActivity.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Tapping the whole row flips the checkbox; the new state is stored only in onPause.
        forceZoomLayout.setOnClickListener(this::toggleCheckBox);
    }

    private void toggleCheckBox(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Inverse of toProgress: position 10 gives 50 + 10 * 5 = 100, position 30 gives 200.
     */
    public final int toZoomPercent(int progress) {
        return minProgress + progress * progressStep;
    }

    /**
     * Integer division truncates: a stored 103 gives position 10, which maps back to 100 once the
     * user moves the bar.
     */
    public final int toProgress(int zoomPercent) {
        return (zoomPercent - minProgress) / progressStep;
    }

    public final void updatePreviewSize() {
        // Preview base size is 13dp at 100%; 50% gives 6.5dp and 200% gives 26dp.
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, zoomPercent / 100f * 13f);
    }

    public final void updateZoomFromProgress() {
        // Derives the percentage from the bar position alone; it refreshes the label and preview
        // but does not touch storage.
        zoomPercent = toZoomPercent(seekBar.getProgress());
        seekBarAmount.setText(zoomPercent + "%");
        updatePreviewSize();
    }

    public final void applyTheme() {
        boolean nightMode = getIntent().getBooleanExtra("nightMode", false);
        titleView.setActivated(nightMode);
        if (nightMode) {
            StatusBarUtils.setStatusBarDark(this, true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            rootLayout.setBackgroundResource(R.color.content_bg_night);
            previewText.setBackgroundResource(R.color.black_3c4043);
            titleView.setTextColor(textColor);
            previewText.setTextColor(textColor);
            seekBarAmount.setTextColor(textColor);
            forceZoomTitle.setTextColor(textColor);
            forceZoomDesc.setTextColor(textColor);
            CompoundButtonCompat.setButtonTintList(checkBox, ColorResolver.getColorStateList(appContext, R.color.selector_color_checkbox_default_night));
        } else {
            CompoundButtonCompat.setButtonTintList(checkBox, ColorResolver.getColorStateList(appContext, R.color.selector_color_checkbox_default));
            // A missing, default or user-added theme gets the plain gray background and a light
            // status bar, and returns before any theme colors are applied.
            ThemeInfo currentThemeInfo = AppContainer.getInstance().getTheme().getCurrentTheme();
            if (currentThemeInfo == null|| currentThemeInfo.isDefault() || currentThemeInfo.getUserAdd()) {//无主题、默认主题或用户添加的主题
                rootLayout.setBackgroundResource(R.color.content_bg_gray);
                StatusBarUtils.setStatusBarDark(this, false);
                return;
            }
            StatusBarUtils.setStatusBarWithColor(this, false, currentThemeInfo.getStatusBarColor());
            toolbar.setBackgroundColor(currentThemeInfo.getToolbarColor());
            rootLayout.setBackground(currentThemeInfo.getThemeDrawable(appContext));
            int defaultTextColor = currentThemeInfo.getDefaultTextColor();
            // A zero text color means the theme sets none, so the layout keeps its own colors.
            if (defaultTextColor != 0) {
                ViewTextColorUtils.setTextColorRecursive(rootLayout, defaultTextColor);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each value is written only when it differs from the stored one, so leaving the screen
        // without changes stores nothing.
        if (zoomPercent != webSettings.getTextSize()) {
            webSettings.setTextSize(zoomPercent);
        }

        boolean checked = checkBox.isChecked();
        if (checked != webSettings.isForceZoom()) {
            webSettings.setForceZoom(checked);
        }
    }
}
