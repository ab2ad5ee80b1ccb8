/*
 * An abstract base type that declares no fields or methods.
 */
package app.download3;

public abstract class DownloadTaskBase {
}
