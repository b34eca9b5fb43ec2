/*
 * Shared base for the game content updaters. It holds the middle layer and the sectioned adapter,
 * plus helpers that find games sections, read the no-category state and fill the first games
 * section.
 */
package com.bralevo.unified.main.lobby.gamefilters.contentupdate

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.recycler.SectionableRecyclerAdapter

internal abstract class BaseGamesContentUpdater(
    internal val middle: MiddleLayer,
    val adapter: SectionableRecyclerAdapter
) : GamesContentUpdater {

    abstract override fun updateGameList(games: List<LobbyGameInfo>)

    fun findGamesSection(): List<GamesSection> {
        return adapter.findGameSection()
    }

    fun noCategorySelected(): Boolean {
        return middle.sortFiltersSectionState.noCategorySelected()
    }

    fun setGamesData(games: List<LobbyGameInfo>) {
        // first() throws NoSuchElementException when the adapter holds no games section.
        adapter.findGameSection().first().setData(games)
    }
}
