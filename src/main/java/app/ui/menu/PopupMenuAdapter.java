/*
 * Shows popup menu entries in a RecyclerView, each as a TextView with its icon drawn above the
 * title. The owner passes the item list once and then calls updateState with the current browser
 * flags, which rebinds every row. bindItem uses those flags to pick day or night icons and text
 * colours, and sets each row's enabled and selected states by item id. A click reads the item id
 * stored in the row's tag and forwards it to the registered PopupItemClickListener.
 */
package app.ui.menu;

import compat.ColorResolver;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

import com.calnevia.browser.plus.R;

import java.util.ArrayList;

public class PopupMenuAdapter extends RecyclerView.Adapter {

  public final Context context;
  public final ArrayList<PopupMenuItem> items;
  public final int iconSize;
  public final int iconPadding;
  public final ColorStateList textColor;
  public final ColorStateList nightTextColor;
  public PopupItemClickListener listener;

  public boolean nightMode;
  public boolean desktopDisabled;
  public boolean desktopSite;
  public boolean incognitoMode;
  public boolean fullScreenMode;
  public boolean noPictureMode;

  /**
   * One listener instance is attached to every inflated row in onCreateViewHolder, so rows are
   * told apart only by their tag.
   */
  public final View.OnClickListener itemClickListener = view -> onItemClicked(view);

  public PopupMenuAdapter(Context context, ArrayList<PopupMenuItem> items) {
    this.context = context;
    this.items = items;
    // Icon size and padding are converted from dp once here, and bindItem reuses them for every
    // row.
    iconSize = DensityUtils.dpToPx(context, 30.0F);
    iconPadding = DensityUtils.dpToPx(context, 8.0F);
    textColor = ColorResolver.getColorStateList(context, R.color.selector_color_menu);
    nightTextColor = ColorResolver.getColorStateList(context, R.color.selector_color_menu_night);
  }

  private void onItemClicked(View view) {
    // The tag holds the item id set in bindItem. With no listener registered, the click is
    // ignored.
    int id = (Integer) view.getTag();
    if (listener != null) {
      listener.onItemClick(id);
    }
  }

  /**
   * Stores all six flags together, then calls notifyDataSetChanged so every visible row is rebound
   * with the new states. The parameter order differs from the field order, so callers must follow
   * this signature.
   */
  public void updateState(boolean desktopDisabled, boolean nightMode, boolean noPictureMode,
                          boolean desktopSite, boolean incognitoMode, boolean fullScreenMode) {
    this.desktopDisabled = desktopDisabled;
    this.nightMode = nightMode;
    this.noPictureMode = noPictureMode;
    this.desktopSite = desktopSite;
    this.incognitoMode = incognitoMode;
    this.fullScreenMode = fullScreenMode;
    notifyDataSetChanged();
  }

  public void bindItem(MenuViewHolder holder, int position) {
    PopupMenuItem item = items.get(position);
    // setCompoundDrawables draws with the drawable's current bounds, so they are set here to
    // iconSize by iconSize.
    Drawable icon = ColorResolver.getDrawable(context,
        nightMode ? item.nightIconRes : item.iconRes);
    icon.setBounds(0, 0, iconSize, iconSize);

    holder.titleView.setTextColor(nightMode ? nightTextColor : textColor);
    holder.titleView.setText(item.title);
    // The icon goes in the top slot, so it sits above the title.
    holder.titleView.setCompoundDrawables(null, icon, null, null);
    holder.titleView.setCompoundDrawablePadding(iconPadding);
    holder.titleView.setTag(item.id);

    // Each branch sets both enabled and selected, because a recycled view keeps whatever states
    // its previous item left.
    int id = item.id;
    if (id == R.id.popupmenu_nightmode) {
      holder.titleView.setEnabled(true);
      holder.titleView.setSelected(nightMode);
    } else if (id == R.id.popupmenu_add_bookmark
        || id == R.id.popupmenu_page_find
        || id == R.id.popupmenu_save_webpage
        || id == R.id.popupmenu_share
        || id == R.id.popupmenu_refresh
        || id == R.id.popupmenu_translate) {
      // These page actions are disabled while desktopDisabled is true, but they always show as
      // selected.
      holder.titleView.setEnabled(!desktopDisabled);
      holder.titleView.setSelected(true);
    } else if (id == R.id.popupmenu_no_picture) {
      holder.titleView.setEnabled(true);
      holder.titleView.setSelected(noPictureMode);
    } else if (id == R.id.popupmenu_desktop_site) {
      // For example, desktopDisabled true and desktopSite true give enabled false and selected
      // false; selected is true only when the item is enabled and desktopSite is set.
      holder.titleView.setEnabled(!desktopDisabled);
      holder.titleView.setSelected(!desktopDisabled && desktopSite);
    } else if (id == R.id.popupmenu_incognito_mode) {
      holder.titleView.setEnabled(true);
      holder.titleView.setSelected(incognitoMode);
    } else if (id == R.id.popupmenu_full_screen) {
      holder.titleView.setEnabled(true);
      holder.titleView.setSelected(fullScreenMode);
    } else {
      // Any id not listed above is enabled and selected.
      holder.titleView.setEnabled(true);
      holder.titleView.setSelected(true);
    }
  }

  public void setOnMenuActionListener(PopupItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing attachToRoot false lets RecyclerView attach the row itself while the parent's layout
    // params still apply.
    View view = LayoutInflater.from(context).inflate(R.layout.item_popup_menu, parent, false);
    view.setOnClickListener(itemClickListener);
    return new MenuViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast relies on onCreateViewHolder creating only MenuViewHolder instances.
    bindItem((MenuViewHolder) holder, position);
  }

  /**
   * Holds the single title TextView, which carries the text, icon, tag and states.
   */
  public static class MenuViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public MenuViewHolder(View view) {
      super(view);
      titleView = (TextView) view.findViewById(R.id.title);
    }
  }
}
