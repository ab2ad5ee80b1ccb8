/*
 * Holds a single integer resource id constant for a download string.
 */
package download;

public abstract class DownloadStringIds {
    public static final int download_start = 2131689486;
}
