package com.bralevo.core.common.types.api;

public final class SecurityUtils {
    private SecurityUtils() {
    }

    /** Hides a secret in logs: every character becomes '*'. */
    public static String getMaskedValue(String value) {
        if (value == null) {
            return null;
        }
        char[] masked = new char[value.length()];
        java.util.Arrays.fill(masked, '*');
        return new String(masked);
    }
}
