/*
 * Helpers for boxed values: unboxing an Integer collection into an int array, and testing whether
 * an object's class is one of the eight primitive wrappers.
 */
package com.renvanix.util;

import java.util.Collection;

public class Primitives {

    public static int[] toArray(Collection<Integer> collection)
    {
        final int[] result = new int[collection.size()];
        int i = 0;
        // A null element throws NullPointerException on unboxing.
        for (int value : collection)
        {
            result[i++] = value;
        }
        return result;
    }

    public static boolean isPrimitive(Object o) {
        return null != o && isPrimitive(o.getClass());
    }

    /**
     * Only exact wrapper classes match; String and BigDecimal do not.
     */
    public static boolean isPrimitive(Class<?> clazz) {
        return (clazz == Integer.class ||
                clazz == Long.class ||
                clazz == Float.class ||
                clazz == Double.class ||
                clazz == Boolean.class ||
                clazz == Character.class ||
                clazz == Short.class ||
                clazz == Byte.class) && !clazz.isArray();
    }
}
