/*
 * Records one page visit in the browser database and then calls deleteOldHistory(60). When the URL
 * is empty, the title is stored in its place.
 */
package app.browser.media;

import android.content.Context;
import android.text.TextUtils;

import com.calnevia.browser.core.db.BrowserDatabase;

public class HistorySaveTask implements Runnable {

    public String title;
    public String url;

    public HistorySaveTask(Context context, String url, String title) {
        this.url = url;
        this.title = title;
        if (TextUtils.isEmpty(this.url)) {
            this.url = title;
        }
    }

    @Override
    public void run() {
        try {
            BrowserDatabase db = BrowserDatabase.getInstance();

            db.recordVisit(url, title);
            db.deleteOldHistory(60);
        } catch (Exception e) {
            // Database failures are only printed.
            e.printStackTrace();
        }
    }

}
