/*
 * Empty abstract class that declares no members or behavior.
 */
package download;

public abstract class DownloadService {
}
