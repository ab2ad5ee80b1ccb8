/*
 * Holds one WEBSITE_RES row: a url with its icon url and background colour, all of which
 * WebsiteResDao needs non-null; @Keep stops code shrinking from removing or renaming the class.
 */
package com.vs.browser.database;

import androidx.annotation.Keep;

/**
 * Entity mapped to table "WEBSITE_RES".
 */
@Keep
public class WebsiteRes {

    public String url;
    public String iconUrl;
    public String bgColor;

    public WebsiteRes() {
    }

    /**
     * Argument order matches the column order WebsiteResDao.readEntity reads.
     */
    public WebsiteRes(String url, String iconUrl, String bgColor) {
        this.url = url;
        this.iconUrl = iconUrl;
        this.bgColor = bgColor;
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

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

}
