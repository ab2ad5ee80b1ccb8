/*
 * A plain holder for one search entry, filled through the three-argument constructor or through
 * the empty constructor and the setters.
 */
package com.calnevia.browser.database;

import androidx.annotation.Keep;

/**
 * A keyword typed into the search box, with the time it was searched.
 */
@Keep
public class SearchHistory {
    /**
     * The id and created fields are boxed Long, so an entry made with the empty constructor holds
     * null in both until they are set.
     */
    private Long id;
    private String keyword;
    private Long created;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String keyword, Long created) {
        this.id = id;
        this.keyword = keyword;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }
}
