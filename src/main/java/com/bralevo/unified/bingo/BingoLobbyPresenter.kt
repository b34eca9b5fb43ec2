/*
 * onStart collects the bingo client's flow. Each response is mapped on the IO dispatcher into tabs
 * and domain games, using the balance manager as price formatter. Then onLobbyUpdated runs on
 * uiScope. It stamps startedTime, stores the data, drops timers of unlisted rooms, syncs and
 * starts one timer per room, and redraws. onStop cancels the collection and stops the timers.
 * Timers report their end through onFinishTicking, since the presenter passes itself to each
 * BingoTimer.
 */
package com.bralevo.unified.bingo

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.bingolobby.BingoGameDomain
import com.bralevo.middle.bingolobby.BingoTabModel
import com.bralevo.middle.bingolobby.map
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderPresenter
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Polls the bingo server while the screen is started and keeps one countdown per room; a room
 * whose countdown ends leaves the list until the server lists its next game.
 */
class BingoLobbyPresenter(
    view: BingoLobbyScreenContract.View,
    navigator: BingoLobbyScreenContract.Navigator?,
    private val middleLayer: MiddleLayer,
    private val uiScope: CoroutineScope
) : HeaderPresenter<BingoLobbyScreenContract.View, BingoLobbyScreenContract.Navigator>(view, navigator),
    BingoLobbyScreenContract.Presenter {

    /**
     * Holds the tabs, the selected tab and the games filtered by that tab.
     */
    private val bingoData = BingoData(middleLayer.gamesRepository.getBingoGameTypeIcons())
    /**
     * Keyed by room name, the same key rows pass to startTimer.
     */
    private val timers = mutableMapOf<String, BingoTimer>()
    /**
     * Reset on each lobby update and returned by getStartedTime to the timers.
     */
    private var startedTime = 0L
    private var lobbyJob: Job? = null

    override fun getStartedTime(): Long = startedTime

    override fun onStart() {
        val priceFormatter = middleLayer.userService.getBalanceManager()
        // flowOn moves only the upstream mapping to IO, so onEach still runs in uiScope. catch
        // sits after onEach, so a failure in onLobbyUpdated is logged too. After any error the
        // flow completes and no more updates arrive until the next onStart.
        lobbyJob = middleLayer.bingoLobbyClient.getBingoGamesInfo()
            .map { response -> response.tabs?.listOfTabs.orEmpty() to response.games.orEmpty().map { it.map(priceFormatter) } }
            .flowOn(Dispatchers.IO)
            .onEach { (tabs, games) -> onLobbyUpdated(tabs, games) }
            .catch { Logger.e(TAG, "bingo lobby", it) }
            .launchIn(uiScope)
    }

    override fun onStop() {
        lobbyJob?.cancel()
        // Timers are stopped but kept in the map; the next update restarts them with start().
        timers.values.forEach { it.fullStop() }
    }

    private fun onLobbyUpdated(tabs: List<BingoTabModel>, games: List<BingoGameDomain>) {
        startedTime = System.currentTimeMillis()
        bingoData.setData(tabs, games)
        val ids = bingoData.listOfGames.map { it.name }
        // For example, with timers for A, B and C and an update listing A and C, B is removed and
        // stopped.
        timers.keys.filter { it !in ids }.forEach { timers.remove(it)?.fullStop() }
        // a room's timer keeps the row that shows it
        bingoData.listOfGames.forEach { game ->
            timers.getOrPut(game.name) { BingoTimer(game.name, this, game.timeLeft) }.apply {
                // An existing timer is re-synced to the server's time left before it is restarted.
                update(game.timeLeft)
                start()
            }
        }
        showLobby()
    }

    private fun showLobby() {
        view.showTabs(bingoData.tabs, bingoData.selectedTab)
        view.showRooms(bingoData.filteredGames)
    }

    override fun onFinishTicking(id: String) {
        // A finished room leaves both the timers and the data until a later update lists it again.
        timers.remove(id)?.fullStop()
        bingoData.removeExpiredGames(id)
        showLobby()
    }

    override fun onTabSelected(tabId: Int) {
        bingoData.selectTab(tabId)
        // Only the rooms are redrawn; the tab bar keeps its state.
        view.showRooms(bingoData.filteredGames)
    }

    override fun startTimer(gameId: String, listener: TimerListener) {
        // Does nothing for a room with no timer.
        timers[gameId]?.start(listener)
    }

    override fun onRoomClicked(room: BingoGameDomain) {
        val gameInfo = LobbyGameInfo.createBingoGame(room.name)
        navigator?.runGame(LaunchGameParams(gameId = gameInfo.id, gameInfo = gameInfo))
    }

    companion object {
        private const val TAG = "BingoLobbyPresenter"
    }
}
