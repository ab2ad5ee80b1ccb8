/*
 * Holds one ad-blocking exemption row and decides whether a page host falls under it. The DAO in
 * the same package reads and writes these fields by column.
 */
package com.calnevia.browser.core.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * 广告过滤白名单
 *
 * */
@Keep
public class AdblockWhitelist {
    /**
     * Boxed so it can be null before the row is stored; the DAO leaves a null id unbound and
     * writes the generated row id back.
     */
    private Long id;

    // 广告屏蔽白名单
    private String host;

    // 广告屏蔽白名单
    private String url;

    private long time;

    public AdblockWhitelist() {
        super();
    }

    public AdblockWhitelist(Long id, String host, String url, long time) {
        this.id = id;
        this.host = host;
        this.url = url;
        this.time = time;
    }

    public String getHost() {
        return host;
    }

    public Long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Suffix match on a label boundary, so a host of "example.com" also covers "sub.example.com". Empty fields
     * are skipped because endsWith("") is always true. A null hostName throws.
     */
    public boolean isWhiteDomain(String hostName) {
        return (!TextUtils.isEmpty(host) && matchesDomain(hostName, host))
                || (!TextUtils.isEmpty(url) && matchesDomain(hostName, url));
    }

    /**
     * Example: hostName "sub.example.com" with domain "example.com" gives start 4, and
     * hostName.charAt(3) is '.', so true; "badexample.com" gives start 3 and charAt(2) is 'd', so
     * false. A domain that itself begins with '.' matches any host ending in it.
     */
    private static boolean matchesDomain(String hostName, String domain) {
        if (!hostName.endsWith(domain)) {
            return false;
        }
        int start = hostName.length() - domain.length();
        return start == 0 || domain.charAt(0) == '.' || hostName.charAt(start - 1) == '.';
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
