package com.bralevo.unified.common

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderPresenter
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.ui.IView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A presenter of game tiles: a tap starts the game, the info button opens its details and the
 * favourite button adds it to or removes it from the player's favourites. source names the screen
 * for the game's analytics.
 */
abstract class BasePresenterWithGameItem<V : IView, N : ICommonNavigator>(
    view: V,
    navigator: N?,
    protected val middleLayer: MiddleLayer,
    protected val gameSource: String,
    protected val uiScope: CoroutineScope
) : HeaderPresenter<V, N>(view, navigator), PresenterWithGameItem {

    override fun onGameItemClicked(gameInfo: LobbyGameInfo, view: IGameItemView?) {
        navigator?.runGame(
            LaunchGameParams(gameId = gameInfo.id, gameInfo = gameInfo, analyticsParams = mapOf(SOURCE to gameSource))
        )
    }

    override fun onGameInfoClicked(gameInfo: LobbyGameInfo, view: IGameItemView?) {
        navigator?.showGameDetailsForce(gameInfo, view, gameSource)
    }

    override fun onFavouritesToggle(gameInfo: LobbyGameInfo, isFavourite: Boolean) {
        uiScope.launch {
            if (isFavourite) {
                middleLayer.gameLayer.addFavorite(gameInfo)
            } else {
                middleLayer.gameLayer.removeFavorite(gameInfo)
            }
        }
    }

    companion object {
        const val SOURCE = "source"
    }
}
