/*
 * Holds a raw insertion-ordered map handed out by getMap; EmptyStore.INSTANCE is a single shared
 * holder with its own map.
 */
package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StoreHolder {
    public interface StoreOwner {
    }

    public static final class EmptyStore extends StoreHolder {
        public static final EmptyStore INSTANCE = new EmptyStore();
    }

    public final Map map = new LinkedHashMap();

    public final Map getMap() {
        return map;
    }
}
