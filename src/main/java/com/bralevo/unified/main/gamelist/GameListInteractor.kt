package com.bralevo.unified.main.gamelist

import com.bralevo.middle.IMiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the lobby's game list as the current filters and sorting give it. init runs once the
 * configs are loaded; reEmit recomputes the list after the filters or sorting changed.
 */
object GameListInteractor {
    private var middleLayer: IMiddleLayer? = null
    private val gamesContent = MutableStateFlow<List<LobbyGameInfo>>(emptyList())

    val gamesContentStateFlow: StateFlow<List<LobbyGameInfo>> = gamesContent

    fun init(middleLayer: IMiddleLayer) {
        this.middleLayer = middleLayer
        reEmit()
    }

    fun reEmit() {
        middleLayer?.let { gamesContent.value = ContentManaging.getFilteredGames(it) }
    }
}
