package app.history.entity;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One visited page in the history list (item type 1, under its day's HistorySection).
 */
public class HistoryData implements MultiItemEntity {

    public String title;
    public String url;
    public Bitmap faviconBitmap;
    /** The adapter position at the last bind. */
    public int position;

    public HistoryData(String title, String url, Bitmap faviconBitmap) {
        this.title = title;
        this.url = url;
        this.faviconBitmap = faviconBitmap;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
