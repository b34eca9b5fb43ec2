/*
 * Builds the casino lobby as a header over one vertical list whose sections the presenter fills
 * through showCategories. The list's adapter is a field that lives as long as the fragment, while
 * the RecyclerView exists only between onCreateView and onDestroyView, which empties the adapter
 * and lets go of the view. Each showCategories call rebuilds every section in order: the banners,
 * then either the category rows or the configured game sections, then the sort and filter bar, and
 * in the rows case a flat games section. The games come from GameListInteractor's state flow,
 * collected in gamesJob, which is cancelled before each rebuild and ends with the view's
 * lifecycle.
 */
package com.bralevo.unified.main.casino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.common.GameItemCallbackWithPresenter
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewImpl
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.main.AbstractCasinoScreenContract
import com.bralevo.unified.main.GameSectionHandler
import com.bralevo.unified.main.decoration.main.BannerViewItemDecoration
import com.bralevo.unified.main.decoration.main.HorizontalGamesSectionItemDecoration
import com.bralevo.unified.main.gamelist.GameListInteractor
import com.bralevo.unified.main.gamelist.filters.FilterDialog
import com.bralevo.unified.main.lobby.gamefilters.contentupdate.UpdaterFactory
import com.bralevo.unified.main.lobby.gamefilters.sectionsbuilder.HorizontalGamesSectionBuilder
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData
import com.bralevo.unified.main.promotion.BannerSection
import com.bralevo.unified.main.sorting.ExtendedSortFiltersSection
import com.bralevo.unified.menu.MenuExtensionsKt
import com.bralevo.unified.view.bannerview.BannerViewListener
import com.bralevo.unified.view.bannerview.state.BannerViewInitialState
import com.bralevo.unified.recycler.InvisibleItemLayouter
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

/**
 * The casino lobby: the header and, under it, a row of game tiles for each category, each with
 * "view all", then the sort and filter bar over the lobby's games as the filters leave them.
 */
