/*
 * Holds a logging switch in a static field, so INSTANCE and any other LibConfig read and write one
 * shared flag. enableLogs can only turn it on, while the release-suffixed setter can turn it off
 * again.
 */
package com.bralevo.unified;

import org.jetbrains.annotations.NotNull;

public final class LibConfig {

    @NotNull
    public static final LibConfig INSTANCE = new LibConfig();

    /**
     * Starts false, so logging stays off until some caller turns it on.
     */
    public static boolean isLoggingEnabled = false;

    public LibConfig() {
    }

    public final void enableLogs() {
        isLoggingEnabled = true;
    }

    public final boolean isLoggingEnabled$libraryKMP_release() {
        return isLoggingEnabled;
    }

    public final void setLoggingEnabled$libraryKMP_release(boolean enabled) {
        isLoggingEnabled = enabled;
    }

    public LibConfig(int unused) {
    }
}
