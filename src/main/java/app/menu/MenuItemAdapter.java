/*
 * Supplies the rows of a list popup from a list of MenuItem objects, showing each item's icon and
 * title. Rows are recycled through a ViewHolder kept as the view's tag. Each newly inflated row
 * also carries a staggered fade-and-slide Animator under a separate tag key, which other code can
 * fetch and start.
 */
package app.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevia.commonview.popupmenu.ListPopupMenu;

import java.util.List;

import app.anim.Interpolators;
import app.res2.IdRes;
import app.res2.LayoutRes;

 public class MenuItemAdapter extends BaseAdapter {

    /**
     * A raw list: each element is cast to MenuItem when read, so an element of any other type
     * throws ClassCastException.
     */
    public final List items;
    public final ListPopupMenu menu;
    /**
     * Screen density, read once in the constructor and used to turn the slide distance into
     * pixels.
     */
    public final float density;
    public Context context;

    public MenuItemAdapter(Context context,ListPopupMenu menu, List items) {
        this.context = context;
        this.menu = menu;
        this.items = items;
        this.density = context.getResources().getDisplayMetrics().density;
    }



    @Override
    public MenuItem getItem(int position) {
        // A position outside the list gives null instead of throwing; getView uses this to skip
        // binding.
        if (position >= 0 && position < items.size()) {
            return (MenuItem) items.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < items.size()) {
            return ((MenuItem) items.get(position)).getItemId();
        }
        // -1 marks a position outside the list.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = getItem(position);
        if (item != null) {
            ViewHolder vh = null;
            // The animator is built only when a row is inflated, using that call's position, so a
            // recycled row keeps its first delay. For example, a row inflated at position 2 waits
            // 310 ms even when it is reused for position 5.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LayoutRes.item_list_popup_menu_layout, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
                // keep the enter animation with the view so the popup can start it later
                convertView.setTag(IdRes.menu_item_enter_anim_id, createEnterAnimator(convertView, position));
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            Drawable drawable = item.getIcon();
            vh.icon.setImageDrawable(drawable);
            // A null icon collapses the icon view so that it takes no space in the row.
            vh.icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
            vh.text.setText(item.getTitle());
        }
        // When the item is null, the incoming convertView is returned unchanged, and it may be
        // null.
        return convertView;
    }


    public static class ViewHolder {
        public ImageView icon;
        public TextView text;
        public View divider;

        public ViewHolder(View v) {
            this.icon = v.findViewById(IdRes.menu_item_icon);
            this.text = v.findViewById(IdRes.menu_item_text);
            this.divider = v.findViewById(IdRes.line);
        }
    }

    // fades the item in while sliding it down, staggered by its position
    public final Animator createEnterAnimator(View view, int pos) {
        // The row starts 10 dp above its resting place as a negative Y offset (-30 px at density
        // 3) and slides to 0.
        float targetLeft = density * -10;
        // The stagger is 150 ms for position 0 plus 80 ms per position, so position 3 waits 390
        // ms.
        int delay = 80 * pos + 150;
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
        ObjectAnimator left = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, targetLeft, 0);
        as.playTogether(alpha, left);
        as.setDuration(350);
        as.setStartDelay(delay);
        // Set on the AnimatorSet, so it applies to both child animators.
        as.setInterpolator(Interpolators.MENU_ENTER);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Forces the view invisible at start, whatever alpha it kept from earlier use.
                view.setAlpha(0);
            }
        });
        return as;

    }

}
