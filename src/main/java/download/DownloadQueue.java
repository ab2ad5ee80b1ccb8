/*
 * Empty abstract class with no fields or methods declared.
 */
package download;

public abstract class DownloadQueue {
}
