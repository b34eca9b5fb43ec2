/*
 * Reuses the games-with-explanation presenter for the ready-to-play screen and replaces only its
 * games source. That source emits the game management's ready-to-play list whenever the game
 * layer's state flow emits. Each state change therefore brings a fresh read of the list, not a
 * kept copy.
 */
package com.bralevo.unified.readytoplay

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.games.GamesWithExplanationContract
import com.bralevo.unified.games.GamesWithExplanationPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ReadyToPlayPresenter(
    view: GamesWithExplanationContract.View,
    navigator: GamesWithExplanationContract.Navigator?,
    middleLayer: MiddleLayer,
    source: String,
    uiScope: CoroutineScope,
) :
    GamesWithExplanationPresenter(view, navigator, middleLayer, source, uiScope) {

    // Re-reads the ready-to-play games on every game state change
    override val source: Flow<List<LobbyGameInfo>>
        get() = middleLayer.gameLayer.getGameStateFlow().map { middleLayer.gameManagement.readyToPlayGames }
}
