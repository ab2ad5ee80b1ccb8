package app.eventbus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds a listener's annotated methods: producers are public no-argument methods marked
 * {@link Subscribe} (keyed by the type they return), handlers are public one-argument methods
 * marked {@link Experimental} (keyed by the type they take). Each is held as Pair2(listener, method).
 */
public final class ObjectMaps {

    private ObjectMaps() {
    }

    public static Map<Class<?>, Pair2> toMap(Object listener) {
        Map<Class<?>, Pair2> producers = new HashMap<>();
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 0
                    && method.getReturnType() != void.class) {
                producers.put(method.getReturnType(), new Pair2(listener, method));
            }
        }
        return producers;
    }

    public static Map<Class<?>, Set<Pair2>> toMapReversed(Object listener) {
        Map<Class<?>, Set<Pair2>> handlers = new HashMap<>();
        for (Method method : listener.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(Experimental.class) && params.length == 1) {
                Set<Pair2> set = handlers.get(params[0]);
                if (set == null) {
                    set = new LinkedHashSet<>();
                    handlers.put(params[0], set);
                }
                set.add(new Pair2(listener, method));
            }
        }
        return handlers;
    }
}
