/*
 * A mock of the home search bar used in the theme preview. It inflates its layout into itself, and
 * setTheme switches the QR icon and the URL text colour between night and day.
 */
package com.calnevia.browser.settings.theme;

import compat.ColorResolver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevia.browser.plus.R;

public class PreviewSearchBar  extends RelativeLayout{

	public View searchBarLayout;
	public ImageButton qrCodeButton;
	public TextView urlBar;

	public PreviewSearchBar(Context context) {
		this(context, null);
	}

	public PreviewSearchBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The layout is inflated into this view before the lookups, so the three fields are set once
	 * the constructor returns.
	 */
	public PreviewSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.preview_searchbar, this);
		searchBarLayout = findViewById(R.id.url_search_bar_layout);
		qrCodeButton = findViewById(R.id.qrcode);
		urlBar = findViewById(R.id.url_bar);
	}

	/**
	 * The background resource is the same in both modes. Only the QR icon and the URL text colour
	 * (white or black) differ.
	 */
	public void setTheme(boolean night) {
		if (night) {
			searchBarLayout.setBackgroundResource(R.drawable.bg_home_searchbar_shape_theme);
			qrCodeButton.setImageResource(R.mipmap.ic_qrcode_white);
			urlBar.setTextColor(ColorResolver.getColor(getContext(), R.color.white));
		}
		else {
			searchBarLayout.setBackgroundResource(R.drawable.bg_home_searchbar_shape_theme);
			qrCodeButton.setImageResource(R.mipmap.ic_qrcode_normal);
			urlBar.setTextColor(ColorResolver.getColor(getContext(), R.color.black));
		}
	}

}
