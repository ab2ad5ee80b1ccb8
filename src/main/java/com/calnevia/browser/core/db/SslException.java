/*
 * Plain greenDAO entity for one SSL_EXCEPTION row: the authority a decision applies to, a reason
 * code, whether it was allowed, and an id the DAO fills in on insert.
 */
package com.calnevia.browser.core.db;

import androidx.annotation.Keep;

/**
 * Entity mapped to table SSL_EXCEPTION.
 */
@Keep
public class SslException {

    private Long id;
    private String authority;
    /**
     * Boxed types let NULL columns read back as null.
     */
    private Integer reason;
    private Boolean allow;

    public SslException() {
    }

    public SslException(Long id, String authority, Integer reason, Boolean allow) {
        this.id = id;
        this.authority = authority;
        this.reason = reason;
        this.allow = allow;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public Integer getReason() {
        return reason;
    }

    public void setReason(Integer reason) {
        this.reason = reason;
    }

    public Boolean getAllow() {
        return allow;
    }

    public void setAllow(Boolean allow) {
        this.allow = allow;
    }

}
