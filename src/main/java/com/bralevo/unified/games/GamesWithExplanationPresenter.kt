/*
 * Collects the subclass's flow of lobby games while the screen is resumed and passes it to the
 * view. A non-empty list is redrawn only when its game ids changed, and an empty list always shows
 * the no-games view. Each emission is compared with a snapshot of the previous emission's ids.
 */
package com.bralevo.unified.games

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.common.BasePresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

abstract class GamesWithExplanationPresenter(
    view: GamesWithExplanationContract.View,
    navigator: GamesWithExplanationContract.Navigator?,
    middleLayer: MiddleLayer,
    source: String,
    uiScope: CoroutineScope
) : BasePresenterWithGameItem<GamesWithExplanationContract.View, GamesWithExplanationContract.Navigator>(
    view,
    navigator,
    middleLayer,
    source,
    uiScope
),
    GamesWithExplanationContract.Presenter {

    private var gamesListCopy: MutableList<String> = mutableListOf()
    /**
     * When false, a list of the same size with the same ids still counts as changed.
     */
    override var isActive: Boolean = false
    private var gamesWasChanged: Boolean = false
    private var sourceJob: Job? = null

    abstract val source: Flow<List<LobbyGameInfo>>

    override fun headerClicked() {
        view.scrollContentUp()
    }

    /**
     * Checks only which ids are present, then replaces the snapshot. While active, [a,b] followed
     * by [b,a] gives false, so a reorder alone is not redrawn, while [a,c] gives true.
     */
    private fun isGamesWasChanged(gameIds: List<LobbyGameInfo>): Boolean {
        // A different number of games always counts as a change
        var gamesWasChanged = true
        if (gamesListCopy.size == gameIds.size) {
            var changed = !isActive
            gameIds.forEach { id ->
                if (!gamesListCopy.contains(id.id)) {
                    changed = true
                }
            }
            gamesWasChanged = changed
        }
        gamesListCopy.clear()
        gamesListCopy.addAll(gameIds.map { it.id })
        return gamesWasChanged
    }

    private fun showGames(games: List<LobbyGameInfo>) {
        if (games.isEmpty()) {
            view.showNoGamesView()
        } else if (gamesWasChanged) {
            view.showGames(games)
        }
    }

    /**
     * Clearing the snapshot first makes the first non-empty emission differ in size, so it is
     * always shown.
     */
    override fun onResume() {
        refreshChangeGameWasChangedState()
        // The collection of an earlier resume stops, so each emission is handled once
        sourceJob?.cancel()
        // Source runs on the IO dispatcher and onEach runs in uiScope. An error thrown by source
        // reaches catch, which logs it and ends collection until the next onResume.
        sourceJob = source
            .flowOn(Dispatchers.IO)
            .onEach {
                // Failures while handling an emission are logged and the snapshot is reset, so
                // collection keeps going and the next emission is shown
                try {
                    gamesWasChanged = isGamesWasChanged(it)
                    showGames(it)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    refreshChangeGameWasChangedState()
                }
            }.onCompletion {
            }
            .catch { e -> e.printStackTrace() }
            .launchIn(uiScope)
    }

    /**
     * Public, so callers can force the next non-empty emission to be redrawn.
     */
    fun refreshChangeGameWasChangedState() {
        gamesWasChanged = false
        gamesListCopy.clear()
    }

}
