/*
 * Provides static helpers for the browser's bookmark, speed-dial and home-shortcut actions, each
 * called with a Context. The two save methods turn an optional favicon into PNG bytes. They then
 * either update the stored bookmark with the given id and post a message tagged 513 carrying a
 * BookmarkEntry, or insert a new row and show a toast. addSpeedDial writes to the shared
 * WebsiteStore held by AppContainer, saves the icon as a file and posts a message tagged 514. The
 * open and show methods start EditBookmarkActivity, BookmarkHistoryActivity or a bottom dialog,
 * and print any exception instead of passing it to the caller.
 */
package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import com.calnevia.browser.bookmark.addbookmark.EditBookmarkActivity;
import com.calnevia.browser.bookmark.addbookmark.QuickAddBookmarkView;
import com.calnevia.browser.bookmark.bookmarkhistory.BookmarkHistoryActivity;
import com.calnevia.browser.bookmark.bookmarkhistory.bookmark.BookmarkEntry;
import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.database.Website;

import java.io.ByteArrayOutputStream;

import app.res.StyleRes;
import app.res.StringResources;

import app.container.AppContainer;

import app.website.WebsiteStore;
import app.website.ColorUtils;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

import app.util.ToastCompat;
import app.util.ImageSaver;
import app.util.StoragePaths;
import app.util.ShortcutCreator;

import app.dialog2.BottomDialog;

/**
 * 书签相关操作
 * <p>
 * 处理书签的添加、编辑、收藏等操作：
 * - 添加到书签
 * - 添加到指定文件夹
 * - 添加到首页快捷方式
 * - 添加到常用网站
 * <p>
 * 使用方式：
 * <pre>{@code
 * BookmarkActions.openAddBookmark(context);
 * BookmarkActions.saveBookmark(context, id, title, url, bitmap);
 * }</pre>
 */
public abstract class BookmarkActions {

    /**
     * 打开添加书签页面
     *
     * @param context Context
     */
    public static void openAddBookmark(Context context) {
        try {
            Intent intent = new Intent(context, EditBookmarkActivity.class);
            // The add entry point sends addto 1, while openEditBookmark and
            // openEditBookmarkWithFolder send addto 0 together with the bookmark's id, title and
            // url.
            intent.putExtra("addto", 1);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存书签到数据库
     *
     * @param context  Context
     * @param id       书签 ID（-1 表示新建）
     * @param title    标题
     * @param url      URL
     * @param favicon  图标 Bitmap
     */
    public static void saveBookmark(Context context, long id, String title, String url, Bitmap favicon) {
        // 将 Bitmap 转为 byte[]
        byte[] iconBytes = null;
        // A null favicon leaves iconBytes null, so an update keeps the stored icon and an insert
        // stores no icon.
        if (favicon != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), favicon);
            Bitmap image = drawable.getBitmap();
            // PNG is lossless, so Bitmap.compress ignores the quality value 80 here.
            image.compress(Bitmap.CompressFormat.PNG, 80, baos);
            iconBytes = baos.toByteArray();
        }

        // The time is read once, so an update's date and both time fields of an insert share the
        // same millisecond value.
        long nowtime = System.currentTimeMillis();
        BrowserDatabase db = BrowserDatabase.getInstance();

        // An id other than -1 that getBookmarkById cannot find does not fail: control falls
        // through to the insert below, which builds a new bookmark with a null id.
        if (id != -1) {
            // 注意，使用原id修改
            Bookmark book = db.getBookmarkById(id);
            if (book != null) {
                book.setTitle(title);
                book.setUrl(url);
                book.setDate(nowtime);
                // The icon is replaced only when a new one was supplied, so editing the title or
                // url without a favicon keeps the stored image.
                if (iconBytes != null) {
                    book.setFavicon(iconBytes);
                }
                db.updateBookmark(book);

                // The entry holds the original id with the new title and url and null in its last
                // slot. It is posted through MainThreadDispatcher under tag 513.
                BookmarkEntry be = new BookmarkEntry(id, title, url, null);
                MainThreadDispatcher.getInstance().post(
                    new TaggedMessage(513, be));
                // Returning here skips the insert and the added toast, so an edit shows no toast.
                return;
            }
        }
        // 新建
        Bookmark book2 = new Bookmark(null, title, url,
                Integer.valueOf(1),
                Long.valueOf(nowtime),
                Long.valueOf(nowtime),
                Boolean.TRUE, iconBytes,
                Long.valueOf(0),
                Integer.valueOf(0),
                Integer.valueOf(0),
                Integer.valueOf(0),
                "", "",
                Integer.valueOf(0));
        // Reached for id -1 or for an id with no stored row. The ninth constructor argument, which
        // saveBookmarkInFolder fills with its folderId, is 0 here.
        db.insertBookmark(book2);
        ToastCompat.showToastRes(context, StringResources.hint_bookmark_added, Toast.LENGTH_SHORT);
    }

