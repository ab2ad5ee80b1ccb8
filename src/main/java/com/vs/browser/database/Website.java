/*
 * Holds one WEBSITE row in memory for WebsiteDao, which builds it through the twelve-argument
 * constructor and writes it back through the getters. Fields are public, so the getters and
 * setters are not the only way to read or change them. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.vs.browser.database;

import androidx.annotation.Keep;

/**
 * Entity mapped to table "WEBSITE".
 */
@Keep
public class Website {

    /**
     * Null until the row is inserted; WebsiteDao leaves _id unbound when this is null, so SQLite
     * assigns one.
     */
    public Long id;
    /**
     * title, url and iconUrl back NOT NULL columns, so they must be set before the entity is
     * written.
     */
    public String title;
    public String url;
    public String iconUrl;
    /**
     * Boxed fields such as sort, editable, deleteable and visit may be null and are then stored as
     * NULL, unlike the primitive addByUser and isNew.
     */
    public Integer sort;
    public Boolean editable;
    public Boolean deleteable;
    public String bgColor;
    public Integer visit;
    public boolean addByUser;
    public boolean isNew;
    public String reserved;

    public Website() {
    }

    /**
     * Argument order is the column order in which WebsiteDao.readEntity passes them, id first and
     * reserved last.
     */
    public Website(Long id, String title, String url, String iconUrl, Integer sort, Boolean editable, Boolean deleteable, String bgColor, Integer visit, boolean addByUser, boolean isNew, String reserved) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.iconUrl = iconUrl;
        this.sort = sort;
        this.editable = editable;
        this.deleteable = deleteable;
        this.bgColor = bgColor;
        this.visit = visit;
        this.addByUser = addByUser;
        this.isNew = isNew;
        this.reserved = reserved;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Boolean getDeleteable() {
        return deleteable;
    }

    public void setDeleteable(Boolean deleteable) {
        this.deleteable = deleteable;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public Integer getVisit() {
        return visit;
    }

    public void setVisit(Integer visit) {
        this.visit = visit;
    }

    public boolean getAddByUser() {
        return addByUser;
    }

    public void setAddByUser(boolean addByUser) {
        this.addByUser = addByUser;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

}
