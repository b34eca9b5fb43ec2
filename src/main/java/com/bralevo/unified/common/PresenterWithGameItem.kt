package com.bralevo.unified.common

import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView

/**
 * The presenter of a screen that shows game tiles: what a tap on a tile, its info button or its
 * favourite button does.
 */
interface PresenterWithGameItem : HeaderContract.Presenter {
    fun onGameItemClicked(gameInfo: LobbyGameInfo, view: IGameItemView?)
    fun onGameInfoClicked(gameInfo: LobbyGameInfo, view: IGameItemView?)
    fun onFavouritesToggle(gameInfo: LobbyGameInfo, isFavourite: Boolean)
}