    /**
     * 保存书签到指定文件夹
     *
     * @param context  Context
     * @param id       书签 ID（-1 表示新建）
     * @param title    标题
     * @param url      URL
     * @param favicon  图标 Bitmap
     * @param folderId 文件夹 ID（负数按 0 处理）
     */
    public static void saveBookmarkInFolder(Context context, long id, String title, String url, 
            Bitmap favicon, long folderId) {
        byte[] iconBytes = null;
        // Negative folder ids are clamped, e.g. -3 becomes 0, which is the value saveBookmark uses
        // for new rows.
        if (folderId < 0) folderId = 0;

        // The favicon is compressed the same way as in saveBookmark, and a null favicon again
        // keeps the stored icon on update.
        if (favicon != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), favicon);
            Bitmap image = drawable.getBitmap();
            image.compress(Bitmap.CompressFormat.PNG, 80, baos);
            iconBytes = baos.toByteArray();
        }

        long nowtime = System.currentTimeMillis();
        BrowserDatabase db = BrowserDatabase.getInstance();

        // As in saveBookmark, an id that is not found falls through to an insert, here into
        // folderId.
        if (id != -1) {
            // 使用原id修改
            Bookmark book = db.getBookmarkById(id);
            if (book != null) {
                book.setTitle(title);
                book.setUrl(url);
                book.setDate(nowtime);
                // Unlike saveBookmark, the update path also moves the bookmark into folderId.
                book.setFolderId(folderId);
                if (iconBytes != null) {
                    book.setFavicon(iconBytes);
                }
                db.updateBookmark(book);
                BookmarkEntry be = new BookmarkEntry(id, title, url, null);
                // The posted entry holds only id, title and url, with no folder id, in the same
                // shape saveBookmark posts.
                MainThreadDispatcher.getInstance().post(
                    new TaggedMessage(513, be));
                return;
            }
        }
        // 新建
        Bookmark book2 = new Bookmark(null, title, url,
                Integer.valueOf(1),
                Long.valueOf(nowtime),
                Long.valueOf(nowtime),
                Boolean.TRUE, iconBytes,
                Long.valueOf(folderId),
                Integer.valueOf(0),
                Integer.valueOf(0),
                Integer.valueOf(0),
                "", "",
                Integer.valueOf(0));
        // The new row takes the clamped folderId in the slot where saveBookmark passes 0.
        db.insertBookmark(book2);
        ToastCompat.showToastRes(context, StringResources.hint_bookmark_added, Toast.LENGTH_SHORT);
    }

    /**
     * 添加到首页快捷方式
     *
     * @param context Context
     * @param name    快捷方式名称
     * @param url     URL
     */
    public static void addHomeShortcut(Context context, String name, String url) {
        // ShortcutCreator generates the icon from the default color and the name, with an empty
        // string as its third argument. No favicon is used.
        String color = ColorUtils.getDefaultColorString(context);
        Bitmap icon = ShortcutCreator.createLetterIcon(context, color, "", name);
        ShortcutCreator.createShortcut(context, name, url, icon);
    }

    /**
     * 添加到常用网站
     *
     * @param context Context
     * @param name    名称
     * @param url     URL
     * @param favicon 图标 Bitmap
     */
    public static void addSpeedDial(Context context, String name, String url, Bitmap favicon) {
        WebsiteStore store = AppContainer.getInstance().getStore();

        // The duplicate check runs before any file is written, so a url that already exists leaves
        // the store and disk untouched and only shows the exists toast.
        if (store.containsUrl(url)) {
            ToastCompat.showToastRes(context, StringResources.hint_speeddial_url_exist, Toast.LENGTH_SHORT);
            return;
        }

        String color = ColorUtils.getDefaultColorString(context);
        String path = "";

        if (favicon != null) {
            String dir = StoragePaths.getWebsiteDir(context);
            // The file name is the url's String.hashCode() plus .png, so the same url always maps
            // to the same file. The hash can be negative, which gives a name starting with a minus
            // sign.
            path = dir + url.hashCode() + ".png";
            // If saving fails, the site is still added, with an empty icon path.
            if (!ImageSaver.saveBitmap(favicon, path)) {
                path = "";
            }
        }

        // The fifth argument is the store's current count plus one, e.g. 6 when 5 sites are
        // stored.
        Website addshortcut = new Website(null, name, url, path,
                Integer.valueOf(store.getWebsiteCount() + 1),
                Boolean.TRUE, Boolean.TRUE, color, 0, true, true, "");
        store.addWebsite(addshortcut);

        // The 514 message carries no payload and is posted only after addWebsite returns.
        MainThreadDispatcher.getInstance().post(
            new TaggedMessage(514, null));
        ToastCompat.showToastRes(context, StringResources.hint_speeddial_added, Toast.LENGTH_SHORT);
    }

    /**
     * 打开书签历史页面
     *
     * @param context Context
     */
    public static void openBookmarkHistory(Context context) {
        try {
            Intent intent = new Intent(context, BookmarkHistoryActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示快速添加书签对话框
     *
     * @param context Context
     * @param url     页面 URL
     * @param title   页面标题
     * @param favicon 图标 Bitmap
     */
    public static void showQuickAddBookmark(Context context, String url, String title, Bitmap favicon) {
        try {
            // The view gets night mode and its data before the dialog wraps it.
            QuickAddBookmarkView bookmarkHolder = new QuickAddBookmarkView(context);
            boolean isNightMode = AppContainer.getInstance().getSettings().isNightMode();
            bookmarkHolder.setNightMode(isNightMode);
            bookmarkHolder.setData(url, title, favicon);

            BottomDialog dialog = new BottomDialog(context, 
                StyleRes.BottomViewTheme_Default, bookmarkHolder);
            // The listener is set after the dialog is created because it closes over dialog. The
            // view's dismiss() callback closes that dialog.
            bookmarkHolder.setClickListener(new QuickAddBookmarkView.DismissListener() {
                @Override
                public void dismiss() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开编辑书签页面
     *
     * @param context  Context
     * @param id       书签 ID
     * @param title    标题
     * @param url      URL
     * @param favicon  图标 Bitmap
     */
    public static void openEditBookmark(Context context, long id, String title, String url, Bitmap favicon) {
        try {
            Intent intent = new Intent(context, EditBookmarkActivity.class);
            intent.putExtra("addto", 0);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            // The Bitmap goes into the intent as a Parcelable extra, so its size adds to what
            // startActivity sends.
            intent.putExtra("favicon", favicon);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开编辑书签页面（带文件夹信息）
     *
     * @param context      Context
     * @param id           书签 ID
     * @param title        标题
     * @param url          URL
     * @param favicon      图标 Bitmap
     * @param folderId     文件夹 ID
     * @param folderTitle  文件夹标题
     */
    public static void openEditBookmarkWithFolder(Context context, long id, String title, String url, 
            Bitmap favicon, long folderId, String folderTitle) {
        try {
            Intent intent = new Intent(context, EditBookmarkActivity.class);
            intent.putExtra("addto", 0);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("favicon", favicon);
            // The folder id and title are added on top of the same extras that openEditBookmark
            // sends.
            intent.putExtra("folderId", folderId);
            intent.putExtra("folderTitle", folderTitle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
