/*
 * Feeds the game menu its settings flags, button configuration, item action listener, free-spin
 * and golden-chip counts, and a string flow announcing button-visibility updates.
 */
package com.bralevo.unified.commons.menu;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface GameMenuCommunicator {

    boolean gameMenuFooterEnabled();

    boolean isLeftHandMode();

    boolean isRealMode();

    boolean isServerTimeEnabled();

    boolean hasMoneyToBring();

    boolean isSoundEnabled();

    @NotNull
    GameMenuButtonsConfig getGameMenuButtonsConfig();

    @NotNull
    MenuItemActionListener getMenuItemActionListener();

    int getFreeSpinsCount();

    int getGoldenChipsCount();

    @NotNull
    Flow<String> getUpdateMenuButtonsVisibilityFlow();
}
