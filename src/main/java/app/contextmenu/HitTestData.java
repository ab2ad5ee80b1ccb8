/*
 * Immutable record of one web hit-test result. It holds the link and image urls, the link and alt
 * text, the referrer and an extra string, plus flags worked out once in the constructor from the
 * result type and the image url. create only forwards to the constructor.
 */
package app.contextmenu;

import android.text.TextUtils;

public class HitTestData {
    public final String linkText;
    public final String imageUrl;
    public final String linkUrl;
    public final String altText;
    public final String referrer;
    public final boolean hasLinkText;
    public final boolean isImage;
    public final boolean isLink;
    public final String extra;

    public HitTestData(int hitTestResultType, String aLinkUrl, String aImageUrl, String aLinkText, String aReferrer, String anExtra, String anAltText) {
        linkUrl = aLinkUrl;
        imageUrl = aImageUrl;
        linkText = aLinkText;
        altText = anAltText;
        referrer = aReferrer;
        extra = anExtra;
        // Computed from the image url, not from the link text: it is true for any non-empty image
        // url.
        hasLinkText = !TextUtils.isEmpty(aImageUrl);
        // type 1 marks an image, type 2 a link
        isImage = hitTestResultType == 1;
        // Any other type leaves both isImage and isLink false.
        isLink = hitTestResultType == 2;
    }

    public static HitTestData create(int hitTestResultType, String aLinkUrl, String aImageUrl, String aLinkText, String aReferrer, String anExtra, String anAltText) {
        return new HitTestData(hitTestResultType, aLinkUrl, aImageUrl, aLinkText, aReferrer, anExtra, anAltText);
    }

    public String getLinkText() {
        return linkText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getAltText() {
        return altText;
    }

    /**
     * Returns the extra value given to the constructor. The referrer field has no getter here.
     */
    public String getReferrer() {
        return extra;
    }

    public boolean hasLinkText() {
        return hasLinkText;
    }

    public boolean isImage() {
        return isImage;
    }
}
