/*
 * Plain bean for one row of JAVA_SCRIPT, read and written by JavaScriptDao through its getters,
 * setters and the five-argument constructor, whose parameter order matches the table's columns.
 */
package com.calnevia.browser.core.db;

import androidx.annotation.Keep;

/**
 * A user script: its value runs on pages of the domain while enabled.
 */
@Keep
public class JavaScript {
    /**
     * Null until inserted; JavaScriptDao.updateKeyAfterInsert fills it with the new row id.
     */
    private Long id;
    private String title;
    private String domain;
    private String value;
    /**
     * Primitive, so it cannot be null; stored as 1 or 0 and false on a no-arg instance.
     */
    private boolean enable;

    public JavaScript() {
    }

    public JavaScript(Long id, String title, String domain, String value, boolean enable) {
        this.id = id;
        this.title = title;
        this.domain = domain;
        this.value = value;
        this.enable = enable;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
