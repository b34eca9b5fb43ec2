/*
 * Fills the horizontal scroll sections with per-section game rows, but only while no category is
 * selected; otherwise updateGameList does nothing. It first clears the vertical games sections. It
 * then maps middle.gameSections, together with the given games, into section data for each
 * horizontal section.
 */
package com.bralevo.unified.main.lobby.gamefilters.contentupdate

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.recentlyplayed.RecentlyPlayedImpl
import com.bralevo.unified.commons.model.GameSection
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.horizontalscroll.BaseHorizontalGamesSectionData
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData
import com.bralevo.unified.main.openedcategory.horizontalscroll.PlaceholderHorizontalGamesSectionData
import com.bralevo.unified.recycler.SectionableRecyclerAdapter

internal class HorizontalsGamesContentUpdater(
    middle: MiddleLayer,
    adapter: SectionableRecyclerAdapter
) : BaseGamesContentUpdater(middle, adapter) {

    /**
     * Builds at most one entry per section, keeping the order of sections. An empty dynamic
     * section becomes a placeholder. Every other section is built from the games and the recently
     * played list. A section is dropped whenever from() returns null.
     */
    fun toHorizontalGamesSectionData(
        sections: List<GameSection>,
        games: List<LobbyGameInfo>
    ): List<BaseHorizontalGamesSectionData> {
        val result = mutableListOf<BaseHorizontalGamesSectionData>()
        sections.forEach { gameSection ->
            when {
                gameSection.gameList.isEmpty() && middle.dynamicContentManager.isDynamic(gameSection.sectionId) -> {
                    PlaceholderHorizontalGamesSectionData.from(gameSection)?.let { result.add(it) }
                }
                else -> {
                    HorizontalGamesSectionData.from(
                        gameSection,
                        games = games,
                        recentlyPlayedList = (middle.gameLayer.recentlyPlayed as RecentlyPlayedImpl).getRecentlyPlayedList()
                    )?.let { result.add(it) }
                }
            }
        }
        return result
    }

    override fun updateGameList(games: List<LobbyGameInfo>) {
        if (noCategorySelected()) {
            findGamesSection().forEach { it.clear() }

            // Each horizontal section gets the whole mapped list, and that list is rebuilt once
            // per section.
            adapter.findHorizontalGameSection().forEach { horizontalSection ->
                horizontalSection.setData(toHorizontalGamesSectionData(middle.gameSections, games))
            }
        }
    }
}
