package com.calnevia.browser.ui.findinpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that handles events for a find on page toolbar.
 */
public class FindQuery extends AppCompatEditText {

    // The toolbar this query belongs to.
    public FindToolbar findToolbar;

    /**
     * Constructor for inflating via XML.
     * @param context The context used to create this.
     * @param attrs The attributes used to initialize this.
     */
    public FindQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Handle keypress events. Handle the enter key specifically to assign next/prev actions.
     * @param keyCode The key code.
     * @param event The key event.
     * @return Whether or not the event was handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter, F3 and Ctrl+G step through matches, and holding Shift with any of them steps
        // backward. Requires setFindToolbar to have been called.
        if (keyCode == KeyEvent.KEYCODE_ENTER
            || keyCode == KeyEvent.KEYCODE_F3
            || (keyCode == KeyEvent.KEYCODE_G && event.isCtrlPressed())) {
            findToolbar.findMatch(!event.isShiftPressed());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is caught before the input method consumes it. The first down press is claimed so
        // that the matching up event is tracked. Only a tracked, uncanceled release closes the
        // toolbar, and repeated downs fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                getKeyDispatcherState().startTracking(event, this);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                getKeyDispatcherState().handleUpEvent(event);
                if (event.isTracking() && !event.isCanceled()) {
                    findToolbar.close();
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Links the find toolbar to the query.
     * @param toolbar The toolbar to associate this with.
     */
    public void setFindToolbar(FindToolbar toolbar) {
        findToolbar = toolbar;
    }

}
