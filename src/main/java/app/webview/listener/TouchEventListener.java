package app.webview.listener;

import android.view.MotionEvent;

/**
 * Sees a web view's touch events first; returning true consumes the event.
 */
public interface TouchEventListener {
    boolean onTouchEvent(MotionEvent event);
}
