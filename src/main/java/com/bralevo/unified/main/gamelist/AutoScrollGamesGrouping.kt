/*
 * Splits lobby games into groups for the auto-scroll lobby sections, one entry per top-section
 * filter in configured order. Each section's filter id is matched to a repository filter, and the
 * games are picked and ordered by the current sort option. Each picked game is then tagged with
 * that filter id.
 */
package com.bralevo.unified.main.gamelist

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.middle.settings.OptionState
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.gamelist.sort.Sorting

class AutoScrollGamesGrouping(
    private val middleLayer: IMiddleLayer,
    private val sortOptionState: OptionState
) {

    // Games that already carry a filter id are copied so the original keeps its own filter id
    private fun applyFilterIdToGame(games: List<LobbyGameInfo>, filterId: String): List<LobbyGameInfo> {
        return games.map { game ->
            val copy = if (game.filterId.isBlank()) game else game.copy()
            copy.filterId = filterId
            copy.jackpotIds = game.jackpotIds
            copy
        }
    }

    /**
     * The linked map keeps section order; a null section map gives an empty result, an id with no
     * repository filter gets an empty list, and a repeated id overwrites the earlier entry.
     */
    fun groupedGamesByFilters(games: List<LobbyGameInfo>): Map<String, List<LobbyGameInfo>> {
        val idToFilter = middleLayer.gamesRepository.getGameFilters()
        val notDefaultComparator = ContentManaging.getSelectedNotDefaultComparator(sortOptionState)
        return linkedMapOf<String, List<LobbyGameInfo>>().apply {
            val desktopSectionsOfFilters: Map<ContentRule, Boolean>? =
                ContentManaging.getFilters(middleLayer).filterTopSectionContentMap()
            desktopSectionsOfFilters?.forEach { info ->
                val filterId = info.key.id
                // Recently played games are matched by list membership and, unlike other sections,
                // are not tagged with a filter id.
                put(
                    filterId, when (filterId) {
                        "recently_played" -> games.filter { game ->
                            middleLayer.gameLayer.recentlyPlayed.recentlyPlayedList.contains(game)
                        }

                        else -> {
                            // "all" returns the input unchanged; no selected sort follows the
                            // filter's id order; Recently sorts that result; any other comparator
                            // keeps the input order of games.
                            idToFilter.firstOrNull { it.filterId == filterId }?.let { filter ->
                                when {
                                    filterId == ContentManaging.FILTER_KEY_ALL -> games
                                    notDefaultComparator == null -> ContentManaging.filterAndSort(filter, games)
                                    notDefaultComparator is Sorting.Recently -> ContentManaging.filterAndSort(
                                        filter,
                                        games
                                    ).sortedWith(notDefaultComparator)

                                    else -> games.filter { it.id in filter.gameIds }
                                }.let { filteredGames ->
                                    applyFilterIdToGame(filteredGames, filter.filterId)
                                }
                            } ?: emptyList()
                        }
                    }
                )
            }
        }
    }
}
