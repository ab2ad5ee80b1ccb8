/*
 * Holds two untyped values, first and second, fixed at construction.
 */
package app.eventbus;

public class Pair2 {
   public final Object first;
   public final Object second;

   public Pair2(Object first, Object second) {
      this.first = first;
      this.second = second;
   }
}
