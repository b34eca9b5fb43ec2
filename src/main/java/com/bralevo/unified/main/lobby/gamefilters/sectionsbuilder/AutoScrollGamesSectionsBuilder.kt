/*
 * Builds the lobby's game sections for the autoscroll layout. With no category selected it inserts
 * one games section after the sort/filter section. Otherwise it walks the top-section entries of
 * the filter map and inserts one games section per entry. Every entry except the first gets a
 * category title section in front of it. Each games section is created with an empty game list.
 * Clearing runs the adapter clear first and then the callback passed in by the owner.
 */
package com.bralevo.unified.main.lobby.gamefilters.sectionsbuilder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.common.GameItemCallbackWithPresenter
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.main.AbstractCasinoScreenContract
import com.bralevo.unified.main.GameSectionHandler
import com.bralevo.unified.main.gamelist.ContentManaging
import com.bralevo.unified.main.lobby.gamefilters.GameTileIdContainer
import com.bralevo.unified.main.openedcategory.fixedcolumns.CategoryTitleSection
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.utils.addItemDecorationIfNotPresent

open class AutoScrollGamesSectionsBuilder(
    private val context: Context,
    middle: MiddleLayer,
    gameSectionHandler: GameSectionHandler,
    adapter: SectionableRecyclerAdapter,
    item: PresenterWithGameItem?,
    navigator: AbstractCasinoScreenContract.Navigator,
    gameTileIdContainer: GameTileIdContainer,
    style: Style?,
    recyclerView: RecyclerView,
    private val clearVisualState: () -> Unit,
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
    override fun addGamesSection() {
        if (noCategorySelected()) {
            adapter.addSectionAfterSortFilterSection(
                section = gameSectionHandler.createGamesSectionWithData(
                    style = getStyle(),
                    gamesList = emptyList(),
                    middle = middle,
                    GameItemCallbackWithPresenter(presenter!!),
                ),
            )
            // Horizontal subclasses return true here and add their own decorations, so this
            // general decoration is only for the vertical layout. This point is reached on every
            // rebuild, which is why the if-not-present helper is used.
            if (!isHorizontalSectionBuilder()) {
                recyclerView.addItemDecorationIfNotPresent(
                    decor = deprecatedGeneralItemDecoration,
                )
            }
        } else {
            // index is the running offset after the sort/filter section. It advances once per
            // inserted section, title or games, so sections keep map order. Example with two
            // entries: games A at 0, title B at 1, games B at 2.
            var index = 0
            // Stays false for the first entry only, so the first group has no title above it.
            var secondSection = false
            // If the map is null, forEach never runs and this branch adds no sections at all.
            ContentManaging.getFilters(middle).filterTopSectionContentMap()?.forEach { mapEntry ->
                // Every group after the first is preceded by its category title
                if (secondSection) {
                    adapter.addSectionAfterSortFilterSection(
                        section = CategoryTitleSection(
                            context = context,
                            middle = middle,
                            style = getCategoryTitleSectionStyle(),
                            categoryId = mapEntry.key.id,
                        ),
                        offset = index++,
                    )
                }
                // Unlike the no-category case, this section gets the entry's category id.
                // presenter must be non-null, or the !! throws.
                adapter.addSectionAfterSortFilterSection(
                    section = gameSectionHandler.createGamesSectionWithData(
                        style = getStyle(),
                        gamesList = emptyList(),
                        middle = middle,
                        GameItemCallbackWithPresenter(presenter!!),
                        mapEntry.key.id,
                    ),
                    offset = index++,
                )
                secondSection = true
                // Runs once per entry, but it offers the same lazy decoration instance each time.
                if (!isHorizontalSectionBuilder()) {
                    recyclerView.addItemDecorationIfNotPresent(
                        decor = deprecatedGeneralItemDecoration,
                    )
                }
            }
        }
    }

    /**
     * Adapter sections are cleared before the owner's callback runs.
     */
    override fun clearVisualState() {
        super.clearVisualState()
        clearVisualState.invoke()
    }
}
