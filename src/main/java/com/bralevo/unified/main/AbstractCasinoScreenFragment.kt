/*
 * Builds a lobby screen as a header above one RecyclerView, whose SectionableRecyclerAdapter holds
 * every section. The presenter's sections builder calls the View methods in order, each appending
 * one section, and clearSections empties the adapter before a rebuild. Every category and
 * opened-category variant ends in addCategoryRows, which adds one horizontal games section with a
 * row per category. addGamesSection adds the grid and keeps a single collection job that passes
 * the lobby's game list changes to gamesContentUpdater. gameTileId is shared state:
 * addGamesSection sets it, and category rows and the details navigation read it.
 */
package com.bralevo.unified.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.Category
import com.bralevo.middle.model.config.lobby.CategoriesSection
import com.bralevo.middle.model.config.lobby.OpenedCategorySection
import com.bralevo.middle.model.config.lobby.Section
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.inappsearch.HeaderSection
import com.bralevo.unified.moreapp.MoreAppsRowSection
import com.bralevo.unified.common.GameItemCallbackWithPresenter
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewImpl
import com.bralevo.unified.main.categories.gameicons.CategoryRecord
import com.bralevo.unified.main.footer.FooterSection
import com.bralevo.unified.main.gamelist.GameListInteractor
import com.bralevo.unified.main.lobby.gamefilters.contentupdate.GamesContentUpdater
import com.bralevo.unified.main.openedcategory.gametile.GameTileType
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSection
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData
import com.bralevo.unified.main.promotion.BannerRecyclerSection
import com.bralevo.unified.main.promotion.BannerSection
import com.bralevo.unified.main.search.NewSearchSection
import com.bralevo.unified.main.search.SearchSection
import com.bralevo.unified.menu.MenuExtensionsKt
import com.bralevo.unified.recycler.InvisibleItemLayouter
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.recycler.SectionableSpanSizeLookup
import com.bralevo.unified.recycler.stickyheaders.TopSnappedStickyGridLayoutManager
import com.bralevo.unified.view.bannerview.BannerViewListener
import com.bralevo.unified.view.bannerview.state.BannerViewInitialState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A lobby screen made of configured sections: the header and, under it, one list (a sticky grid)
 * that the presenter's sections builder fills through the View methods below. Category menus and
 * opened categories are shown as rows of game tiles with "view all"; the games grid follows the
 * lobby's filtered game list.
 */
