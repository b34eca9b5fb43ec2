/*
 * Builds the grouped layout's game area as a single games section placed after the sort/filter
 * section. The section uses an empty game list and the current tile style, whatever category is
 * selected. Unlike the autoscroll builder, it adds no category titles.
 */
package com.bralevo.unified.main.lobby.gamefilters.sectionsbuilder

import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.common.GameItemCallbackWithPresenter
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.main.AbstractCasinoScreenContract
import com.bralevo.unified.main.GameSectionHandler
import com.bralevo.unified.main.lobby.gamefilters.GameTileIdContainer
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.utils.addItemDecorationIfNotPresent

open class GroupedGamesSectionsBuilder(
    middle: MiddleLayer,
    gameSectionHandler: GameSectionHandler,
    adapter: SectionableRecyclerAdapter,
    item: PresenterWithGameItem?,
    navigator: AbstractCasinoScreenContract.Navigator,
    gameTileIdContainer: GameTileIdContainer,
    style: Style?,
    recyclerView: RecyclerView
) : BaseGamesSectionsBuilder(
    middle,
    gameSectionHandler,
    adapter,
    item,
    navigator,
    gameTileIdContainer,
    style,
    recyclerView,
) {
    /**
     * presenter must be set before this runs, or the !! throws when the item callback is built.
     */
    override fun addGamesSection() {
        adapter.addSectionAfterSortFilterSection(
            section = gameSectionHandler.createGamesSectionWithData(
                style = getStyle(),
                gamesList = emptyList(),
                middle = middle,
                GameItemCallbackWithPresenter(presenter!!),
            ),
        )
        // Builders that report themselves as horizontal skip this step. Otherwise the shared lazy
        // decoration is added only when it is not already present.
        if (!isHorizontalSectionBuilder()) {
            recyclerView.addItemDecorationIfNotPresent(
                decor = deprecatedGeneralItemDecoration,
            )
        }
    }
}
