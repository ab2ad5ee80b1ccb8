/*
 * Holds one row of the BOOKMARK table, which stores saved bookmarks, bookmark folders and history
 * entries alike. The bookmark flag separates saved items from history, and type separates plain
 * bookmarks from folders. The full constructor takes the columns in the same order in which the
 * DAO reads them. checked and faviconBitmap are outside that column list, so they live only in
 * memory.
 */
package com.calnevia.browser.core.db;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

/**
 * 书签
 *
 */
@Keep
public class Bookmark {
    /**
     * These are distinct bits, so both can be combined with | and tested with &.
     */
    public static final int ADD_BY_IMPORT = 0x1;
    public static final int ADD_BY_SYNC = 0x2;

    /**
     * These values are compared against type by isBookmark and isBookmarkFolder.
     */
    public static final int TYPE_BOOKMARK = 0;
    public static final int TYPE_FOLDER = 1;

    /**
     * In-memory selection state only; it is not passed to the full constructor.
     */
    private boolean checked;

    private Long id;

    // 标题
    private String title;

    // 网址
    private String url;

    // 打开次数
    private Integer visits;

    private Long date;

    // 创建时间
    private Long created;

    // true 普通书签  false 历史书签
    private Boolean bookmark;

    /**
     * Raw icon bytes stored in the FAVICON blob column. faviconBitmap is a separate field, and no
     * method here derives it from these bytes.
     */
    private byte[] favicon;

    // 所属文件夹Id
    private Long folderId;

    // 书签所在位置
    private Integer postion;

    // 书签类型 0:普通书签 1:文件夹
    private Integer type;

    private Integer sortId;

    // 系统备用字段
    private String reserved;
    private String reserved2;
    private Integer reserved3;

    /**
     * Decoded icon kept only in memory; BookmarkDao neither reads nor writes it.
     */
    private Bitmap faviconBitmap;

    public Bookmark() {

    }

    /**
     * The parameter order follows the table's column order, from id first to reserved3 last, and
     * BookmarkDao.readEntity relies on it when it passes cursor values by position.
     */
    public Bookmark(Long id, String title, String url, Integer visits, Long date, Long created, Boolean bookmark, byte[] favicon, Long folderId, Integer postion, Integer type, Integer sortId, String reserved, String reserved2, Integer reserved3) {
        super();
        this.id = id;
        this.title = title;
        this.url = url;
        this.visits = visits;
        this.date = date;
        this.created = created;
        this.bookmark = bookmark;
        this.favicon = favicon;
        this.folderId = folderId;
        this.postion = postion;
        this.type = type;
        this.sortId = sortId;
        this.reserved = reserved;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
    }

    public Boolean getBookmark() {
        return bookmark;
    }

    public Long getCreated() {
        return created;
    }

    public Long getDate() {
        return date;
    }

    public byte[] getFavicon() {
        return favicon;
    }

    public Bitmap getFaviconBitmap() {
        return faviconBitmap;
    }

    public Long getFolderId() {
        return folderId;
    }

    public Long getId() {
        return id;
    }

    public Integer getPostion() {
        return postion;
    }

    public String getReserved() {
        return reserved;
    }

    public String getReserved2() {
        return reserved2;
    }

    public Integer getReserved3() {
        return reserved3;
    }

    public Integer getSortId() {
        return sortId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVisits() {
        return visits;
    }

    /**
     * Unboxes both bookmark and type, so a null in either throws NullPointerException. Example:
     * bookmark true with type 0 gives true; with type 1 it gives false, and isBookmarkFolder gives
     * true.
     */
    public boolean isBookmark() {
        return bookmark && type == TYPE_BOOKMARK;
    }

    public boolean isBookmarkFolder() {
        return this.bookmark && this.type == TYPE_FOLDER;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Ignores type, so any row with bookmark false counts as history; a null flag throws on
     * unboxing.
     */
    public boolean isHistory() {
        return !this.bookmark;
    }

    public void setBookmark(Boolean bookmark) {
        this.bookmark = bookmark;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setFavicon(byte[] favicon) {
        this.favicon = favicon;
    }

    public void setFaviconBitmap(Bitmap faviconBitmap) {
        this.faviconBitmap = faviconBitmap;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPostion(Integer postion) {
        this.postion = postion;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public void setReserved3(Integer reserved3) {
        this.reserved3 = reserved3;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisits(Integer visits) {
        this.visits = visits;
    }
}
