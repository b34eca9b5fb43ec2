package com.bralevo.gameplatform.component

import com.bralevo.gameplatform.context.IGameBusyInterface

/**
 * The game context as the given kind, e.g. getGameContext<HtmlGameContext>().
 */
@Suppress("UNCHECKED_CAST")
fun <T : IGameBusyInterface> GameContextProvider.getGameContext(): T = getGameContext() as T
