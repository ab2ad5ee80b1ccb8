/*
 * Hands out tab ids from a process-wide counter that survives restarts. getInstance creates one
 * shared instance under LOCK, and the constructor loads the counter from default shared
 * preferences, or 0 if it is absent. allocateId then raises the counter past each id it returns
 * and saves it.
 */
package app.browser.tabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicInteger;

public class TabIdManager {
    public static final Object LOCK = new Object();
    private static final String NEXT_ID_PREF = "org.chromium.chrome.browser.tab.TabIdManager.NEXT_ID";
    public static TabIdManager instance;

    public final Context context;
    public final AtomicInteger nextId = new AtomicInteger();

    public TabIdManager(Context context) {
        this.context = context;
        this.nextId.set(PreferenceManager.getDefaultSharedPreferences(context).getInt(NEXT_ID_PREF, 0));
    }

    public static TabIdManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new TabIdManager(context);
            }
            return instance;
        }
    }

    // An id of -1 requests a freshly allocated one.
    public final int allocateId(int id) {
        // Example: with nextId at 5, passing -1 returns 5 and leaves 6 saved; passing 10 returns
        // 10 and moves nextId to 11; passing 3 afterwards returns 3 and leaves 11 unchanged.
        if (id == -1) {
            id = this.nextId.getAndIncrement();
        }
        advanceNextId(id + 1);
        return id;
    }

    public final void advanceNextId(int nextId) {
        int difference = nextId - this.nextId.get();
        // A lower target never lowers the counter, and nothing is saved in that case.
        if (difference < 0) {
            return;
        }
        this.nextId.addAndGet(difference);
        saveNextId();
    }

    public final void saveNextId() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        editor.putInt(NEXT_ID_PREF, this.nextId.get());
        editor.apply();
    }
}
