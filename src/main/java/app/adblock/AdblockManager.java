/*
 * Keeps the browser's ad-blocking state in one shared instance: whitelist entries, host-substring
 * rules, marked-ad records and a running count of blocked requests. init must run first, because
 * it stores the Context and builds adDir, and the two executor tasks it starts read both of them:
 * refreshCaches loads the in-memory caches, and initEngine prepares the rule files for
 * AdblockEngine. shouldBlock asks AdblockEngine about each request, answers a hit with a shared
 * empty response and bumps blockedCount. scheduleReport and reportBlockedCount later drain that
 * counter into a toast and the stored settings total.
 */
package app.adblock;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.widget.Toast;

import com.calnevia.browser.adblock.AdblockEngine;
import com.calnevia.browser.core.db.AdblockWhitelist;
import com.calnevia.browser.core.db.BrowserDatabase;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.AdblockMarkAd;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import app.component.ResourceIds;
import app.component.StringRes;

import app.browser.tabs.Tab2;

import app.container.AppContainer;

import app.executor.ExecutorHolder;

import app.util.AssetUtils;
import app.util.BackgroundExecutor;
import app.util.IoUtils;
import app.util.ToastCompat;

public class AdblockManager {
    /**
     * Created on the first getInstance call. instanceLock guards markedAds in refreshCaches and
     * markAd.
     */
    public static AdblockManager instance;
    public static final Object instanceLock = new Object();

    /**
     * Bulk replacement and scans synchronize on this Vector itself, and getWhitelist hands out a
     * copy.
     */
    public final Vector<AdblockWhitelist> whitelists = new Vector<>();
    public Context context;
    /**
     * Incremented in shouldBlock and read-then-reset in reportBlockedCount, both under
     * synchronized(this), so no increment falls between the read and the reset.
     */
    public volatile long blockedCount = 0L;
    /**
     * Substrings read from the third-party rules; matchesRule reports a hit when its input
     * contains any one of them.
     */
    public final Vector<String> blockedHostRules = new Vector<>();
    /**
     * Holds one record per host, so a later record for the same host replaces the earlier one.
     */
    public final HashMap<String, AdblockMarkAd> markedAds = new HashMap<>();
    /**
     * Set to false each time reloadRules runs.
     */
    public boolean needsReload;
    /**
     * Ends with a slash, so file names are appended directly, as in adDir + "adrules.dat".
     */
    public String adDir;

