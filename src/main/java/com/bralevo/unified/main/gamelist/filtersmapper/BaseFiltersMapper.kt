/*
 * Builds, for one configured filter section, an ordered map from each content rule to whether the
 * user has it switched on. The internal overload pulls the lobby games map, the saved main-screen
 * filter state and a handler built from the repository's game filters out of the middle layer. It
 * then passes them to the private overload, which looks up each rule's state and filters the rules
 * through the handler.
 */
package com.bralevo.unified.main.gamelist.filtersmapper

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.filters.FilterSection
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.middle.settings.OptionState
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.gamelist.GameFiltersHandler

abstract class BaseFiltersMapper(val middleLayer: IMiddleLayer) : FiltersMapper {

    private fun getFilterSection(
        section: FilterSection,
        map: Map<String, LobbyGameInfo>,
        state: OptionState,
        handler: GameFiltersHandler,
    ): Map<ContentRule, Boolean> {
        val stateMap = state.state
        return section.content.orderedContent.associateWith {
            // The state key is the rule id with the section name appended, so id "slots" in
            // section "top" reads key "slotstop". A missing key counts as off, and the result
            // keeps the section's rule order.
            stateMap[it.id + section.name] == true
        }.filter { entry ->
            // "all" and "recently_played" are kept even when the handler can't show them
            handler.canShowFilter(entry.key, map) || entry.key.id == "all" || entry.key.id == "recently_played"
        }
    }

    internal fun getFilterSection(
        section: FilterSection,
        middleLayer: IMiddleLayer,
    ): Map<ContentRule, Boolean> {
        return getFilterSection(
            section,
            middleLayer.gamesRepository.getLobbyGamesMap(),
            middleLayer.settings.mainScreenFiltersState,
            GameFiltersHandler(middleLayer.gamesRepository.getGameFilters())
        )
    }
}
