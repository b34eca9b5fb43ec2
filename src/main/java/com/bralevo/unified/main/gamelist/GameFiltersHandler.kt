/*
 * Matches content rules to filter data by id and reports whether a filter lists any game present
 * in the lobby map.
 */
package com.bralevo.unified.main.gamelist

import com.bralevo.middle.model.config.filters.FilterData
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.unified.commons.model.LobbyGameInfo

class GameFiltersHandler(val gameFilters: List<FilterData>) {
    fun canShowFilter(rule: ContentRule, lobbyGamesMap: Map<String, LobbyGameInfo>): Boolean {
        // A missing filter or null game ids give false.
        return find(rule)?.gameIds?.let {
            !it.filter { lobbyGamesMap.containsKey(it) }.isEmpty()
        } ?: false
    }

    fun find(rule: ContentRule): FilterData? {
        return gameFilters.find { it.filterId == rule.id }
    }
}
