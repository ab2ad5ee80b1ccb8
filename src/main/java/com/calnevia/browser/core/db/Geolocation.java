/*
 * Holds one saved location-permission decision for a url, as an id, the url and an allow flag.
 * allow is a boxed Boolean, so callers must handle null as well as true and false.
 */
package com.calnevia.browser.core.db;

import androidx.annotation.Keep;

/**
 * 保存地理位置权限状态
 *
 * */
@Keep
public class Geolocation {
    private Long id;

    private String url;

    // 是否允许访问位置
    private Boolean allow;

    public Geolocation() {
        super();
    }

    public Geolocation(Long id, String url, Boolean allow) {
        this.id = id;
        this.url = url;
        this.allow = allow;
    }

    public Boolean getAllow() {
        return allow;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setAllow(Boolean allow) {
        this.allow = allow;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
