/*
 * Variant of the autoscroll builder. When no category is selected, it shows one horizontal games
 * section with the horizontal decorations instead of a vertical grid. With a category selected, it
 * defers to the inherited per-category sections, which then get no general decoration because this
 * builder reports itself as horizontal.
 */
package com.bralevo.unified.main.lobby.gamefilters.sectionsbuilder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.main.AbstractCasinoScreenContract
import com.bralevo.unified.main.GameSectionHandler
import com.bralevo.unified.main.lobby.gamefilters.GameTileIdContainer
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.utils.Utils

class HorizontalGamesSectionBuilder(
    context: Context,
    middle: MiddleLayer,
    gameSectionHandler: GameSectionHandler,
    adapter: SectionableRecyclerAdapter,
    item: PresenterWithGameItem?,
    navigator: AbstractCasinoScreenContract.Navigator,
    gameTileIdContainer: GameTileIdContainer,
    style: Style?,
    recyclerView: RecyclerView,
    clearVisualState: () -> Unit,
) : AutoScrollGamesSectionsBuilder(
    context,
    middle,
    gameSectionHandler,
    adapter,
    item,
    navigator,
    gameTileIdContainer,
    style,
    recyclerView,
    clearVisualState,
) {
    /**
     * Makes the inherited code skip the general item decoration.
     */
    override fun isHorizontalSectionBuilder() : Boolean = true

    override fun addGamesSection() {
        if (noCategorySelected()) {
            adapter.addSectionAfterSortFilterSection(
                section = createHorizontalSection(),
            )
            // Runs on every rebuild with the same lazily built decoration instances.
            with(Utils) { recyclerView.addItemDecorations(horizontalSectionItemDecorations) }
        } else {
            super.addGamesSection()
        }
    }
}
