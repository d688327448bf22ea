/*
 * Treats a null collection the same as one with no elements.
 */
package com.melnodex.novel.read.utils;

import java.util.Collection;

/**
 * @Desc 集合的工具类
 */
public class CollectionUtils {

    public static <T> boolean isEmpty(Collection<T> collection) {
        return (collection == null || collection.isEmpty());
    }
}
