/*
 * Query field for find-in-page that turns search keys and Back into calls on its FindToolbar,
 * which must be set through setFindToolbar before any key arrives.
 */
package com.vs.browser.ui.findinpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class FindQuery extends AppCompatEditText{
    public FindToolbar findToolbar;

    public FindQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_G:
                // Without Ctrl, G breaks out to default handling so a plain g is typed into the
                // field.
                if (!event.isCtrlPressed()) break;
                // Ctrl+G searches like Enter and F3
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_F3:
                // Passes true unless Shift is held, so Shift+Enter or Shift+F3 passes false.
                findToolbar.findInDirection(!event.isShiftPressed());
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is handled before the input method sees it; the first down press is tracked, and
        // the toolbar hides only on an up that was tracked and not canceled, so repeats and
        // canceled presses fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                getKeyDispatcherState().startTracking(event, this);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                getKeyDispatcherState().handleUpEvent(event);
                if (event.isTracking() && !event.isCanceled()) {
                    findToolbar.hide();
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setFindToolbar(FindToolbar findToolbar) {
        this.findToolbar = findToolbar;
    }
}
