// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): null- and
// range-safe collection helpers.
package com.torviria.core.utils;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /** Returns null when the list is null or the index is out of range. */
    public static <T> T get(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> T getAt(T[] array, int index) {
        return array == null || index < 0 || index >= array.length ? null : array[index];
    }

    public static int getOrDefault(int[] array, int index, int def) {
        return array == null || index < 0 || index >= array.length ? def : array[index];
    }

    public static <T> void addAll(Collection<T> target, Collection<? extends T> source) {
        if (target != null && source != null) {
            target.addAll(source);
        }
    }

    /** Replaces the content of target with that of source. */
    public static <T> void setAll(Collection<T> target, Collection<? extends T> source) {
        if (target == null || target == source) {
            return;
        }
        target.clear();
        addAll(target, source);
    }
}
