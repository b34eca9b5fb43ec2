/*
 * Reads the downloaded games from the game layer's game management and shows them or the empty
 * state on every resume and after each removal or cancel. Removal runs in the UI scope between
 * showProgress and hideProgress.
 */
package com.bralevo.unified.gamemanagement.manual

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderPresenter
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The manual game management screen: lists the downloaded games, removes the chosen ones after the
 * player approves, and keeps the Wi-Fi-only and games-limit settings.
 */
class GameManagementManualPresenter(
    view: GameManagementManualContract.View, navigator: GameManagementManualContract.Navigator?,
    private val middleLayer: MiddleLayer, private val uiScope: CoroutineScope
) : HeaderPresenter<GameManagementManualContract.View, GameManagementManualContract.Navigator>(view, navigator),
    GameManagementManualContract.Presenter {

    private val gameManagement get() = middleLayer.gameLayer.gameManagement

    override fun onResume() {
        showDownloadedGames()
    }

    private fun showDownloadedGames() {
        val games = gameManagement.downloadedGames
        if (games.isEmpty()) view.showNoGames() else view.showGames(games)
    }

    /** The view keeps the selection itself. */
    override fun gamesSelectionChanged(data: List<LobbyGameInfo>) = Unit

    override fun deleteGamesClicked(selectedGames: List<LobbyGameInfo>) {
        // An empty selection opens no dialog.
        if (selectedGames.isNotEmpty()) view.showApproveDialog(selectedGames)
    }

    override fun approveRemoveGamesClicked(selectedGames: List<LobbyGameInfo>) {
        view.showProgress()
        // The finally block hides the progress and reloads the list even when removeGames throws
        // or the coroutine is cancelled, so the spinner does not stay up.
        uiScope.launch {
            try {
                gameManagement.removeGames(selectedGames)
            } finally {
                view.hideProgress()
                showDownloadedGames()
            }
        }
    }

    override fun onCancelClicked() = showDownloadedGames()

    /**
     * Stores the Wi-Fi-only choice at once through game management.
     */
    override fun onWifiOnlyChanged(checked: Boolean) = gameManagement.setWifiOnly(checked)

    override fun onGameLimitChanged(value: Int) {
        // Writes the limit straight to game management, with no range check here.
        gameManagement.gameLimit = value
    }

    /** A tile here only selects; the view handles it. */
    override fun onGameItemClicked(gameInfo: LobbyGameInfo, view: IGameItemView?) = Unit

    override fun onGameInfoClicked(gameInfo: LobbyGameInfo, view: IGameItemView?) = Unit

    override fun onFavouritesToggle(gameInfo: LobbyGameInfo, isFavourite: Boolean) = Unit
}
