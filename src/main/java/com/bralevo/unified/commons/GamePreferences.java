/*
 * Declares persistent game settings. These are the exit-dialog opt-out flag, a map from window ids
 * to session ids that can be saved, read, removed one at a time or cleared, and local-storage
 * key-value entries that are read back as a single string.
 */
package com.bralevo.unified.commons;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface GamePreferences {

    boolean getNotShowExitDialogAgain();

    void setNotShowExitDialogAgain(boolean checked);

    void saveWindowSessionId(@NotNull String windowId, @NotNull String sessionId);

    @NotNull
    Map<String, String> getWindowSessionIds();

    void removeWindowSessionId(@NotNull String windowId);

    void removeWindowSessionIds();

    @NotNull
    String getLocalStorageValues();

    void saveLocalStorageValue(@NotNull String key, @NotNull String value);

}
