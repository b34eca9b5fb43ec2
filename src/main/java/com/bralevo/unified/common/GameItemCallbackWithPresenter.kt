package com.bralevo.unified.common

import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView

/**
 * Hands the taps on game tiles to the screen's presenter.
 */
class GameItemCallbackWithPresenter(private val presenter: PresenterWithGameItem) : IGameItemView.ICallback {

    override fun onItemClicked(gameInfo: LobbyGameInfo, view: IGameItemView) =
        presenter.onGameItemClicked(gameInfo, view)

    override fun selectClicked(gameItemView: IGameItemView, gameInfo: LobbyGameInfo, selected: Boolean) {}

    override fun onIconGameInfoClicked(gameInfo: LobbyGameInfo, view: IGameItemView) =
        presenter.onGameInfoClicked(gameInfo, view)

    override fun onMenuClick(gameInfo: LobbyGameInfo, menuAction: IGameItemView.MenuAction, view: IGameItemView) {
        when (menuAction) {
            IGameItemView.MenuAction.PLAY -> presenter.onGameItemClicked(gameInfo, view)
            IGameItemView.MenuAction.GAME_INFO -> presenter.onGameInfoClicked(gameInfo, view)
            IGameItemView.MenuAction.FAVORITE -> Unit
        }
    }

    override fun onFavouritesToggle(gameInfo: LobbyGameInfo, isFavourited: Boolean) =
        presenter.onFavouritesToggle(gameInfo, isFavourited)

    override fun onDeleteRecentlyClick(gameInfo: LobbyGameInfo) {
        (presenter as? IGameItemView.DeleteRecentlyCallback)?.onDeleteRecentlyClick(gameInfo)
    }
}
