/*
 * Holds the real-mode flag, offers a boolean game-mode flow, and returns filtered broken-games
 * info for the user.
 */
package com.bralevo.unified.commons.game.user;

import com.bralevo.middle.userservice.BrokenGamesInfo;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface UserGameService {

    boolean isRealMode();

    void setRealMode(boolean isRealMode);

    @NotNull
    BrokenGamesInfo getFilteredBrokenGames(@NotNull BrokenGamesInfo brokenGamesInfo);

    @NotNull
    Flow<Boolean> gameModeFlow();
}
