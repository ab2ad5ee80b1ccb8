/*
 * Creates row views for a cursor adapter by inflating layout resources, one layout for normal rows
 * and one for drop-down rows. The class is abstract, so subclasses supply the rest of the adapter.
 */
package ui.cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class InflatingCursorAdapter extends BaseCursorAdapter {
    public int layoutId;
    public int dropDownLayoutId;
    public LayoutInflater inflater;

    public InflatingCursorAdapter(Context context, int layoutId, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.layoutId = layoutId;
        // Drop-down rows use the main layout until dropDownLayoutId is reassigned, which is
        // possible because the field is public and not final.
        this.dropDownLayoutId = layoutId;
        inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the view is
        // returned unattached.
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor c, ViewGroup parent) {
        return inflater.inflate(dropDownLayoutId, parent, false);
    }
}
