/*
 * Keeps the current trimmed query and at most one suggestions job. An empty query loads
 * suggestions in a coroutine, while a non-empty one searches at once and cancels any pending
 * suggestions. The searched-for ids are stored in settings as an indexed string set, capped at
 * MAX_SEARCHED.
 */
package com.bralevo.unified.inappsearch

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.common.BasePresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Search by part of a game's name. With no query the screen shows the games searched for before
 * (newest first) and the recently played ones; a query shows its results, which may be none.
 * Opening a result puts it at the head of the searched-for games.
 */
class SearchPresenter(
    view: SearchContract.View,
    navigator: SearchContract.Navigator?,
    middleLayer: MiddleLayer,
    uiScope: CoroutineScope,
    private val initialQuery: String? = null
) : BasePresenterWithGameItem<SearchContract.View, SearchContract.Navigator>(
    view, navigator, middleLayer, SOURCE_SEARCH, uiScope
), SearchContract.Presenter {

    private var query: String = ""
    private var suggestionsJob: Job? = null

    override fun onViewCreated() {
        super<BasePresenterWithGameItem>.onViewCreated()
        // The initial query takes the same path as typing; null becomes empty, so suggestions
        // show.
        onQueryTextChange(initialQuery)
    }

    override fun onQueryTextChange(query: String?) {
        // Trimmed, so a query of only spaces counts as empty.
        this.query = query?.trim().orEmpty()
        if (this.query.isEmpty()) {
            view.hideClearButton()
            showSuggestions()
        } else {
            view.showClearButton()
            // Cancelled so that a suggestions job still loading cannot replace these results.
            suggestionsJob?.cancel()
            view.showSearchResults(middleLayer.gameLayer.search.search(this.query))
        }
    }

    override fun onClearButtonClicked() {
        view.clearQuery()
        onQueryTextChange(null)
    }

    override fun onSearchItemClicked(gameInfo: LobbyGameInfo) {
        rememberSearched(gameInfo)
        onGameItemClicked(gameInfo, null)
    }

    override fun onSearchIconGameInfoClicked(gameInfo: LobbyGameInfo) {
        rememberSearched(gameInfo)
        onGameInfoClicked(gameInfo, null)
    }

    override fun onDeleteRecentlyClick(gameInfo: LobbyGameInfo) {
        saveSearchedIds(searchedIds() - gameInfo.id)
        refreshSuggestions()
    }

    override fun onDeleteAllRecently() {
        saveSearchedIds(emptyList())
        refreshSuggestions()
    }

    override fun headerClicked() {
        view.scrollContentUp()
    }

    private fun refreshSuggestions() {
        // Suggestions are redrawn only while the query is empty; during a search the results stay.
        if (query.isEmpty()) showSuggestions()
    }

    private fun showSuggestions() {
        // Ids whose game the repository no longer finds are dropped.
        val searched = searchedIds().mapNotNull { middleLayer.gamesRepository.getLobbyGame(it) }
        suggestionsJob?.cancel()
        suggestionsJob = uiScope.launch {
            val played = runCatching { middleLayer.gameLayer.recentlyPlayed.getAllRecentlyPlayed() }
                .getOrDefault(emptyList())
            // Checked after the load because runCatching also catches cancellation; a cancelled
            // job stops here instead of showing stale suggestions.
            ensureActive()
            view.showSuggestions(searched, played)
        }
    }

    private fun rememberSearched(gameInfo: LobbyGameInfo) {
        // Moves or adds the game to the front and keeps at most 10. For example, [a, b, c] after
        // opening b becomes [b, a, c].
        saveSearchedIds((listOf(gameInfo.id) + (searchedIds() - gameInfo.id)).take(MAX_SEARCHED))
    }

    /** The ids of the games searched for, newest first; kept as "0:id", "1:id"… in a string set. */
    private fun searchedIds(): List<String> =
        middleLayer.settings.getCustomStringSet(KEY_SEARCHED).orEmpty()
            .mapNotNull { entry -> entry.substringBefore(':').toIntOrNull()?.let { it to entry.substringAfter(':') } }
            .sortedBy { it.first }
            .map { it.second }

    private fun saveSearchedIds(ids: List<String>) {
        // The index prefix keeps the order, which a set does not. Ids [x, y] are stored as {"0:x",
        // "1:y"}.
        middleLayer.settings.setCustomStringSet(KEY_SEARCHED, ids.mapIndexed { index, id -> "$index:$id" }.toSet())
    }

    companion object {
        const val SOURCE_SEARCH = "search"
        const val KEY_SEARCHED = "recently_searched_games"
        const val MAX_SEARCHED = 10
    }
}
