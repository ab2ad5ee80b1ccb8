/*
 * Converts an object to a Map in normal or reversed form; DEFAULT delegates both forms to the
 * static helpers of ObjectMaps.
 */
package app.eventbus;

import java.util.Map;

public interface ObjectToMap {
   ObjectToMap DEFAULT = new ObjectToMap() {
      @Override
      public Map toMap(Object object) {
         return ObjectMaps.toMap(object);
      }

      @Override
      public Map toMapReversed(Object object) {
         return ObjectMaps.toMapReversed(object);
      }
   };

   Map toMap(Object a);

   Map toMapReversed(Object a);
}
