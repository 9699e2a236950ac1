/*
 * Null-tolerant collection size checks: a null collection counts as size 0, hence empty.
 */
package app.util;

import java.util.Collection;

/**
 * 针对Collection的一些便捷方法
 */
public final class CollectionUtils {

    // Collection 是否为空
    public static boolean isEmpty(final Collection<?> collection) {
        return sizeOf(collection) <= 0;
    }

    public static int sizeOf(final Collection<?> collection) {
        return collection != null ? collection.size() : 0;
    }

}
