package observer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of observers. iterator() walks a copy, so observers may be added or removed while the
 * list is being notified.
 */
public class CallbackList<T> implements Iterable<T> {
    public final ArrayList<T> observers = new ArrayList<>();

    /** Adds the observer once; null and duplicates are ignored. */
    public boolean addObserver(T observer) {
        if (observer == null || observers.contains(observer)) {
            return false;
        }
        return observers.add(observer);
    }

    public boolean removeObserver(T observer) {
        return observers.remove(observer);
    }

    public void clear() {
        observers.clear();
    }

    public int size() {
        return observers.size();
    }

    @Override
    public Iterator<T> iterator() {
        return new ArrayList<>(observers).iterator();
    }
}
