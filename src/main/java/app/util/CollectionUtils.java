/*
 * Null-safe emptiness checks: a null collection or array counts as empty, as does one whose size
 * is zero.
 */
package app.util;

import java.util.Collection;

public class CollectionUtils {
   public static boolean isCollectionEmpty(Collection collection) {
      return collection == null || collection.size() <= 0;
   }

   public static boolean isArrayEmpty(Object[] array) {
      return array == null || array.length <= 0;
   }
}
