/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.calnevia.browser.downloadprovider.downloaded;

public abstract class AbstractDownloadBase {
}
