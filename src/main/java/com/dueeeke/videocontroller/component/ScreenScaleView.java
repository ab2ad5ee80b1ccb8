/*
 * A player control component that inflates its own layout and switches its visibility from player
 * callbacks. It is shown when onPlayerStateChanged reports 11 while the wrapper says full screen
 * and unlocked, or whenever the lock is released. It is hidden for any other player state, for the
 * play states listed, and while locked. attach must supply the wrapper before state 11 arrives,
 * because that path dereferences it.
 */
package com.dueeeke.videocontroller.component;

import app.player.controller.ControlWrapper;
import app.player.controller.IControlComponent;
import app.crop.res.LayoutIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * 视频比例调节
 */
public class ScreenScaleView extends FrameLayout implements IControlComponent, View.OnClickListener {

    public ControlWrapper controlWrapper;

    public ScreenScaleView(Context context) {
        this(context, null, 0);
    }

    public ScreenScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this frame as the parent, so the layout's views become its children.
        LayoutInflater.from(context).inflate(LayoutIds.dkplayer_layout_scale_view, this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Play states not listed leave the visibility as it was.
        switch (playState) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 5:
            case 8:
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        // do nothing
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 监听锁定状态改变
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {
        setVisibility(isLocked ? GONE : VISIBLE);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        if (playerState == 11) {
            // only shown in full screen while not locked
            if (!controlWrapper.isFullScreen() || controlWrapper.isLocked()) return;
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
