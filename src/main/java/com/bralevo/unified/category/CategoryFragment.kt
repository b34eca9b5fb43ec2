/*
 * Shows one games category as a grid, with a "no games" label, a footer section and a controls
 * view that can show a search button. The presenter is built from the category id stored in the
 * fragment arguments and the games looked up for it, and it calls showGames, which rebuilds the
 * adapter's sections on every call. The adapter and grid layout manager are created once in
 * onCreate and attached to the recycler in onViewCreated, while the inflated root view is cached
 * and reused when the view is recreated. Scroll state is written into the arguments bundle in
 * onPause, read back in onCreate, and restored by showGames whenever it does not run the
 * first-show animation.
 */
package com.bralevo.unified.category

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.bralevo.unified.R
import com.bralevo.unified.common.GameItemCallbackWithPresenter
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.footer.FooterCoordinatorLayout
import com.bralevo.unified.footer.FooterItemDecoration
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.main.footer.FooterSection
import com.bralevo.unified.main.openedcategory.fixedcolumns.GridGamesSection
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.recycler.SectionableSpanSizeLookup
import com.bralevo.unified.utils.extentions.applyStyle

class CategoryFragment : HeaderFragment<CategoryContract.Presenter, CategoryContract.Navigator>(), CategoryContract.View,
        CategoryControlsView.Listener {
    private var categoryControlsView: CategoryControlsView? = null
    private var categoryFragmentView: View? = null
    private lateinit var gridRecyclerView: RecyclerView
    private var noGamesLabel: TextView? = null
    /**
     * Layout manager state taken from the arguments in onCreate; while it is null, showGames has
     * nothing to restore.
     */
    private var recyclerState: Parcelable? = null
    private lateinit var gridAdapter: SectionableRecyclerAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var appBarLayout: AppBarLayout
    private var footerCoordinatorLayout: FooterCoordinatorLayout? = null
    private var tilesConfig: TilesConfig? = null

    /**
     * Stores categoryId under CATEGORY so that createPresenter can read it back from the
     * arguments.
     */
    class Builder(val categoryId: String) : HeaderFragment.Builder<CategoryFragment>() {

        override fun setupArgs(args: Bundle) {
            super.setupArgs(args)
            args.putString(CATEGORY, categoryId)
        }

        override fun createFragment(): CategoryFragment {
            return CategoryFragment()
        }

    }

    override val screenName: String?
        get() = "games_category_grid"

    override val configType: String
        get() = "screen_category:category"

    override fun createPresenter(savedInstanceState: Bundle?): CategoryContract.Presenter {
        // A missing id becomes an empty string, and if the repository finds no category for it,
        // the presenter starts with an empty game list.
        val categoryId = requireArguments().getString(CATEGORY) ?: ""
        var category = middle.gamesRepository.getCategory(categoryId)
        var items = if (category != null) middle.gamesRepository.getLobbyGames(category) else emptyList()
        return CategoryPresenter(this, navigator, middle, categoryId, items, lifecycleScope)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // State is read from the arguments rather than savedInstanceState, because onPause
            // writes it into the arguments.
            recyclerState = requireArguments().getParcelable(RECYCLER_STATE)
        }
        // The column count comes from a separate integer resource on devices that is3x4Device
        // reports as true.
        val gridColumns = resources.getInteger(if (AndroidUtils.is3x4Device(context)) R.integer.category_columns_3x4 else R.integer.category_columns)
        gridAdapter = SectionableRecyclerAdapter(null, null)
        gridLayoutManager = GridLayoutManager(context, gridColumns)
        // The span lookup takes both the adapter and the layout manager, so both must exist before
        // this line runs.
        gridLayoutManager.spanSizeLookup = SectionableSpanSizeLookup(gridAdapter, gridLayoutManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Once inflated, the same view instance is returned after onDestroyView, so onViewCreated
        // runs again on a view that may already carry decorations.
        if (categoryFragmentView == null) {
            categoryFragmentView = inflater.inflate(if (noHeader) R.layout.fragment_category_inner else R.layout.fragment_category, container, false)
        }
        return categoryFragmentView
    }


    override fun hideSearch() {
        categoryControlsView?.setSearchVisibility(false)
    }

    override fun showSearch() {
        categoryControlsView?.setSearchVisibility(true)
    }

    override fun searchButtonClicked() {
        presenter?.onSearchClicked()
    }

    override fun isSearchShownInHeader(): Boolean {
        return headerView.isSearchButtonShown
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter, which lives as long as the fragment, from the recycler of the view
        // being torn down.
        gridRecyclerView.adapter = null
    }

    override fun onPause() {
        super.onPause()
        val args = arguments
        if (args != null) {
            // The layout manager is set in onViewCreated, so by the time onPause runs it is
            // non-null.
            args.putParcelable(RECYCLER_STATE, gridRecyclerView.layoutManager!!.onSaveInstanceState())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryControlsView = requireView().findViewById(R.id.categoryControlsView)
        categoryControlsView?.applyStyle(pageConfig)
        appBarLayout = view.findViewById(R.id.main_appbar)
        appBarLayout.setOutlineProvider(null)
        noGamesLabel = requireView().findViewById(R.id.noGamesLabel)
        noGamesLabel?.applyStyle(pageConfig.getStyleByKey("label:no_games_text"))
        noGamesLabel!!.setText(I18N.get("LOBBY_CATEGORY_NO_GAMES"))

        gridRecyclerView = view.findViewById(R.id.games_grid)


        val gridGameTileStyle = pageConfig.gridGameTileStyle
        // An empty grid tile style falls back to the general tile style; the lookup on the next
        // line throws if no style exists under that name.
        val gameTileStyle = if (TextUtils.isEmpty(gridGameTileStyle)) pageConfig.gameTileStyle else gridGameTileStyle
        val tileStyle = middle.lobbyRepository.styles[gameTileStyle]!!
        tilesConfig = TilesConfig.stub(context, tileStyle, pageConfig)

        gridRecyclerView.layoutManager = gridLayoutManager
        gridRecyclerView.adapter = gridAdapter
        categoryControlsView?.setListener(this)

        footerCoordinatorLayout = requireView().findViewById(R.id.footer_coordinator_layout)
        // Walks backwards so that each removal does not shift the indices still to be checked;
        // this drops footer decorations left by an earlier onViewCreated on the cached view.
        for (i in gridRecyclerView.itemDecorationCount - 1 downTo 0) {
            if (gridRecyclerView.getItemDecorationAt(i) is FooterItemDecoration) gridRecyclerView.removeItemDecorationAt(i)
        }
        // With a footer coordinator present, it tracks the app bar and the grid, and the
        // decoration is built with the true flag; otherwise a plain decoration is used.
        if (footerCoordinatorLayout != null) {
            footerCoordinatorLayout!!.setDependency(appBarLayout)
            footerCoordinatorLayout!!.setDependantChildView(gridRecyclerView)
            gridRecyclerView.addItemDecoration(FooterItemDecoration(appBarLayout, true))
        } else {
            gridRecyclerView.addItemDecoration(FooterItemDecoration(appBarLayout))
        }
    }

    fun runLayoutAnimation(recyclerView: RecyclerView) {
        val context = recyclerView.context
        // Sets the rise-up controller, forces a full rebind, and schedules the animation so the
        // items animate on their next layout.
        val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_rise_up)
        recyclerView.layoutAnimation = controller
        val adapter = recyclerView.adapter
        adapter!!.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    override fun scrollContentUp() {
        // Expands the app bar with animation, then smooth-scrolls the grid back to its first item.
        appBarLayout.setExpanded(true, true)
        gridRecyclerView.smoothScrollToPosition(0)
    }

    override fun setHeaderTitle(title: String?) {
        headerView.titleWithMode = title
    }

    override fun showGames(games: List<LobbyGameInfo>) {
        // An empty list only shows the label; the sections below are still built, so the footer
        // remains in the grid.
        noGamesLabel!!.visibility = if (games.isEmpty()) View.VISIBLE else View.GONE
        val config = pageConfig
        val gameTileStyleName = config!!.gameTileStyle
        val gridGameTileStyleName = config.gridGameTileStyle
        val listGameTileStyleName = config.listGameTileStyle

        val gameTileStyle = middle.lobbyRepository.styles[if (!TextUtils.isEmpty(gridGameTileStyleName)) gridGameTileStyleName else gameTileStyleName]

        // Clearing first keeps repeated calls from stacking sections: the games section always
        // comes first and the footer last.
        gridAdapter.clearSections()
        val gamesSection = GridGamesSection(context, middle, games.toMutableList(), GameItemCallbackWithPresenter(presenter!!), gameTileStyle!!, tilesConfig!!, "categories_grid")
        gridAdapter.addSection(gamesSection, false)
        gridAdapter.addSection(FooterSection(context), false)
        // The first show animates the items; later shows try to restore the scroll position
        // instead.
        if (isFirstShown) {
            runLayoutAnimation(gridRecyclerView)
        } else if (recyclerState != null) {
            // Restore the scroll position saved in onPause
            gridRecyclerView.layoutManager!!.onRestoreInstanceState(recyclerState)
        }
    }

    companion object {
        const val CATEGORY = "category"
        const val RECYCLER_STATE = "recycler_state"

        /**
         * Builds a fragment with a back button and with the search option turned off in the
         * header.
         */
        fun newInstance(categoryId: String): CategoryFragment {
            val builder = Builder(categoryId)
            builder.withBack()
            builder.noSearch = true
            return builder.build()
        }
    }
}
