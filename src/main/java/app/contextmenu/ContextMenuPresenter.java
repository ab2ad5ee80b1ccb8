/*
 * Builds and shows a long-press context menu for one hit-test result, then routes the user's
 * choice to a ContextMenuActions implementation. show() inflates a menu resource once into the
 * Menu of a PopupMenu, which is never displayed. It hides the groups that don't fit the hit-test
 * data and copies the titles and ids of the visible items into a MaterialDialog list. The dialog
 * title is the sanitized alt text or image url. When the user picks an item, onDialogItemSelected
 * matches the clicked view's id back to a menu item and handleMenuItem dispatches it. The cached
 * menu must be built by show() before any selection callback runs.
 */
package app.contextmenu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.List;

import app.component.MenuResourceIds;
import app.component.ViewIds;

public class ContextMenuPresenter {
    public final Activity activity;
    public final HitTestData hitTestData;
    public final ContextMenuActions actions;
    public long timestamp;
    /**
     * Built on the first show() and reused by later calls, so item visibility is recomputed on
     * each call by updateMenuVisibility.
     */
    public Menu menu;

    public ContextMenuPresenter(Activity activity, HitTestData hitTestData, ContextMenuActions actions) {
        this.activity = activity;
        this.hitTestData = hitTestData;
        this.actions = actions;
    }

    /**
     * Returns "" for null or empty input. Otherwise it removes every backslash, double quote and
     * newline, then trims the ends; for example, `  say "hi"  ` becomes `say hi`.
     */
    public static String sanitize(String s) {
        return TextUtils.isEmpty(s) ? "" : s.replace("\\", "").replace("\"", "").replace("\n", "").trim();
    }

    public final void onDialogItemSelected(MaterialDialog dialog, View view, int position, CharSequence text) {
        // -- 1. 找到被点击的MenuItem的id
        // -- 2. 执行对应的方法
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            // The ids match because show() passes the menu item ids to itemsIds, which gives each
            // dialog row that id. The loop goes on after a match, so duplicate ids would each
            // fire.
            if (menuItem.getItemId() == view.getId()) {
                handleMenuItem(menuItem, hitTestData);
            }
        }
    }

    /**
     * Compares the item id with each known menu id in turn and forwards fields of the hit-test
     * data to the matching action. An unknown id does nothing. It returns true in every case.
     */
    public final boolean handleMenuItem(MenuItem item, HitTestData hitTestData) {
        final int itemId = item.getItemId();
        if (itemId == ViewIds.contextmenu_open_in_new_tab) {
            actions.openInNewTab(hitTestData.getImageUrl());
        } else if (itemId == ViewIds.contextmenu_open_in_background) {
            actions.openInBackground(hitTestData.getImageUrl());
        } else if (itemId == ViewIds.contextmenu_open_image) {
            actions.openImage(hitTestData.getReferrer(), hitTestData.getLinkUrl());

        } else if (itemId == ViewIds.contextmenu_copy_link_address) {
            actions.copyLink(hitTestData.getImageUrl());
        } else if (itemId == ViewIds.contextmenu_copy_link_text) {
            actions.copyLink(hitTestData.getLinkText());

        } else if (itemId == ViewIds.contextmenu_save_image) {
            actions.saveImage(hitTestData.getReferrer(), hitTestData.getLinkUrl());

        } else if (itemId == ViewIds.contextmenu_share_image) {
            // Sharing does not go through the actions interface. It starts its own
            // download-and-share task with the presenter's activity.
            new ShareImageTask(activity, hitTestData.getReferrer()).share();

        }

        return true;
    }

    /**
     * Shows the anchor group only when hasLinkText() is true, and the image group only for image
     * hits. Copy-link-text keeps its group's visibility only when there is link text and the hit
     * is not an image; in every other case it is hidden.
     */
    public final void updateMenuVisibility(Menu menu, boolean isNightMode) {
        HitTestData hitTestData = this.hitTestData;
        final boolean hasAnchor = hitTestData.hasLinkText();
        final boolean hasImage = hitTestData.isImage();

        menu.setGroupVisible(ViewIds.contextmenu_group_anchor, hasAnchor);
        menu.setGroupVisible(ViewIds.contextmenu_group_image, hasImage);

        String linkText = hitTestData.getLinkText();
        if (!TextUtils.isEmpty(linkText) && !hitTestData.isImage()) {
            return;
        }
        MenuItem copy_link_text = menu.findItem(ViewIds.contextmenu_copy_link_text);
        copy_link_text.setVisible(false);
    }

    public void show(View anchor, boolean isNightMode, long x, long y, boolean isNormalReadingMode) {
        // Nothing is shown once the activity is finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        this.timestamp = y;

        // The popup only inflates the menu resource into a Menu. The anchor view matters only on
        // this first call.
        if (menu == null) {
            PopupMenu popup = new PopupMenu(activity, anchor);
            popup.inflate(MenuResourceIds.pure_context_menu);
            menu = popup.getMenu();
        }
        updateMenuVisibility(menu, isNormalReadingMode);
        int groupCount = menu.size();
        List<CharSequence> titles = new ArrayList<>();
        List<Integer> menuItemIdList = new ArrayList<>();

        // Only visible items are copied, so titles and ids stay aligned by index: dialog position
        // i maps to menuItemIds[i].
        for (int i = 0; i < groupCount; i++) {
            MenuItem groupItem = menu.getItem(i);
            if (groupItem.isVisible()) {
                titles.add(groupItem.getTitle());
                menuItemIdList.add(groupItem.getItemId());
            }
        }

        // itemsIds takes a primitive int array, so the boxed list is unpacked into one.
        int[] menuItemIds = new int[menuItemIdList.size()];
        for (int i = 0, size = menuItemIdList.size(); i < size; i++) {
            menuItemIds[i] = menuItemIdList.get(i);
        }

        try {
            final String altText = hitTestData.getAltText();
            // Uses the alt text first and falls back to the image url. If the result is empty
            // after sanitizing, the dialog is shown without a title.
            String showText = sanitize(TextUtils.isEmpty(altText) ? hitTestData.getImageUrl() : altText);

            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                    .theme(isNightMode ? Theme.DARK : Theme.LIGHT)
                    .items(titles)
                    .itemsIds(menuItemIds)
                    .itemsCallback(this::onDialogItemSelected);
            if (!TextUtils.isEmpty(showText)) {
                builder.title(showText).titleGravity(GravityEnum.CENTER);
            }
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
