/*
 * Factory whose create(Context) returns a new TextureRenderView on each call; the static
 * no-argument create only builds the factory itself.
 */
package app.video.render;

import android.content.Context;

import com.dueeeke.videoplayer.render.TextureRenderView;

public class TextureRenderViewFactory extends RenderViewFactory{
    public static TextureRenderViewFactory create(){
        return new TextureRenderViewFactory();
    }

    @Override
    public RenderView create(Context context) {
        return new TextureRenderView(context);
    }
}
