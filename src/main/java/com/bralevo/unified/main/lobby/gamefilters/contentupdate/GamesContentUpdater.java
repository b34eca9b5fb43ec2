/*
 * Declares one operation that hands an updated, non-null list of lobby games to an implementer.
 */
package com.bralevo.unified.main.lobby.gamefilters.contentupdate;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GamesContentUpdater {
    void updateGameList(@NotNull List<LobbyGameInfo> updatedGameList);
}
