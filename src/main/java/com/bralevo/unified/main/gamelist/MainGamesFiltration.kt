/*
 * Decides which lobby games pass the selected list and category filters, or appear in recently
 * played when that rule is selected. Each rule becomes a set of game ids by matching its id to a
 * filterId in filtersContent. When exactly one filter is enabled, callers can use
 * filterAndSortByCategory to filter and order by that single rule's filter data.
 */
package com.bralevo.unified.main.gamelist

import com.bralevo.middle.model.config.filters.FilterData
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.middle.recentlyplayed.RecentlyPlayed
import com.bralevo.unified.commons.model.LobbyGameInfo

class MainGamesFiltration(val listFilters:Set<ContentRule>,
                          val categoryFilters:Set<ContentRule>,
                          val filtersContent: List<FilterData>,
                          val recentlyPlayedList: RecentlyPlayed) {

    val enabledFiltersInUi:Set<ContentRule> = listFilters + categoryFilters

    /**игра может быть в списке, категории или в недавно сыгранной*/
    fun isSuitableGame(game: LobbyGameInfo) = filterByFilters(game) || isRecentlyPlayed(game)

    /**
     * Counts matching list rules and category rules separately, and a rule with no filter data
     * counts as no match; e.g. with lists {A,B} and categories {C,D}, a game in A, B and D passes,
     * while one only in A and D fails.
     */
    fun filterByFilters(info: LobbyGameInfo):Boolean {
        var listCount = 0
        listFilters.forEach {rule->
            val filterData = filtersContent.find { it.filterId == rule.id }
            if (filterData?.gameIds?.contains(info.id) == true) {
                listCount++
            }
        }

        var categoriesCount = 0
        categoryFilters.forEach {rule->
            val filterData = filtersContent.find { it.filterId == rule.id }
            if (filterData?.gameIds?.contains(info.id) == true) {
                categoriesCount++
            }
        }

        //игра должна находиться во всех списках и хотя бы в одной категории
        val isInSelectedCategory = categoriesCount > 0 || categoryFilters.isEmpty()
        val isInSelectedLists = listCount == listFilters.size || listFilters.isEmpty()
        val suitable =  !(!isInSelectedCategory || !isInSelectedLists)
        return suitable
    }

    fun isRecentlyPlayed(info: LobbyGameInfo): Boolean {
        return isRecentlyPlayedSelected() && !recentlyPlayedList.recentlyPlayedList.isEmpty() && recentlyPlayedList.recentlyPlayedList.find { it.id == info.id } != null
    }

    fun isRecentlyPlayedSelected() = enabledFiltersInUi.find { it.id == "recently_played" } != null

    fun shouldBeSortedBySelectedCategory() = enabledFiltersInUi.size == 1

    fun filterAndSortByCategory(resultGameList:ArrayList<LobbyGameInfo>): List<LobbyGameInfo> {
        // Needs enabledFiltersInUi to be non-empty, since first() throws on an empty set; if that
        // rule has no filter data, the list comes back unchanged.
        val categoryFilter = filtersContent.find { it.filterId == enabledFiltersInUi.first().id }
        return categoryFilter?.let { ContentManaging.filterAndSort(categoryFilter, resultGameList) } ?: resultGameList
    }
}
