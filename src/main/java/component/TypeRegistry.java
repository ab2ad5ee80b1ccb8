/*
 * Builds a lookup from each class to the factory that creates it, filled once in the constructor
 * from a set of type–factory pairs.
 */
package component;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import factory.ComponentFactory;

/**
 * Maps each registered type to its factory.
 */
public class TypeRegistry {

  public final Map<Class<?>, ComponentFactory<?>> map = new HashMap<>();

  /**
   * If two entries share a type, the one iterated last replaces the earlier, and set order decides
   * which.
   */
  public TypeRegistry(Set<Entry<?>> mapping) {
    for (Entry<?> entry : mapping) {
      map.put(entry.getType(), entry.getValue());
    }
  }

  public static class Entry<T> {

    public final Class<T> type;
    public final ComponentFactory<T> value;

    public Entry(Class<T> type, ComponentFactory<T> value) {
      this.type = type;
      this.value = value;
    }

    public final ComponentFactory<T> getValue() {
      return value;
    }

    public final Class<T> getType() {
      return type;
    }
  }
}
