/*
 * Shows a two-step guide for making the app the default browser, with each step numbered and
 * naming the quoted settings label or app name. After the first layout pass, the content is
 * stretched to at least the width DisplayUtils.getScreenWidth returns, and the Done button closes
 * the screen.
 */
package com.vs.browser.settings.defaultbrowser;

import app.browser.common.utils.DisplayUtils;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vs.commonview.base.BaseActivity;

public class DefaultBrowserActivity extends BaseActivity{

    public LinearLayout contentLayout;
    public TextView stepTwoText;
    public TextView stepOneText;
    public Button doneButton;
    /**
     * Kept in a field so the lambda can pass itself to removeOnGlobalLayoutListener.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_default_browser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init view
        contentLayout = findViewById(R.id.layout_content);
        stepTwoText = findViewById(R.id.text_step_two);
        stepOneText = findViewById(R.id.text_step_one);
        doneButton = findViewById(R.id.btn_done);

        StringBuilder stringBuilder = new StringBuilder();
        // Produces text shaped like 1.<step one text> "<settings label>", with the label wrapped
        // in double quotes.
        stringBuilder.append("1.").append(getString(R.string.defaultbrowser_step_one)).append(" \"").append(getString(R.string.app_settings)).append('"');
        stepOneText.setText(stringBuilder.toString());

        // Empties the builder so step two reuses it instead of appending to step one.
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("2.").append(getString(R.string.defaultbrowser_step_two)).append(" \"").append(getString(R.string.app_name)).append('"');
        stepTwoText.setText(stringBuilder.toString());

        // Runs once after the first layout pass, then unregisters itself
        layoutListener = () -> {
            // Unregisters before resizing, so the layout pass that setMinimumWidth triggers does
            // not run this again.
            contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            int desiredWidth = DisplayUtils.getScreenWidth(appContext);
            contentLayout.setMinimumWidth(desiredWidth);
        };
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        doneButton.setOnClickListener(v -> finish());
    }

}
