package download;

/**
 * Empty of members; as an abstract class it cannot be instantiated directly.
 */
public abstract class DownloadTask {
}
