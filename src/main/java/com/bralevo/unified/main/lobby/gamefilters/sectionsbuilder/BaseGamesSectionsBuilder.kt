/*
 * Shared base for the game section builders. It holds the adapter, the recycler view and the
 * middle layer, and provides style lookups, a horizontal section factory and lazily built item
 * decorations. Subclasses supply addGamesSection. A rebuild removes all game and title sections
 * and then calls it again. Styles come from the lobby repository's style map and fall back to a
 * default Style when a key is missing.
 */
package com.bralevo.unified.main.lobby.gamefilters.sectionsbuilder

import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.common.GameItemCallbackWithPresenter
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.AbstractCasinoScreenContract
import com.bralevo.unified.main.GameSectionHandler
import com.bralevo.unified.main.decoration.deprecated.DeprecatedBaseGameItemViewDecoration
import com.bralevo.unified.main.decoration.deprecated.DeprecatedGeneralItemDecoration
import com.bralevo.unified.main.decoration.main.BannerViewItemDecoration
import com.bralevo.unified.main.decoration.main.HorizontalGamesSectionItemDecoration
import com.bralevo.unified.main.decoration.main.RectangleContainerItemDecoration
import com.bralevo.unified.main.lobby.gamefilters.GameTileIdContainer
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSection
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.utils.extentions.getPaddingInPx

abstract class BaseGamesSectionsBuilder(
    internal val middle: MiddleLayer,
    val gameSectionHandler: GameSectionHandler,
    val adapter: SectionableRecyclerAdapter,
    val presenter: PresenterWithGameItem?,
    private val navigator: AbstractCasinoScreenContract.Navigator,
    private val gameTileIdContainer: GameTileIdContainer,
    style: Style?,
    val recyclerView: RecyclerView
) : GamesSectionsBuilder {

    /**
     * Removal runs before adding, so a rebuild replaces the game and title sections instead of
     * stacking a second set.
     */
    override fun removeAndAddGameList(gameList: List<LobbyGameInfo>) {
        adapter.removeAllGameSectionsAndTitleSections()
        addGamesSection()
    }

    override fun clearVisualState() {
        adapter.clearSections()
    }

    fun noCategorySelected() = middle.sortFiltersSectionState.noCategorySelected()

    /**
     * Category titles and horizontal section headers share this fixed style key. A missing key
     * gives a default Style, never null.
     */
    fun getCategoryTitleSectionStyle(): Style =
        middle.lobbyRepository.styles["sort_filters_search:sort_filters_search_"] ?: Style()

    /**
     * Game tiles are styled by the key from gameTileIdContainer, which is read on each call.
     */
    fun getStyle(): Style =
        middle.lobbyRepository.styles[gameTileIdContainer.getGameTileId()] ?: Style()

    fun gameTileId(): String = gameTileIdContainer.getGameTileId()

    /**
     * The section starts with no data. Its view-all action reads the tile id when clicked, not
     * when the section is built. presenter must be non-null, or the !! throws.
     */
    fun createHorizontalSection(): HorizontalGamesSection {
        return gameSectionHandler.createHorizontalGamesSectionWithData(
            headerStyle = getCategoryTitleSectionStyle(),
            gameItemStyle = getStyle(),
            data = emptyList(),
            middle = middle,
            callback = GameItemCallbackWithPresenter(presenter!!),
            onViewAllClicked = { horizontalGamesSectionData ->
                navigator.goToGameSectionDetails(horizontalGamesSectionData, gameTileIdContainer.getGameTileId())
            }
        )
    }

    /**
     * Subclasses return true to skip the general decoration and use the horizontal decorations
     * instead.
     */
    open fun isHorizontalSectionBuilder(): Boolean = false

    /**
     * Built on first access and then reused, so repeated adds pass the same instances to the
     * recycler view.
     */
    val horizontalSectionItemDecorations: List<RecyclerView.ItemDecoration> by lazy {
        listOf(
            BannerViewItemDecoration(recyclerView),
            RectangleContainerItemDecoration(recyclerView),
            HorizontalGamesSectionItemDecoration(style, recyclerView),
            DeprecatedBaseGameItemViewDecoration(style, recyclerView),
        )
    }

    val deprecatedGeneralItemDecoration: RecyclerView.ItemDecoration by lazy {
        // Half of marginBottom is converted to pixels, for example 16 becomes 8 before conversion.
        // A null style or margin gives null padding.
        val padding = style?.marginBottom?.div(2)?.let { recyclerView.context.getPaddingInPx(it) }
        DeprecatedGeneralItemDecoration(style, recyclerView, padding)
    }
}
