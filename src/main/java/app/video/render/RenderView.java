/*
 * Contract for a view that draws video: expose its View, attach a player, accept size, rotation
 * and scale settings, then release.
 */
package app.video.render;

import android.view.View;

import com.dueeeke.videoplayer.player.AbstractPlayer;

public interface RenderView {
    View getView();

    void attachPlayer(AbstractPlayer mediaPlayer);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    void setScaleType(int scaleType);

    void release();
}
