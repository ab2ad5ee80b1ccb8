/*
 * register asks the ObjectToMap finder for an object's producers and handlers and indexes both by
 * event type. A handler gets a producer's value as soon as both exist, whichever of them
 * registered first. post walks the event's class chain, gathers each matching handler once and
 * calls them by reflection in that order. unregister removes entries by identity of the registered
 * object. register, unregister and post first pass the bus to the MainThreadChecker.
 */
package app.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A publish/subscribe bus: registered objects receive every posted event whose type (or a
 * supertype) their {@link Experimental} methods take; {@link Subscribe} methods produce the
 * current value of a type for handlers that register later. By default it must be used on the
 * main thread.
 */
public class EventBus {

    private final MainThreadChecker checker;
    private final String identifier;
    private final ObjectToMap finder;
    private final Map<Class<?>, Set<Pair2>> handlersByType = new HashMap<>();
    /**
     * Each type holds one producer, so a later registration returning the same type replaces the
     * earlier one.
     */
    private final Map<Class<?>, Pair2> producersByType = new HashMap<>();

    public EventBus() {
        this(MainThreadChecker.MAIN_THREAD, "default", ObjectToMap.DEFAULT);
    }

    public EventBus(MainThreadChecker checker, String identifier, ObjectToMap finder) {
        this.checker = checker;
        this.identifier = identifier;
        this.finder = finder;
    }

    @SuppressWarnings("unchecked")
    public void register(Object object) {
        checker.checkThread(this);
        Map<Class<?>, Pair2> producers = finder.toMap(object);
        for (Map.Entry<Class<?>, Pair2> entry : producers.entrySet()) {
            producersByType.put(entry.getKey(), entry.getValue());
            Set<Pair2> handlers = handlersByType.get(entry.getKey());
            if (handlers != null) {
                // The set is copied because a handler's code may register or unregister, which
                // would change the set while it is being iterated.
                for (Pair2 handler : new ArrayList<>(handlers)) {
                    // The producer is called once for each existing handler, and a null result is
                    // skipped inside deliver.
                    deliver(produce(entry.getValue()), handler);
                }
            }
        }
        Map<Class<?>, Set<Pair2>> handlers = finder.toMapReversed(object);
        for (Map.Entry<Class<?>, Set<Pair2>> entry : handlers.entrySet()) {
            Set<Pair2> set = handlersByType.get(entry.getKey());
            if (set == null) {
                set = new LinkedHashSet<>();
                handlersByType.put(entry.getKey(), set);
            }
            // Insertion-ordered sets keep handlers of one type in the order in which they
            // registered.
            set.addAll(entry.getValue());
            Pair2 producer = producersByType.get(entry.getKey());
            if (producer != null) {
                // Only the types this object handles get the existing producer's value
                // immediately.
                for (Pair2 handler : entry.getValue()) {
                    deliver(produce(producer), handler);
                }
            }
        }
    }

    public void unregister(Object object) {
        checker.checkThread(this);
        // Entries are compared by identity, so an equal but different instance stays registered.
        // Sets that become empty remain in the map.
        producersByType.values().removeIf(pair -> pair.first == object);
        for (Set<Pair2> set : handlersByType.values()) {
            set.removeIf(pair -> pair.first == object);
        }
    }

    public void post(Object event) {
        if (event == null) {
            throw new NullPointerException("Event to post must not be null.");
        }
        checker.checkThread(this);
        List<Pair2> targets = new ArrayList<>();
        // Only the direct interfaces of each class are checked. Posting an ArrayList reaches
        // handlers for ArrayList, AbstractList, AbstractCollection, Object, List, RandomAccess,
        // Cloneable, Serializable and Collection, but not Iterable, which only Collection extends.
        for (Class<?> type = event.getClass(); type != null; type = type.getSuperclass()) {
            collect(type, targets);
            for (Class<?> itf : type.getInterfaces()) {
                collect(itf, targets);
            }
        }
        // Targets are fixed before any delivery starts, so a handler unregistered during this loop
        // still receives the event.
        for (Pair2 handler : targets) {
            deliver(event, handler);
        }
    }

    private void collect(Class<?> type, List<Pair2> targets) {
        Set<Pair2> set = handlersByType.get(type);
        if (set != null) {
            for (Pair2 pair : set) {
                // A handler reachable through two types, such as List through both ArrayList and
                // AbstractList, is added only once.
                if (!targets.contains(pair)) {
                    targets.add(pair);
                }
            }
        }
    }

    private Object produce(Pair2 producer) {
        try {
            // The producer is called with no arguments. An exception it throws is rethrown as a
            // RuntimeException carrying the original cause.
            return ((Method) producer.second).invoke(producer.first);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Producer " + producer.second + " failed", e.getCause());
        }
    }

    private void deliver(Object event, Pair2 handler) {
        // A null value comes from a producer that had nothing to offer, and no handler is called
        // with it.
        if (event == null) {
            return;
        }
        try {
            ((Method) handler.second).invoke(handler.first, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // A handler that throws stops delivery to the remaining targets of this post.
            throw new RuntimeException("Could not dispatch event " + event.getClass() + " to " + handler.second, e.getCause());
        }
    }

    @Override
    public String toString() {
        return "[EventBus \"" + identifier + "\"]";
    }
}
