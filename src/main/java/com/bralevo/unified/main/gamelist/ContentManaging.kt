/*
 * Builds the lobby's main game list and offers filter and sort helpers that other grouping code
 * also calls. The public getFilteredGames reads filter sections from config and builds a
 * MainGamesFiltration from the filter rules. It then passes this to the private overload, which
 * filters the lobby games and orders them by the selected sort option and category.
 */
package com.bralevo.unified.main.gamelist

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.filters.FilterData
import com.bralevo.middle.recentlyplayed.RecentlyPlayed
import com.bralevo.middle.settings.OptionState
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.gamelist.filtersmapper.FiltersMapperFactory
import com.bralevo.unified.main.gamelist.sort.Sorting

object ContentManaging {
    private const val FILTER_KEY_RECENTLY_PLAYED = "recently_played"
    const val FILTER_KEY_ALL = "all"

    fun getFilteredGames(
        middleLayer: IMiddleLayer,
        filterRules: FilterRules = getFilters(middleLayer)
    ): List<LobbyGameInfo> {
        val configHandler = FiltersConfigHandler(
            middleLayer.repository.configs.filters,
            middleLayer.gamesRepository.filterMode
        )
        val lobbyGames = middleLayer.gamesRepository.getLobbyGames()
        // Without filter sections the lobby games come back unfiltered and unsorted.
        return (configHandler.getFilterSections()?.let {
            val filtration = filterRules.createMainGamesFiltration(
                it,
                middleLayer.gamesRepository.getGameFilters(),
                middleLayer.gameLayer.recentlyPlayed
            )
            val sortState = getSortingState(middleLayer)
            val selectedCategory = getSelectedCategory(middleLayer)
            getFilteredGames(lobbyGames, filtration, sortState, selectedCategory, middleLayer.gameLayer.recentlyPlayed)
        } ?: lobbyGames)
    }

    private fun getFilteredGames(
        lobbyGames: List<LobbyGameInfo>, filtration: MainGamesFiltration,
        sortOptionState: OptionState,
        selectedCategory: String,
        recently: RecentlyPlayed
    ): List<LobbyGameInfo> {
        // A fresh ArrayList lets sortWith below sort in place without touching lobbyGames.
        val list = ArrayList(lobbyGames.filter(filtration::isSuitableGame))
        val selectedNotDefaultComparator = getSelectedNotDefaultComparator(sortOptionState)
        val sortedByCategory = filtration.shouldBeSortedBySelectedCategory()
        // With Recently sorting and category sorting both on, a "recently_played" category keeps
        // only recently played games and other categories go through the category filter, then the
        // result is sorted. Any other comparator sorts the whole list. With no comparator,
        // category order applies unless "recently_played" is selected.
        return selectedNotDefaultComparator?.let { sort ->
            if (sort is Sorting.Recently && sortedByCategory) {
                (if (selectedCategory == FILTER_KEY_RECENTLY_PLAYED)
                    list.filter { recently.recentlyPlayedList.contains(it) }
                else
                    filtration.filterAndSortByCategory(
                        list
                    )).sortedWith(sort)
            } else {
                list.apply { sortWith(sort) }
            }
        } ?: if (sortedByCategory && selectedCategory != FILTER_KEY_RECENTLY_PLAYED) filtration.filterAndSortByCategory(list) else list
    }

    /**
     * Output follows filter.gameIds order; ids with no matching game are dropped, and each id
     * takes the first game with that id.
     */
    fun filterAndSort(filter: FilterData, games: List<LobbyGameInfo>): List<LobbyGameInfo> =
        filter.gameIds.mapNotNull { gameId -> games.find { gameId == it.id } }

    fun getFilters(middleLayer: IMiddleLayer) = FiltersMapperFactory.create(middleLayer).getFilterRules()

    private fun getSelectedCategory(layer: IMiddleLayer): String = layer.sortFiltersSectionState.categoryCheckedStateFlow.value

    private fun getSortingState(layer: IMiddleLayer): OptionState {
        val category = getSelectedCategory(layer)
        return layer.settings.getSortState(layer.settings.getSortType(true, category), category)
    }

    /**
     * Only the first selected key counts: for example {"az": false, "recently": true} gives
     * Recently, while no selection or an unknown key gives null.
     */
    fun getSelectedNotDefaultComparator(sortOptionState: OptionState): Comparator<LobbyGameInfo>? =
        sortOptionState.state
            .filter(Map.Entry<*, Boolean>::value)
            .let { selectedSorts ->
                if (selectedSorts.isNotEmpty()) {
                    when (selectedSorts.keys.first()) {
                        "az" -> Sorting.Alphabetical
                        "recently" -> Sorting.Recently
                        else -> null
                    }
                } else null
            }
}
