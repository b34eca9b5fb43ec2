/*
 * Contract for adding a games section, replacing its games with a non-null updated list, and
 * clearing its visual state.
 */
package com.bralevo.unified.main.lobby.gamefilters.sectionsbuilder;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GamesSectionsBuilder {

    void addGamesSection();

    void removeAndAddGameList(@NotNull List<LobbyGameInfo> updatedGameList);

    void clearVisualState();
}
