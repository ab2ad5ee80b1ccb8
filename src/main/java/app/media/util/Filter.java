package app.media.util;

/**
 * Interface for filter.
 */
public interface Filter<T> {

  /**
   * Returns whether the given input is accepted.
   */
  boolean accept(T description);
}
