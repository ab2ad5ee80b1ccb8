// Stand-in for DKPlayer's AbstractPlayer (com.dueeeke.videoplayer.player): the media player a render view draws into.
package com.dueeeke.videoplayer.player;

import android.view.Surface;

public abstract class AbstractPlayer {

    public abstract void setSurface(Surface surface);
}
