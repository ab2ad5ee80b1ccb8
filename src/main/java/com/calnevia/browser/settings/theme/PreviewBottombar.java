/*
 * A small horizontal mock of the browser's bottom navigation bar, used to preview themes. It
 * inflates its layout into itself, binds the buttons to public fields, and setTheme swaps their
 * icons between a night set and a day set.
 */
package com.calnevia.browser.settings.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevia.browser.plus.R;

public class PreviewBottombar extends LinearLayout{

	public ImageButton backButton;
	public ImageButton forwardButton;
	public ImageButton menuButton;
	public ImageButton homeButton;
	public View multiTabsButton;
	public TextView multiTabsTitle;

	public PreviewBottombar(Context context) {
		this(context, null);
	}

	public PreviewBottombar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here. Inflation must happen before findViews, or every field
	 * would be null and setTheme would throw.
	 */
	public PreviewBottombar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.preview_bottombar, this);
		findViews();
	}

	/**
	 * The fields are public, so callers can reach the preview buttons directly after construction.
	 */
	public final void findViews() {
		backButton = findViewById(R.id.nav_backward);
		forwardButton = findViewById(R.id.nav_forward);
		menuButton = findViewById(R.id.nav_menu);
		homeButton = findViewById(R.id.nav_home);
		multiTabsButton = findViewById(R.id.nav_multitabs);
		multiTabsTitle = findViewById(R.id.nav_multitabs_title);
	}

	/**
	 * Night mode uses fixed white bitmaps. Day mode uses selector drawables, which change with the
	 * button's state.
	 */
	public void setTheme(boolean night) {
		if (night) {
			backButton.setImageResource(R.mipmap.navbar_back_white);
			forwardButton.setImageResource(R.mipmap.navbar_forward_white);
			menuButton.setImageResource(R.mipmap.navbar_menu_white);
			homeButton.setImageResource(R.mipmap.navbar_home_white);
			// The tab counter's icon is the title view's background, not an image, so the text can
			// sit on top of it.
			multiTabsTitle.setBackgroundResource(R.mipmap.nav_multitabs_white);
		}
		else {
			backButton.setImageResource(R.drawable.navbar_back_selector);
			forwardButton.setImageResource(R.drawable.navbar_forward_selector);
			menuButton.setImageResource(R.drawable.navbar_menu_selector);
			homeButton.setImageResource(R.drawable.navbar_home_selector);
			multiTabsTitle.setBackgroundResource(R.drawable.navbar_multitabs_selector);
		}
	}
}
