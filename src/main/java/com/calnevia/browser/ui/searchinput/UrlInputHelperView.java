/*
 * Builds a horizontal row of five shortcut buttons from a layout and lets callers restyle them
 * together and give all five one click listener. The constructor inflates the layout, looks up the
 * buttons, then adjusts the last button's text, so the lookups must come before that call.
 */
package com.calnevia.browser.ui.searchinput;

import app.util.AppInfoUtils;
import com.calnevia.browser.plus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * URL 输入助手视图
 * 显示常用的输入快捷按钮
 */
public class UrlInputHelperView extends LinearLayout {

    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;
    /**
     * Fifth button; its text becomes .cn when the version check in updateDotCnVisibility returns
     * false.
     */
    public Button dotCnButton;

    public UrlInputHelperView(Context context) {
        this(context, null);
    }

    public UrlInputHelperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlInputHelperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_url_input_helper, this, true);
        
        // 初始化按钮
        firstButton = findViewById(R.id.url_input_helper_1);
        secondButton = findViewById(R.id.url_input_helper_2);
        thirdButton = findViewById(R.id.url_input_helper_3);
        fourthButton = findViewById(R.id.url_input_helper_4);
        dotCnButton = findViewById(R.id.url_input_helper_5);
        
        // 设置 .cn 按钮的文本
        updateDotCnVisibility();
    }

    /**
     * 条件不满足时将最后一个按钮的文本设为 .cn
     */
    public final void updateDotCnVisibility() {
        // Only the text changes, never visibility; when isGlobalVersion returns true, the layout's
        // own text is kept.
        if (!AppInfoUtils.isGlobalVersion(getContext())) {
            dotCnButton.setText(".cn");
        }
    }

    /**
     * 设置夜间模式
     */
    public void setNightMode(boolean isNightMode, int textColor) {
        if (isNightMode) {
            setBackgroundResource(R.color.content_bg_night);
        } else {
            setBackgroundResource(R.color.content_bg);
        }
        // The text color goes to each button, while the background is set on the row itself.
        for (Button button : new Button[]{firstButton, secondButton, thirdButton, fourthButton, dotCnButton}) {
            button.setTextColor(textColor);
        }
    }

    /**
     * 为所有按钮设置点击监听器
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is attached to each button instead of to this view, so it receives the
        // clicked button and can tell the buttons apart by comparing it with these fields.
        firstButton.setOnClickListener(listener);
        secondButton.setOnClickListener(listener);
        thirdButton.setOnClickListener(listener);
        fourthButton.setOnClickListener(listener);
        dotCnButton.setOnClickListener(listener);
    }
}
