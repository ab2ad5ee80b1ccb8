/*
 * Holds one row of the WEBSITE table as a plain bean that WebsiteDao fills from cursor rows and
 * reads back when binding insert and update statements. The wrapper-typed fields can stay null and
 * map to nullable columns, while addByUser and isNew are primitives that map to NOT NULL columns.
 * isEditable and isDeleteable treat an unset flag as allowed, and isAd depends only on the text in
 * reserved.
 */
package com.calnevia.browser.database;

import androidx.annotation.Keep;

/**
 * table WEBSITE
 */
@Keep
public class Website {

    /**
     * Null until the row is stored; WebsiteDao.updateKeyAfterInsert then writes the SQLite row id
     * here, and WebsiteDao.hasKey checks it for non-null.
     */
    private Long id;//网站ID

    /**
     * Title, url and iconUrl must be set before saving, because WebsiteDao binds them without a
     * null check into NOT NULL columns.
     */
    private String title;//标题

    private String url;//地址

    private String iconUrl;//标志图

    private Integer sort;//排序

    /**
     * Null means no stored value, and isEditable reads null as true.
     */
    private Boolean editable;//可编辑

    private Boolean deleteable;//可删除

    private String bgColor;//背景色

    private Integer visit;//访问次数

    private boolean addByUser;//用户添加构建

    private boolean isNew;

    /**
     * The value "ad" makes isAd return true; any other text, or null, means the site is not an ad.
     */
    private String reserved;//保留字段

    /**
     * Argument order follows the column indexes 0 to 11 that WebsiteDao.readEntity reads, so a new
     * column must be added in the same place in both.
     */
    public Website(Long id, String title, String url,
                   String iconUrl, Integer sort, Boolean editable,
                   Boolean deleteable, String bgColor, Integer visit, boolean addByUser,
                   boolean isNew, String reserved) {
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

    /**
     * Leaves every wrapper field null and both primitive flags false.
     */
    public Website() {
    }

    public boolean isAd() {
        // Calling equals on the literal means a null reserved simply gives false.
        return "ad".equals(reserved);
    }

    public boolean isDeleteable() {
        // Only an explicit FALSE blocks deletion: null gives true by the first test, TRUE gives
        // true by the second, and FALSE gives false.
        return null == getDeleteable() || getDeleteable();
    }
    public boolean isEditable() {
        return null == getEditable() || getEditable();
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getIconUrl() {
        return this.iconUrl;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public Integer getSort() {
        return this.sort;
    }
    public void setSort(Integer sort) {
        this.sort = sort;
    }
    public Boolean getEditable() {
        return this.editable;
    }
    public void setEditable(Boolean editable) {
        this.editable = editable;
    }
    public Boolean getDeleteable() {
        return this.deleteable;
    }
    public void setDeleteable(Boolean deleteable) {
        this.deleteable = deleteable;
    }
    public String getBgColor() {
        return this.bgColor;
    }
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
    public Integer getVisit() {
        return this.visit;
    }
    public void setVisit(Integer visit) {
        this.visit = visit;
    }
    /**
     * This getter is named with get rather than is, and WebsiteDao calls it by this name when
     * binding column 10.
     */
    public boolean getAddByUser() {
        return this.addByUser;
    }
    public void setAddByUser(boolean addByUser) {
        this.addByUser = addByUser;
    }
    public boolean getIsNew() {
        return this.isNew;
    }
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
    public String getReserved() {
        return this.reserved;
    }
    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
