/*
 * Shows the games of one lobby section and keeps that list current. The section data comes in
 * through the constructor and is rebuilt each time the recently played cache emits. After a
 * rebuild, on start and on a sorting change, showData sorts or reorders the games on the IO
 * dispatcher and then fills the view on uiScope. The sort state is read from settings using the
 * section id.
 */
package com.bralevo.unified.main.gamelist.sectiondetails

import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.recentlyplayed.RecentlyPlayedImpl
import com.bralevo.middle.settings.OptionState
import com.bralevo.unified.common.BasePresenterWithGameItem
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.gamelist.ContentManaging
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

@StabilityInferred(parameters = 0)
class GameSectionDetailsPresenter(
    gamesView: GameSectionDetailsContract.View,
    navigator: GameSectionDetailsContract.Navigator?,
    middleLayer: MiddleLayer,
    private var gamesData: HorizontalGamesSectionData?,
    uiScope: CoroutineScope
) : BasePresenterWithGameItem<GameSectionDetailsContract.View, GameSectionDetailsContract.Navigator>(
    gamesView,
    navigator,
    middleLayer,
    "home_screen",
    uiScope
), GameSectionDetailsContract.Presenter {

    /**
     * An empty list when there is no section data, so showData fills the view with no games
     * instead of failing.
     */
    private val games: List<LobbyGameInfo>
        get() = gamesData?.games ?: emptyList()

    /**
     * With no section data a default OptionState is returned. Otherwise the sort type for the
     * section id is resolved first, and the sort state is then looked up with it.
     */
    override val sortState: OptionState
        get() = gamesData?.let {
            middleLayer.settings.run {
                getSortState(getSortType(false, it.id), it.id)
            }
        } ?: OptionState()

    override fun onCreate() {
        uiScope.launch {
            // Rebuild the section data whenever the recently played cache changes
            (middleLayer.gameLayer.recentlyPlayed as RecentlyPlayedImpl).recentlyPlayedCacheChangedTrigger
                .flowOn(Dispatchers.IO)
                .onEach {
                    // The failure is caught inside onEach so one failed rebuild does not end the
                    // collection, and later cache changes still trigger updates.
                    try {
                        val lobbyGames = middleLayer.gamesRepository.getLobbyGames()
                        // If no section matches the current id, or gamesData is null, nothing is
                        // rebuilt and the view keeps its current list.
                        middleLayer.gameSections.firstOrNull { it.sectionId == gamesData?.id }
                            ?.apply {
                                gamesData = HorizontalGamesSectionData.from(
                                    this,
                                    lobbyGames,
                                    (middleLayer.gameLayer.recentlyPlayed as RecentlyPlayedImpl).recentlyPlayedList)
                                showData()
                            }
                    } catch (e: Throwable) {
                        Logger.e { "Failed to update section games: $e" }
                    }
                }.onCompletion { }
                .catch { e: Throwable -> Logger.e { "Failed to observe recently played changes: $e" } }
                .launchIn(uiScope)
        }
    }

    override fun onStart() {
        showData()
    }

    override fun onSortingChanged() {
        showData()
    }

    fun showData() {
        // The comparator is read before launching, so the sort state at the time of the call is
        // used.
        val selectedNotDefaultComparator = ContentManaging.getSelectedNotDefaultComparator(sortState)
        uiScope.launch {
            val shortenedGames = withContext(Dispatchers.IO) {
                var assemblyGames = games
                if (selectedNotDefaultComparator != null) {
                    assemblyGames = assemblyGames.sortedWith(selectedNotDefaultComparator)
                } else {
                    // Without a sort, recently played games follow the lobby order
                    if (gamesData?.id == "recently_played") {
                        // Keeps the lobby games that the section contains, in lobby order. For
                        // example, section [C, A] with lobby [A, B, C] gives [A, C].
                        assemblyGames = middleLayer.gamesRepository.getLobbyGames().filter {
                            assemblyGames.contains(it)
                        }
                    }
                }
                assemblyGames
            }
            // Runs back in uiScope after withContext returns.
            view.fillList(shortenedGames)
        }
    }

    override fun sortButtonClicked() {
        middleLayer.analytics.sendEvent(Events.just("sorting_opened"))
    }
}
