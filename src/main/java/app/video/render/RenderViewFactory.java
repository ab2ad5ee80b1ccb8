/*
 * Lets callers build a RenderView for a Context without naming its concrete class.
 */
package app.video.render;

import android.content.Context;

public abstract class RenderViewFactory {
    public abstract RenderView create(Context context);
}
