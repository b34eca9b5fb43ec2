package com.bralevo.gameplatform.component;

import com.bralevo.gameplatform.context.IGameBusyInterface;

/**
 * A game screen that hands out the context of the game it runs.
 */
public interface GameContextProvider {
    IGameBusyInterface getGameContext();
}
