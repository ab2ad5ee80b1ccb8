/*
 * Bean holding one website's settings as a WEBSITE_CONFIG row. WebsiteConfigDao builds it through
 * the eighteen-argument constructor and writes it through the getters. Only id and the String
 * fields can be null. On a no-arg instance the booleans are false and time and uaIndex are 0.
 */
package com.calnevia.browser.core.db;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * Settings kept for one website, matched by url or host. Passed between screens as a Serializable
 * extra.
 */
@Keep
public class WebsiteConfig implements Serializable {
    /**
     * Fixed so serialized instances keep matching this class after compatible field changes.
     * Without it, Java derives the value from the class shape, and deserialization fails once that
     * shape changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the DAO inserts the row and copies the row id back.
     */
    private Long id;
    private String host;
    private String url;
    private String title;
    /**
     * Primitive long stored in the NOT NULL TIME column; 0 when never set.
     */
    private long time;
    private boolean enable;
    /**
     * Stored as a plain int in UA_INDEX; nothing in this class limits its range.
     */
    private int uaIndex;
    private String uaTitle;
    private String uaValue;
    private boolean adblock;
    private boolean javaScript;
    private boolean blockImage;
    private boolean incognitoMode;
    /**
     * The five reserved fields are persisted like the others, two booleans and then three strings,
     * in RESERVED through RESERVED5.
     */
    private boolean reserved;
    private boolean reserved2;
    private String reserved3;
    private String reserved4;
    private String reserved5;

    public WebsiteConfig() {
    }

    /**
     * Parameter order equals the table's column order, and WebsiteConfigDao.readEntity relies on
     * this when it passes cursor values by position. Swapping two parameters of the same type,
     * such as adblock and javaScript, would still compile but would mix up the settings.
     */
    public WebsiteConfig(Long id, String host, String url, String title, long time, boolean enable, int uaIndex, String uaTitle, String uaValue, boolean adblock, boolean javaScript, boolean blockImage, boolean incognitoMode, boolean reserved, boolean reserved2, String reserved3, String reserved4, String reserved5) {
        this.id = id;
        this.host = host;
        this.url = url;
        this.title = title;
        this.time = time;
        this.enable = enable;
        this.uaIndex = uaIndex;
        this.uaTitle = uaTitle;
        this.uaValue = uaValue;
        this.adblock = adblock;
        this.javaScript = javaScript;
        this.blockImage = blockImage;
        this.incognitoMode = incognitoMode;
        this.reserved = reserved;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
        this.reserved4 = reserved4;
        this.reserved5 = reserved5;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getUaIndex() {
        return uaIndex;
    }

    public void setUaIndex(int uaIndex) {
        this.uaIndex = uaIndex;
    }

    public String getUaTitle() {
        return uaTitle;
    }

    public void setUaTitle(String uaTitle) {
        this.uaTitle = uaTitle;
    }

    public String getUaValue() {
        return uaValue;
    }

    public void setUaValue(String uaValue) {
        this.uaValue = uaValue;
    }

    public boolean getAdblock() {
        return adblock;
    }

    public void setAdblock(boolean adblock) {
        this.adblock = adblock;
    }

    public boolean getJavaScript() {
        return javaScript;
    }

    public void setJavaScript(boolean javaScript) {
        this.javaScript = javaScript;
    }

    public boolean getBlockImage() {
        return blockImage;
    }

    public void setBlockImage(boolean blockImage) {
        this.blockImage = blockImage;
    }

    public boolean getIncognitoMode() {
        return incognitoMode;
    }

    public void setIncognitoMode(boolean incognitoMode) {
        this.incognitoMode = incognitoMode;
    }

    public boolean getReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public boolean getReserved2() {
        return reserved2;
    }

    public void setReserved2(boolean reserved2) {
        this.reserved2 = reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }

    public String getReserved4() {
        return reserved4;
    }

    public void setReserved4(String reserved4) {
        this.reserved4 = reserved4;
    }

    public String getReserved5() {
        return reserved5;
    }

    public void setReserved5(String reserved5) {
        this.reserved5 = reserved5;
    }

}
