/*
 * Base activity that wires a swipe-back gesture into each subclass through SwipeBackHelper.
 * onCreate builds the helper, initialises it with isSwipeBackAllowed() and applies
 * isGestureEnabled(); onPostCreate then attaches it, and finish() releases it. Subclasses override
 * the two hooks to change this behaviour. getSwipeBackLayout() and anything that uses it depend on
 * onCreate having created the helper.
 */
package com.calnevia.commonview.swipeback;

import app.activity.SwipeBackHelper;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {

    public SwipeBackHelper swipeBackHelper;
    public Activity activity;

    @Override
    public void finish() {
        super.finish();
        // The release runs after super.finish() has started the activity's exit.
        swipeBackHelper.releaseSwipeBack();
    }

    public boolean isSwipeBackAllowed() {
        return true;
    }

    public boolean isGestureEnabled() {
        return true;
    }

    public void setGestureEnabled(boolean isGestureEnabled) {
        getSwipeBackLayout().setEnableGesture(isGestureEnabled);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.initSwipeBack(isSwipeBackAllowed());
        setGestureEnabled(isGestureEnabled());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Once the enter animation is done, and the gesture is on with no drag in progress, the
        // activity is made opaque and the layout is marked as no longer translucent.
        if (getSwipeBackLayout().gestureEnabled && !getSwipeBackLayout().dragging) {
            SwipeBackUtils.convertActivityFromTranslucent(activity);
            getSwipeBackLayout().translucent = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching happens in onPostCreate, after the subclass's onCreate has set its content.
        swipeBackHelper.attachSwipeBack();
    }
}
