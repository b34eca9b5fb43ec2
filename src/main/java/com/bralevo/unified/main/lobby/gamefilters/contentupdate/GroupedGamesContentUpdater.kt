/*
 * Replaces the games in the first grouped games section and keeps the sticky-header grid
 * consistent afterwards. When no category is selected and a horizontals updater exists, that
 * updater takes over and nothing else runs. With no horizontals updater, the grouped path runs
 * even when no category is selected.
 */
package com.bralevo.unified.main.lobby.gamefilters.contentupdate

import androidx.recyclerview.widget.RecyclerView

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.recycler.stickyheaders.StickyGridLayoutManager

internal class GroupedGamesContentUpdater(
    private val recyclerView: RecyclerView,
    middle: MiddleLayer,
    adapter: SectionableRecyclerAdapter,
    updater: BaseGamesContentUpdater?
) :
    GamesContentUpdaterWithHorizontals(middle, adapter, updater) {

    override fun updateGameList(games: List<LobbyGameInfo>) {
        if (noCategorySelected()) {
            if (horizontalsGamesContentUpdater != null) {
                horizontalsGamesContentUpdater.updateGameList(games = games)
                return
            }
        }
        val mLayoutManager = recyclerView.layoutManager as StickyGridLayoutManager
        val lastVisible: Int
        val gamesSection = adapter.findGameSection().first()
        val sectionPosition = adapter.getSectionPosition(gamesSection)
        // This is read before setGamesData, so the check below uses the scroll position from
        // before the content changed.
        lastVisible = mLayoutManager.findFirstVisibleItemPosition()
        setGamesData(games = games)
        //need to recalculate header states after change of adapters content
        recyclerView.post {
            mLayoutManager.updateHeaderState()
        }
        // Example: with first visible item 12 and the section at position 5, the list jumps to
        // position 4, so the new games start in view.
        if (lastVisible >= sectionPosition) {
            recyclerView.scrollToPosition(sectionPosition - 1)
        }
        // Horizontal sections are emptied so that only the grouped games remain.
        adapter.findHorizontalGameSection().forEach { it.clear() }
    }
}
