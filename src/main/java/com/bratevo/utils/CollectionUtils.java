/*
 * Null-tolerant emptiness checks: a null collection, map or array counts as empty, as does one of
 * size zero; isListOrEmpty is the same check for a list.
 */
package com.bratevo.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isListOrEmpty(List<?> list) {
        return isEmpty(list);
    }
}
