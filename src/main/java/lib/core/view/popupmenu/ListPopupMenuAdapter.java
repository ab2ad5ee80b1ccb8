/*
 * Adapter that shows a ListPopupMenu's items as rows. getView reuses the TextView that the list
 * passes back, or builds one whose height is popupMenu.menuHeight and whose side padding comes
 * from list_popup_menu_padding. It then sets the item's title, enabled state and theme colour.
 * When animations are on, it stores an alpha animator on the row as a view tag. Row ids and
 * enabled states come straight from each MenuItem.
 */
package lib.core.view.popupmenu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnevia.browser.plus.R;
import com.calnevia.commonview.popupmenu.ListPopupMenu;

import java.util.List;

/**
 * One row per visible menu item: its title, coloured for the menu's theme, with a fade-in that
 * ListPopupMenu plays when the list first shows.
 */
public class ListPopupMenuAdapter extends BaseAdapter {

    public final Context context;
    public final ListPopupMenu popupMenu;
    public final List<MenuItem> items;

    public ListPopupMenuAdapter(Context context, ListPopupMenu popupMenu, List<MenuItem> items) {
        this.context = context;
        this.popupMenu = popupMenu;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the MenuItem's own id, so a click handler can match it against menu ids.
        return items.get(position).getItemId();
    }

    @Override
    public boolean isEnabled(int position) {
        // A disabled item's row also cannot be clicked in the list, not only drawn as disabled.
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list passes back only rows this adapter built, so the cast to TextView holds.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, popupMenu.menuHeight));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.list_popup_menu_padding);
            textView.setPadding(padding, 0, padding, 0);
        }
        MenuItem item = items.get(position);
        textView.setText(item.getTitle());
        textView.setEnabled(item.isEnabled());
        // The DARK theme uses default_text_color_night; every other theme uses default_text_color.
        textView.setTextColor(ContextCompat.getColor(context, popupMenu.theme == ListPopupMenu.Theme.DARK
                ? R.color.default_text_color_night : R.color.default_text_color));
        if (popupMenu.animEnabled) {
            // The animator goes from alpha 0 to 1 and is stored under menu_item_enter_anim_id, for
            // the popup to find and start.
            textView.setTag(R.id.menu_item_enter_anim_id, ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f));
        }
        return textView;
    }
}
