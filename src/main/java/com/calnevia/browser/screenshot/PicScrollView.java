/*
 * Gates both touch handling and interception on one flag. While the flag is set, it records each
 * press and move position into the ScreenshotHolder singleton before normal ScrollView scrolling
 * runs.
 */
package com.calnevia.browser.screenshot;

import app.capture.ScreenshotHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that ignores all touches until setScrollable(true); while scrollable it stores the
 * latest touch position in ScreenshotHolder.
 */
public class PicScrollView extends ScrollView {
	public boolean scrollable;

	public PicScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollable) {
			int action = ev.getAction();
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The touch x and y, in this view's coordinates and truncated to int, go into the
				// holder's width and height fields.
				ScreenshotHolder.getInstance().width = x;
				ScreenshotHolder.getInstance().height = y;
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				break;
			}
			return super.onTouchEvent(ev);
		} else {
			// Do not allow touch events.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.onInterceptTouchEvent(ev);

		} else {
			// Declining to intercept leaves touches to the children.
			return false;
		}
	}

	public void setScrollable(boolean enable) {
		scrollable = enable;
	}
}