abstract class AbstractCasinoScreenFragment<P : AbstractCasinoScreenContract.Presenter> :
    HeaderFragment<P, AbstractCasinoScreenContract.Navigator>(),
    AbstractCasinoScreenContract.View {

    /**
     * Shared by the RecyclerView, its layout manager and the span size lookup; every add method
     * appends to it in call order.
     */
    val adapter = SectionableRecyclerAdapter(InvisibleItemLayouter(), null)
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var recyclerView: RecyclerView

    /** The tile style id of the games grid. */
    abstract var gameTileId: String
    /**
     * Receives every new game list state while the games section's collection job runs.
     */
    abstract val gamesContentUpdater: GamesContentUpdater
    abstract val recyclerStyle: Style

    /**
     * Lazy because requireContext works only once the fragment is attached; its first use is in
     * onCreateView.
     */
    private val gameSectionHandler by lazy { GameSectionHandler(requireContext()) }
    /**
     * Holds at most one grid collection; addGamesSection and clearSections cancel the old job
     * before anything new is added.
     */
    private var gamesJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        recyclerView = RecyclerView(context).apply {
            val sections = this@AbstractCasinoScreenFragment.adapter
            // The grid has listColumnCount spans, and the layout manager is given the same adapter
            // that holds the sections.
            val layoutManager = TopSnappedStickyGridLayoutManager(context, gameSectionHandler.listColumnCount, sections)
            // The span lookup reads each item's span size through the adapter's sections.
            layoutManager.mSpanSizeLookup = SectionableSpanSizeLookup(sections, layoutManager)
            this.layoutManager = layoutManager
            adapter = sections
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(HeaderViewImpl(context).apply { id = R.id.header_view })
            // A height of 0 with weight 1 lets the list take all the height the header leaves.
            addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /** The style of a game section, holding its title label; null when the config has none. */
    open fun getGameSectionStyle(sectionName: String?): Style? = middle.lobbyRepository.styles[sectionName]

    /**
     * Created for each section that is added; presenter must be set by then, or the !! throws.
     */
    private fun callback() = GameItemCallbackWithPresenter(presenter!!)

    /**
     * The details lambda reads gameTileId when it runs, not when the section is built, so it uses
     * the value from the latest addGamesSection.
     */
    fun createHorizontalGamesSectionWithData(
        headerStyle: Style,
        gameItemStyle: Style,
        data: List<HorizontalGamesSectionData>?
    ): HorizontalGamesSection = gameSectionHandler.createHorizontalGamesSectionWithData(
        headerStyle, gameItemStyle, data, middle, callback()
    ) { navigator.goToGameSectionDetails(it, gameTileId) }

    /** A row of game tiles for each category, titled by the section's style. */
    private fun addCategoryRows(section: Section, tileId: String?, rows: List<HorizontalGamesSectionData>) {
        // The header style is the label:category_title entry inside the section's style. If either
        // style is missing, an empty Style is used instead.
        val headerStyle = getGameSectionStyle(section.styleId)?.getStyleByKey(CATEGORY_TITLE_STYLE) ?: Style()
        // The tile style is looked up by tileId when the row is added; an unknown id falls back to
        // an empty Style.
        val tileStyle = middle.lobbyRepository.styles[tileId] ?: Style()
        // isSticky comes straight from the section config.
        adapter.addSection(createHorizontalGamesSectionWithData(headerStyle, tileStyle, rows), section.isSticky)
    }

    /**
     * Categories whose lobby games list is empty are dropped. For example, three categories with
     * one of them empty give two rows.
     */
    private fun categoryRows(categories: List<Category>) = categories.map {
        HorizontalGamesSectionData(it.id, middle.gamesRepository.getLobbyGames(it))
    }.filter { it.games.isNotEmpty() }

    /**
     * Records keep their games as given; no empty filter is applied here.
     */
    private fun recordRows(categories: List<CategoryRecord>) =
        categories.map { HorizontalGamesSectionData(it.category.id, it.games) }

    override fun clearSections() {
        // Cancelling first stops the old grid's collector before the sections it updates are
        // removed.
        gamesJob?.cancel()
        adapter.clearSections()
    }

    /**
     * Uses the current gameTileId, so a categories section added before addGamesSection gets the
     * tile style of the earlier value.
     */
    override fun addCategoriesSectionBadgesHorizontal(categories: List<Category>, section: CategoriesSection) =
        addCategoryRows(section, gameTileId, categoryRows(categories))

    override fun addCategoriesSectionBadgesVertical(categories: List<Category>, section: CategoriesSection) =
        addCategoryRows(section, gameTileId, categoryRows(categories))

    override fun addCategoriesSectionHorizontalScrollWithGameIcons(categories: List<CategoryRecord>, section: CategoriesSection) =
        addCategoryRows(section, gameTileId, recordRows(categories))

    override fun addCategoriesSectionWithGameIcons(categories: List<CategoryRecord>, section: CategoriesSection) =
        addCategoryRows(section, gameTileId, recordRows(categories))

    override fun addCategoriesSectionType5(categories: List<Category>, section: CategoriesSection) =
        addCategoryRows(section, gameTileId, categoryRows(categories))

    /**
     * Fixed numbers the sections builder reads through the View to size rows and grids.
     */
    override fun gamesInHorizontalScrollBig() = GAMES_IN_HORIZONTAL_SCROLL_BIG
    override fun gamesInHorizontalScrollSmall() = GAMES_IN_HORIZONTAL_SCROLL_SMALL
    override fun gamesInGridLayout5() = GAMES_IN_GRID_LAYOUT_5
    override fun columnsHorizontalScrollSmallCropped() = COLUMNS_CROPPED
    override fun columnsLayout7Grid1() = COLUMNS_LAYOUT_7_GRID_1
    override fun columnsLayout7Grid2() = COLUMNS_LAYOUT_7_GRID_2

    /**
     * Opened categories style their tiles by the section's own tileId instead of gameTileId, and
     * make one row with no empty filter.
     */
    private fun addOpenedCategory(category: Category, games: List<LobbyGameInfo>, section: OpenedCategorySection) =
        addCategoryRows(section, section.tileId, listOf(HorizontalGamesSectionData(category.id, games)))

    override fun addOpenedCategoryHorizontalScrollBig(
        category: Category, games: List<LobbyGameInfo>, tileType: GameTileType,
        section: OpenedCategorySection, hasMore: Boolean
    ) = addOpenedCategory(category, games, section)

    override fun addOpenedCategoryHorizontalScrollSmall(
        category: Category, games: List<LobbyGameInfo>, tileType: GameTileType,
        section: OpenedCategorySection, hasMore: Boolean, columns: Float
    ) = addOpenedCategory(category, games, section)

    /**
     * Keeps only the first gamesCount games: 8 games with a gamesCount of 5 give a row of 5, while
     * 3 games stay 3.
     */
    override fun addOpenedCategoryLayout5(
        category: Category, games: List<LobbyGameInfo>, tileType: GameTileType,
        section: OpenedCategorySection, gamesCount: Int
    ) = addOpenedCategory(category, games.take(gamesCount), section)

    override fun addOpenedCategoryLayout7(
        category: Category, games: List<LobbyGameInfo>, tileType: GameTileType,
        section: OpenedCategorySection, columns: Float
    ) = addOpenedCategory(category, games, section)

    override fun addOpenedWithBackground(
        category: Category, games: List<LobbyGameInfo>, tileType: GameTileType, section: OpenedCategorySection
    ) = addOpenedCategory(category, games, section)

    /** The lobby's filtered games in a grid of tileId tiles, kept up to date by gamesContentUpdater. */
    override fun addGamesSection(tileId: String) {
        // Set before the section is built, so rows added later and any details navigation use this
        // tile style.
        gameTileId = tileId
        adapter.addSection(
            gameSectionHandler.createGamesSectionWithData(
                middle.lobbyRepository.styles[tileId] ?: Style(),
                GameListInteractor.gamesContentStateFlow.value, middle, callback()
            )
        )
        // Cancelling the previous job keeps a second games section from leaving two collectors
        // feeding the updater.
        gamesJob?.cancel()
        // Collected in the view lifecycle's scope, so collection also ends when the fragment's
        // view is destroyed.
        gamesJob = GameListInteractor.gamesContentStateFlow
            .onEach { gamesContentUpdater.updateGameList(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun addLineSeparatorSection(style: Style) {
        adapter.addSection(LineSeparatorSection(requireContext(), style))
    }

    /**
     * One listener shared by both banner section types, sending banner taps and the more and info
     * buttons to the navigator.
     */
    private val bannerListener = object : BannerViewListener {
        override fun bannerSelected(promotionItem: PromotionItem) {
            navigator.handlePromotionClick(promotionItem)
        }

        override fun promotionsMoreButtonClicked() {
            navigator.openPromotion(MenuExtensionsKt.getPromotionsItem(null))
        }

        override fun onMoreInfoClicked(url: String) {
            // The external page opens with an empty title.
            navigator.showExternalPage("", url)
        }
    }

    override fun addPromotionsSection(styleId: String, style: Style, elementId: String) {
        adapter.addSection(
            BannerSection(
                requireContext(), elementId, styleId, style, middle, 0,
                BannerViewInitialState(null, null), middle.analytics, bannerListener
            )
        )
    }

    override fun addPromotionsRecyclerSection(elementId: String, style: Style) {
        adapter.addSection(BannerRecyclerSection(requireContext(), elementId, style, middle, 0, middle.analytics, bannerListener))
    }

    override fun addSearchSection(section: Section, style: Style) {
        // Passes the query text from the search section to showSearch, while the new search
        // section below always opens search with null.
        adapter.addSection(SearchSection(requireContext(), { navigator.showSearch(it) }, style), section.isSticky)
    }

    override fun addNewSearchSection(section: Section) {
        val style = middle.lobbyRepository.styles[section.styleId] ?: Style()
        // Unlike addSearchSection, the style is looked up here from the section's styleId, falling
        // back to an empty Style.
        adapter.addSection(NewSearchSection(requireContext(), style) { navigator.showSearch(null) }, section.isSticky)
    }

    /** The licensee's other apps ("more from" config), a row each. */
    override fun addMoreAppsSection() {
        // The more-apps row needs a MainActivity; inside any other activity, or when detached, no
        // section is added.
        val activity = activity as? MainActivity ?: return
        adapter.addSection(MoreAppsRowSection(activity, middle.moreAppsModel.getMoreAppsList(activity)))
    }

    /** The section's configured label, shown while the licensee has user verification on. */
    override fun showUserVerificationSection(section: Section) {
        // Looked up with no fallback, unlike the other sections, so HeaderSection can receive a
        // null style.
        val style = middle.lobbyRepository.styles[section.styleId]
        adapter.addSection(HeaderSection(requireContext(), I18N.get(style?.text), style), section.isSticky)
    }

    override fun addFooter(withFiltersBar: Boolean) {
        adapter.addSection(FooterSection(requireContext()))
    }

    companion object {
        /**
         * The key of the category title style inside a section's style, read by addCategoryRows.
         */
        const val CATEGORY_TITLE_STYLE = "label:category_title"
        /**
         * Row sizes handed to the sections builder: at most 6 games in a big row and 10 in a small
         * one.
         */
        const val GAMES_IN_HORIZONTAL_SCROLL_BIG = 6
        const val GAMES_IN_HORIZONTAL_SCROLL_SMALL = 10
        const val GAMES_IN_GRID_LAYOUT_5 = 5
        /**
         * Fractional column counts: 2.5 sizes a row as two and a half tiles wide, 1.5 as one and a
         * half.
         */
        const val COLUMNS_CROPPED = 2.5f
        const val COLUMNS_LAYOUT_7_GRID_1 = 1.5f
        const val COLUMNS_LAYOUT_7_GRID_2 = 2.5f
    }
}
