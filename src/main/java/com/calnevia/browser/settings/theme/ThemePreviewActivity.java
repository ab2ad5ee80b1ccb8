/*
 * Shows a cropped image behind mock search and bottom bars so the user can choose light or dark
 * controls, then reports that choice to ThemeActivity. The image arrives as a URI string in the
 * "imagePath" extra. The checkbox, or the toggle button that flips it, sets lightMode and
 * re-themes both bars. Confirm returns imagePath and lightMode with RESULT_OK, while back finishes
 * without a result, which the caller ignores.
 */
package com.calnevia.browser.settings.theme;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.util.AssetUtils;

import com.calnevia.browser.plus.R;
import com.calnevia.commonview.base.BaseSwipeBackActivity;

public class ThemePreviewActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public TextView backButton;
    public View previewArea;
    public PreviewSearchBar searchBar;
    public PreviewBottombar bottomBar;
    public CheckBox nightCheckBox;
    public TextView toggleButton;
    public TextView confirmButton;

    /**
     * Starts false to match the dark controls set in onCreate; changed only by the checkbox
     * listener.
     */
    public boolean lightMode;
    /**
     * Kept as received and returned unchanged on confirm, even when null or empty; the caller
     * checks for emptiness.
     */
    public String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_preview_layout;
    }

    public final void findViews() {
        findViewById(R.id.toolbar);
        backButton = (TextView) findViewById(R.id.title);
        previewArea = findViewById(R.id.preview);
        searchBar = (PreviewSearchBar) findViewById(R.id.search_bar);
        bottomBar = (PreviewBottombar) findViewById(R.id.bottombar);
        nightCheckBox = (CheckBox) findViewById(R.id.checkbox);
        toggleButton = (TextView) findViewById(R.id.toggele_theme);
        confirmButton = (TextView) findViewById(R.id.confirm);
    }

    public final void bindListeners() {
        backButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        nightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                lightMode = isChecked;
                searchBar.setTheme(lightMode);
                bottomBar.setTheme(lightMode);
            }
        });
    }

    public final void loadImage() {
        imagePath = getIntent().getStringExtra("imagePath");
        if (!TextUtils.isEmpty(imagePath)) {
            // Parsed back into a Uri because ThemeActivity sends uri.toString().
            Drawable drawable = AssetUtils.loadDrawableFromUri(appContext, Uri.parse(imagePath));
            previewArea.setBackground(drawable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        bindListeners();
        loadImage();
        searchBar.setTheme(false);
        bottomBar.setTheme(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == toggleButton) {
            // Flipping the checkbox fires its listener, so lightMode and both bars stay in step
            // with the toggle.
            nightCheckBox.setChecked(!nightCheckBox.isChecked());
        } else if (v == confirmButton){
            Intent data = new Intent();
            data.putExtra("imagePath", imagePath);
            data.putExtra("lightMode", lightMode);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