class CasinoScreenFragment :
    HeaderFragment<CasinoScreenContract.Presenter, AbstractCasinoScreenContract.Navigator>(),
    CasinoScreenContract.View {

    /**
     * Outlives each view, so onDestroyView both detaches and clears it, and showCategories clears
     * it before filling it again.
     */
    private val adapter = SectionableRecyclerAdapter(InvisibleItemLayouter(), null)
    /**
     * Null outside the view's lifetime; the game sections path of showCategories needs it set, so
     * that path may only run while the view exists.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * The one collection feeding game lists into the adapter; it is cancelled before each
     * showCategories call starts a new one, so two collections never update the same list.
     */
    private var gamesJob: Job? = null

    override val screenName: String
        get() = "casino"

    override val configType: String
        get() = "screen_home:home"

    override val fragmentScope: FragmentScope
        get() = FragmentScope.CASINO

    /**
     * The presenter gets the fragment's lifecycleScope, not the view's scope that gamesJob runs
     * in.
     */
    override fun createPresenter(savedInstanceState: Bundle?): CasinoScreenContract.Presenter =
        CasinoScreenPresenter(this, navigator, middle, lifecycleScope)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CasinoScreenFragment.adapter
            // as the lobby's section builders space them: the category rows then size their tiles to a column
            addItemDecoration(BannerViewItemDecoration(this))
            addItemDecoration(HorizontalGamesSectionItemDecoration(pageConfig, this))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(HeaderViewImpl(context).apply { id = R.id.header_view })
            // A height of 0 with weight 1 gives the list all the height the header leaves.
            addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerView.addMode(HeaderViewType.LOGO)
    }

    override fun showCategories(categories: List<HorizontalGamesSectionData>) {
        // Clearing first makes repeated calls replace the sections rather than add to them; with
        // no presenter the list stays empty, since the rows and tiles need it for their callbacks.
        adapter.clearSections()
        val presenter = presenter ?: return
        adapter.addSection(bannerSection())
        // A missing style key falls back to a default Style instead of failing.
        val headerStyle = pageConfig.getStyleByKey(CATEGORY_TITLE_STYLE) ?: Style()
        // gameTileStyle is a key into the lobby styles; that key, or an empty string without one,
        // is also what the "view all" page receives.
        val tileStyle = pageConfig.gameTileStyle?.let { middle.lobbyRepository.styles[it] } ?: Style()
        // with game sections on, the configured sections take the category rows' place
        val withSections = middle.gamesRepository.areGameSectionsEnabled()
        if (!withSections) adapter.addSection(
            GameSectionHandler(requireContext()).createHorizontalGamesSectionWithData(
                headerStyle = headerStyle,
                gameItemStyle = tileStyle,
                data = categories,
                middle = middle,
                callback = GameItemCallbackWithPresenter(presenter),
                onViewAllClicked = { presenter.onViewAllClicked(it, pageConfig.gameTileStyle ?: "") }
            )
        )
        // The bar follows the banners and any category rows, and precedes whichever game list the
        // branches below add.
        adapter.addSection(ExtendedSortFiltersSection(requireContext(), middle.lobbyRepository.styles[SORT_FILTERS_STYLE]) {
            showFilterDialog(it)
        })
        // Cancelled before either branch starts its own collection.
        gamesJob?.cancel()
        if (withSections) {
            val list = recyclerView!!
            HorizontalGamesSectionBuilder(
                requireContext(), middle, GameSectionHandler(requireContext()), adapter, presenter, navigator,
                { pageConfig.gameTileStyle ?: "" }, pageConfig, list, {}
            ).addGamesSection()
            val updater = UpdaterFactory.create(list, middle, adapter)
            // the sections show again when a dynamic feed (Vaix) has reordered them
            val dynamic = middle.dynamicContentManager.gameSectionsUpdateState.map { GameListInteractor.gamesContentStateFlow.value }
            // A StateFlow hands over its current value at once, so the updater runs as soon as the
            // job starts; each section update re-sends the current list so the updater redraws
            // with it.
            gamesJob = merge(GameListInteractor.gamesContentStateFlow, dynamic).onEach { updater.updateGameList(it) }.launchIn(viewLifecycleOwner.lifecycleScope)
            // Returning here skips the flat games section, which the configured sections replace.
            return
        }
        val games = GameSectionHandler(requireContext()).createGamesSectionWithData(
            tileStyle, GameListInteractor.gamesContentStateFlow.value, middle, GameItemCallbackWithPresenter(presenter)
        )
        adapter.addSection(games)
        // The section was built with the current list, and the flow's first value is that same
        // list, so the first setData brings no change.
        gamesJob = GameListInteractor.gamesContentStateFlow.onEach { games.setData(it) }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showFilterDialog(anchor: View) {
        // The tag check keeps a second tap from opening another filter dialog while one is
        // showing.
        if (childFragmentManager.findFragmentByTag(FILTER_TAG) == null) {
            FilterDialog.getInstance({ anchor }, {}, screenName).show(childFragmentManager, FILTER_TAG)
        }
    }

    /** The promotion banners over the categories; a banner does what its promotion leads to. */
    private fun bannerSection() = BannerSection(
        requireContext(), BANNER_SECTION_ID, BANNER_STYLE_ID,
        middle.lobbyRepository.styles[BANNER_STYLE_ID] ?: Style(),
        middle, 0, BannerViewInitialState(null, null), middle.analytics,
        object : BannerViewListener {
            override fun bannerSelected(promotionItem: PromotionItem) {
                navigator.handlePromotionClick(promotionItem)
            }

            override fun promotionsMoreButtonClicked() {
                navigator.openPromotion(MenuExtensionsKt.getPromotionsItem(null))
            }

            override fun onMoreInfoClicked(url: String) {
                // The link opens as an external page, with an empty string as the first argument.
                navigator.showExternalPage("", url)
            }
        }
    )

    override fun scrollContentUp() {
        // Does nothing once the view is gone.
        recyclerView?.scrollToPosition(0)
    }

    override fun onDestroyView() {
        // Setting the adapter to null unregisters the RecyclerView from it, so the adapter, which
        // outlives the view, keeps no hold on the destroyed list.
        recyclerView?.adapter = null
        adapter.clearSections()
        recyclerView = null
        super.onDestroyView()
    }

    class Builder : HeaderFragment.Builder<CasinoScreenFragment>() {
        override fun createFragment() = CasinoScreenFragment()
    }

    companion object {
        const val CATEGORY_TITLE_STYLE = "label:category_title"
        const val BANNER_STYLE_ID = "promotion_banners:promotion_1"
        const val SORT_FILTERS_STYLE = "sort_filters_search:sort_filters_search_"
        const val FILTER_TAG = "tag_filters"

        /** The lobby layout's section of the banners: the config's banner promotions. */
        const val BANNER_SECTION_ID = "promotions"
    }
}
