/*
 * Contract for opening a game or a bingo room by id, with non-null string parameters.
 */
package com.bralevo.htcmd;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface GameLauncher {
    void openGame(@NotNull String gameId, @NotNull Map<String, String> params);

    void openBingoRoom(@NotNull String roomId, @NotNull Map<String, String> params);
}
