/*
 * Holds one process-wide list of media items waiting to download, guarded by queueLock. enqueue
 * skips null items and any item whose URL is already queued.
 */
package app.media;

import java.util.ArrayList;

public abstract class DownloadQueue {
    public static final Object queueLock = new Object();
    public static final ArrayList queue = new ArrayList();

    public static void enqueue(MediaItem mediaItem) {
        if (mediaItem != null) {
            synchronized (queueLock) {
                // containsUrl takes queueLock again, which Java's reentrant monitors allow, so the
                // duplicate check and the add happen under one hold of the lock.
                if (!containsUrl(mediaItem.getUrl())) {
                    queue.add(mediaItem);
                }
            }
        }
    }

    public static void clear() {
        synchronized (queueLock) {
            queue.clear();
        }
    }

    public static boolean containsUrl(String url) {
        if (url != null) {
            synchronized (queueLock) {

                for (Object item: queue) {
                    if (url.equals(((MediaItem) item).getUrl()))
                        return true;
                }
            }
        }
        return false;
    }

    public static ArrayList getQueue() {
        ArrayList arrayList;
        synchronized (queueLock) {
            // Returns the shared list itself, not a copy, so later enqueue or clear calls change
            // what the caller holds.
            arrayList = queue;
        }
        return arrayList;
    }

    public static boolean isEmpty() {
        return queue.isEmpty();
    }
}