    /**
     * Returned by shouldBlock in place of a blocked resource, so the WebView gets an empty
     * text/html body.
     */
    public final WebResourceResponse emptyResponse =
            new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream("".getBytes()));

    /**
     * No Context is attached until init is called on the returned object.
     */
    public static AdblockManager getInstance() {
        if (instance == null) {
            instance = new AdblockManager();
        }
        return instance;
    }

    /**
     * initEngine runs on the executor, so the engine may not be ready when this returns.
     */
    public void reloadRules() {
        needsReload = false;
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdblockManager.this.initEngine();
            }
        });
    }

    public void addWhitelist(AdblockWhitelist whitelist) {
        whitelists.add(whitelist);
    }

    public void removeWhitelists(List<AdblockWhitelist> list) {
        whitelists.removeAll(list);
    }

    public List<AdblockWhitelist> getWhitelist() {
        return new ArrayList<>(whitelists);
    }

    /**
     * Writes only to the database; the in-memory whitelists pick the change up on the next
     * loadWhitelists.
     */
    public void add(String url) {
        BrowserDatabase.getInstance().insertAdblockWhitelist(url);
    }

    public void remove(String url) {
        BrowserDatabase.getInstance().deleteAdblockWhitelistByUrl(url);
    }

    /**
     * getDir with mode 0 gives an app-private directory, and an "adblock" subfolder is created
     * under it. Failures are swallowed, so later file reads and copies fail inside their own catch
     * blocks.
     */
    public final void createAdDir() {
        adDir = context.getDir("update", 0) + "/adblock/";
        try {
            File dir = new File(adDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    /**
     * createAdDir needs context, and both scheduled tasks build paths from adDir, so these steps
     * must keep this order.
     */
    public void init(Context ctx) {
        context = ctx;
        createAdDir();
        scheduleLoad();
        reloadRules();
    }

    public String loadEngineScript(Context ctx) {
        return AdblockEngine.getScript(ctx, "");
    }

    /**
     * Matches by containment, not equality: with "ads." stored, "ads.host.com/x" matches. Null or
     * empty input returns false. Holding the lock keeps the size and the get calls consistent
     * while refreshCaches swaps the contents.
     */
    public boolean matchesRule(String rule) {
        if (TextUtils.isEmpty(rule)) return false;
        synchronized (blockedHostRules) {
            int size = blockedHostRules.size();
            for (int i = 0; i < size; i++) {
                if (rule.contains(blockedHostRules.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delegates each test to AdblockWhitelist.isWhiteDomain and stops at the first entry that
     * accepts the domain.
     */
    public final boolean isWhitelistedDomain(String domain) {
        if (TextUtils.isEmpty(domain)) return false;
        synchronized (whitelists) {
            int size = whitelists.size();
            for (int i = 0; i < size; i++) {
                if (whitelists.get(i).isWhiteDomain(domain)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The rules and marked ads are replaced only when the new load is non-empty, so a failed or
     * empty read keeps the previous data. The whitelists are cleared before the database read, so
     * a failing read leaves them empty.
     */
    public final void refreshCaches() {
        loadWhitelists();
        Vector<String> thirdPartyRules = loadThirdPartyRules();
        if (!thirdPartyRules.isEmpty()) {
            synchronized (blockedHostRules) {
                blockedHostRules.clear();
                blockedHostRules.addAll(thirdPartyRules);
                thirdPartyRules.clear();
            }
        }
        HashMap<String, AdblockMarkAd> marked = loadMarkedAds();
        if (!marked.isEmpty()) {
            synchronized (instanceLock) {
                markedAds.clear();
                markedAds.putAll(marked);
                marked.clear();
            }
        }
    }

    public static String extractHost(String url) {
        if (url != null && url.startsWith("http")) {
            try {
                return new URL(url).getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * A non-http URL yields an empty host, which isWhitelistedDomain rejects.
     */
    public boolean isWhitelistedUrl(String url) {
        return isWhitelistedDomain(extractHost(url));
    }

    /**
     * The toast appears only when the count is positive, hints are on, and a tab exists that is
     * not the new-tab page. Errors in that step are swallowed. The total is always added, so a
     * stored 10 plus a count of 3 becomes 13.
     */
    public final void reportBlockedCount(IWebSettings settings, Tab2 tab) {
        long count;
        synchronized (this) {
            count = blockedCount;
            blockedCount = 0L;
        }
        try {
            if (count > 0 && settings.isAdBlockHint() && tab != null && !tab.isNewTabPage()) {
                String message = String.format(
                        context.getString(StringRes.setting_this_adblock_number), new Object[]{count});
                ToastCompat.showToastText(context, message, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
        }
        settings.setAdBlockCount(settings.getAdBlockCount() + count);
    }

    /**
     * Paths come from adDir, so init must have run first. Any exception is printed and leaves the
     * engine uninitialised.
     */
    public final void initEngine() {
        try {
            String adRulesPath = adDir + "adblockrules.dat";
            String hostRulesPath = adDir + "adrules.dat";

            // Re-extract a rule file from the raw resources when it is missing or its size is not the expected one.
            File adRules = new File(adRulesPath);
            if (adRules.exists()) {
                if (adRules.length() != 8960433) {
                    adRules.delete();
                    AssetUtils.copyRawToFile(context, ResourceIds.adblock_rules, adRulesPath);
                }
            } else {
                AssetUtils.copyRawToFile(context, ResourceIds.adblock_rules, adRulesPath);
            }

            File hostRules = new File(hostRulesPath);
            if (hostRules.exists()) {
                if (hostRules.length() != 400047) {
                    hostRules.delete();
                    AssetUtils.copyRawToFile(context, ResourceIds.adblockhostrules, hostRulesPath);
                }
            } else {
                AssetUtils.copyRawToFile(context, ResourceIds.adblockhostrules, hostRulesPath);
            }

            // Runs only after both files have been checked or re-extracted.
            AdblockEngine.initEngine(context, adRulesPath, hostRulesPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers a downloaded file in adDir and falls back to the bundled raw resource. Only lines
     * longer than two characters are kept, so "ab" is dropped and "abc" is kept. On an error, the
     * lines read so far are returned.
     */
    public final Vector<String> loadThirdPartyRules() {
        Vector<String> result = new Vector<>();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            File file = new File(adDir + "adthirdapprules.dat");
            if (file.exists() && file.isFile()) {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
            } else {
                isr = new InputStreamReader(context.getResources().openRawResource(ResourceIds.adthirdapprules));
            }
            reader = new BufferedReader(isr);
            while (true) {
                String line = reader.readLine();
                if (line == null) break;
                if (line.length() > 2) {
                    result.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(isr);
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(fis);
        }
        return result;
    }

    /**
     * Keyed by getHost, so with duplicate hosts the last record wins. A database error yields
     * whatever was collected before it.
     */
    public final HashMap<String, AdblockMarkAd> loadMarkedAds() {
        HashMap<String, AdblockMarkAd> result = new HashMap<>(8);
        try {
            List<AdblockMarkAd> list = AppContainer.getInstance().getDatabase().getMarkAds();
            Iterator<AdblockMarkAd> iter = list.iterator();
            while (iter.hasNext()) {
                AdblockMarkAd ad = iter.next();
                result.put(ad.getHost(), ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The unlocked check only decides whether to post. After the 3000 ms delay, reportBlockedCount
     * re-reads the counter under the lock.
     */
    public void scheduleReport(final IWebSettings settings, final Tab2 tab) {
        if (blockedCount > 0) {
            BackgroundExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdblockManager.this.reportBlockedCount(settings, tab);
                }
            }, 3000L);
        }
    }

    /**
     * The database save comes first, and the map changes only when a record is returned. An
     * existing entry for the host is replaced.
     */
    public void markAd(String host, String url) {
        try {
            AdblockMarkAd ad = AppContainer.getInstance().getDatabase().saveMarkAd(host, url);
            if (ad != null) {
                synchronized (instanceLock) {
                    if (markedAds.containsKey(host)) {
                        markedAds.remove(host);
                        markedAds.put(host, ad);
                    } else {
                        markedAds.put(host, ad);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadWhitelists() {
        try {
            synchronized (whitelists) {
                whitelists.clear();
                whitelists.addAll(BrowserDatabase.getInstance().getAdblockWhitelists());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the host of url is passed to isUrlBlocked, with folder as its second argument. When
     * includeThirdParty is set, the host of folder is also checked. A null return lets the WebView
     * load the request normally.
     */
    public WebResourceResponse shouldBlock(String url, String folder, boolean includeThirdParty) {
        String host = extractHost(url);
        if (AdblockEngine.isUrlBlocked(host, folder) || (includeThirdParty && AdblockEngine.isHostBlocked(extractHost(folder)))) {
            synchronized (this) {
                blockedCount += 1L;
            }
            return emptyResponse;
        }
        return null;
    }

    public final void scheduleLoad() {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdblockManager.this.refreshCaches();
            }
        });
    }

    /**
     * Database errors are printed and not rethrown.
     */
    public void updateAdBlockCount(String host, int count) {
        try {
            AppContainer.getInstance().getDatabase().updateBlockCount(host, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
