/*
 * Tracks whether a game is launched or opened, and receives activity-start and game-opened events.
 */
package com.bralevo.unified.commons.game.multiple;

import org.jetbrains.annotations.NotNull;

public interface MultipleGamesManager {

    boolean isGameLaunched();

    void setGameLaunched(boolean gameLaunched);

    boolean isGamesOpened();

    void onMultipleGamesActivityStarted();

    void onGameOpened(@NotNull String url);

}
