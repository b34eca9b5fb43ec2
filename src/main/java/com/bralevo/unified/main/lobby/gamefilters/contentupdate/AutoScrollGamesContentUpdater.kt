/*
 * Pushes a new game list into the auto-scroll lobby, where each filter category has its own games
 * section. With no category selected, it delegates to the horizontals updater if there is one;
 * otherwise it fills the first games section. With a category selected, it groups the games by
 * filter and gives each top-section category the group stored under its id.
 */
package com.bralevo.unified.main.lobby.gamefilters.contentupdate

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.gamelist.AutoScrollGamesGrouping
import com.bralevo.unified.main.gamelist.ContentManaging
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.recycler.SectionableRecyclerAdapter

internal class AutoScrollGamesContentUpdater(
    middle: MiddleLayer,
    adapter: SectionableRecyclerAdapter,
    updater: HorizontalsGamesContentUpdater?,
    private val autoScrollGamesGrouping: AutoScrollGamesGrouping =
        AutoScrollGamesGrouping(middle, middle.settings.getSortState(middle.settings.getSortType(true, middle.sortFiltersSectionState.getCategoryCheckedStateFlow().value), middle.sortFiltersSectionState.getCategoryCheckedStateFlow().value))
) : GamesContentUpdaterWithHorizontals(middle, adapter, updater) {

    override fun updateGameList(games: List<LobbyGameInfo>) {
        if (noCategorySelected()) {
            if (horizontalsGamesContentUpdater != null) {
                horizontalsGamesContentUpdater.updateGameList(games = games)
            } else {
                setGamesData(games = games)
            }
        } else {
            val groupedGames: Map<String, List<LobbyGameInfo>> = autoScrollGamesGrouping.groupedGamesByFilters(games = games)
            ContentManaging.getFilters(middleLayer = middle)
                .filterTopSectionContentMap()
                ?.forEach { categoryMapEntry ->
                    val section: GamesSection? =
                        adapter.findGameSection(categoryMapEntry.key.id)
                            .firstOrNull()
                    if (section != null) {
                        // A category with no entry in groupedGames skips to the next entry and
                        // leaves that section's data unchanged.
                        section.setData(groupedGames[categoryMapEntry.key.id] ?: return@forEach)
                    }
                }
        }
    }

}
