/*
 * Declares how a bingo room is opened from a context and launch parameters.
 */
package com.bralevo.unified.commons.game;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface BingoLobbyNextGenNavigator {
    void launchNextGenBingoRoom(@NotNull Context context, @NotNull LaunchGameParams launchGameParams);
}
