package com.app.utils;

import java.util.Collection;
import java.util.Map;

public class ObjectUtil {

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /** Null, an empty string, collection or map. */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        return obj instanceof Map && ((Map<?, ?>) obj).isEmpty();
    }
}
