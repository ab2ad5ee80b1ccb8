package com.calnevia.browser.database;

import androidx.annotation.Keep;

/**
 * Ad elements the user marked on one host: the rules marked (one per line), how many were marked
 * and how many elements they hid on the last page load.
 */
@Keep
public class AdblockMarkAd {
    private Long id;
    private String host;
    private String rule;
    private int total;
    private int block;
    private long time;

    public AdblockMarkAd() {
    }

    public AdblockMarkAd(Long id, String host, String rule, int total, int block, long time) {
        this.id = id;
        this.host = host;
        this.rule = rule;
        this.total = total;
        this.block = block;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
