/*
 * Simple class name for display, or the text null when type is null.
 */
package com.bralevo.core.common.types.api;

public final class TypesUtils {
    private TypesUtils() {
    }

    public static String getClassName(Class<?> type) {
        return type == null ? "null" : type.getSimpleName();
    }
}
