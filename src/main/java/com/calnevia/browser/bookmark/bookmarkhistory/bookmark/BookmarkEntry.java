/*
 * Holds one bookmark's id, title, URL and favicon, decoding the icon bytes into a bitmap at
 * construction; null or undecodable bytes leave favicon null.
 */
package com.calnevia.browser.bookmark.bookmarkhistory.bookmark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BookmarkEntry {
    public long id;
    public String title;
    public String url;
    public Bitmap favicon;

    public BookmarkEntry(long id, String title, String url, byte[] icon) {
        this.id = id;
        this.title = title;
        this.url = url;
        if (icon != null) {
            favicon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
        }
    }
}
