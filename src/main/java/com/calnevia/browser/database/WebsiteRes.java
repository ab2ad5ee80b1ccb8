/*
 * Holds the URL, icon URL and background colour that form one WEBSITE_RES row, with no id field;
 * WebsiteResDao builds these objects from cursor rows and binds their three strings when writing.
 */
package com.calnevia.browser.database;

import androidx.annotation.Keep;

/**
 * table WEBSITE_RES
 */
@Keep
public class WebsiteRes {

    private String url;//地址

    private String iconUrl;//标志图

    private String bgColor;//背景色

    public WebsiteRes(String url, String iconUrl, String bgColor) {
        this.url = url;
        this.iconUrl = iconUrl;
        this.bgColor = bgColor;
    }

    public WebsiteRes() {
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
