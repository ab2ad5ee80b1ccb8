/*
 * Inflates an overlay with an underlined save button, shows it for a limited time, and hides it
 * once the button is tapped, after asking the helper to open the image. A Handler posts the
 * delayed hide, and showToast restarts that timer on each call.
 */
package app.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import app.res3.LayoutIds;
import app.res3.ResourceIds;

public class SaveToast implements OnClickListener {

	public View toastView = null;
	public TextView saveButton;
	public Handler handler;
	public Runnable hideRunnable;
	public ImageShareHelper helper;

	public SaveToast(final Activity activity, final ImageShareHelper shareHelper) {
		// The no-argument Handler binds to the looper of the calling thread, so the constructor
		// must run on a thread that has one.
		this.handler = new Handler();
		this.hideRunnable = new Runnable() {
			public void run() {
				SaveToast.this.toastView.setVisibility(View.GONE);
			}
		};
		this.helper = shareHelper;
		initView(activity);
	}

	public View getToastView() {
		return this.toastView;
	}

	public final void initView(final Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.toastView = layoutInflater.inflate(LayoutIds.scrawl_save_toast, null);

		saveButton = (TextView) toastView.findViewById(ResourceIds.save_btn);
		// underline the button text
		saveButton.setPaintFlags(saveButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		saveButton.setTextColor(0xFF408FFA);
		saveButton.setOnClickListener(this);

		// The view starts out visible, so it appears as soon as it is added, and no hide timer
		// runs until showToast is called.
		toastView.setVisibility(View.VISIBLE);
	}

	public void showToast() {
		toastView.setVisibility(View.VISIBLE);
		// Removing the pending hide restarts the countdown, so calls at 0 ms and 3000 ms hide the
		// view at 8000 ms, not at 5000 ms.
		this.handler.removeCallbacks(this.hideRunnable);
		this.handler.postDelayed(this.hideRunnable, 5000L);
	}

	public void onClick(final View v) {
		// Clicks from any other view are ignored.
		if (v == this.saveButton) {
			this.helper.openImage();
			this.toastView.setVisibility(View.GONE);
		}

	}
}
