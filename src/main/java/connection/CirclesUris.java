/*
 * Two URIs built once at class load: a base web address and its circles/find child.
 */
package connection;

import android.net.Uri;

public abstract class CirclesUris {
    public static final Uri baseUri;
    public static final Uri circlesFindUri;

    static {
        baseUri = Uri.parse("https://plus.google.com/");
        circlesFindUri = baseUri.buildUpon().appendPath("circles").appendPath("find").build();
    }
}
