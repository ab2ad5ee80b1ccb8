/*
 * Looks up strings by name in the resource package that owns a known common string, so names
 * resolve there and not in the caller's package.
 */
package connection;

import android.content.Context;
import android.content.res.Resources;

import gms.res.CommonStrings;

public class StringResources {
    public final Resources resources;
    public final String resourcePackageName;

    public StringResources(Context context) {
        Preconditions.checkNotNull(context);
        Resources contextResources = context.getResources();
        this.resources = contextResources;
        this.resourcePackageName = contextResources.getResourcePackageName(CommonStrings.common_google_play_services_unknown_issue);
    }

    public String getStringByName(String str) {
        String packageName = this.resourcePackageName;
        int identifier = this.resources.getIdentifier(str, "string", packageName);
        // getIdentifier returns 0 when no string has that name, so null is returned instead of
        // letting getString throw.
        if (identifier == 0) {
            return null;
        }
        return this.resources.getString(identifier);
    }
}
