/*
 * Shows every game of one horizontal games section on its own screen, with a back header, a
 * subtitle and sort bar, a sticky-header grid and a footer. newInstance stores the section data in
 * the arguments, and createPresenter reads that data and passes it to the presenter, which later
 * calls fillList with the games to show. The adapter is built in createPresenter, and
 * onViewCreated relies on it when it wires the header, grid, scroll job, sub-header and footer, so
 * that call must come first. Adapter state is kept in the arguments across destruction, while the
 * grid's scroll position goes through the saved-instance bundle and is applied once, on the next
 * fillList.
 */
package com.bralevo.unified.main.gamelist.sectiondetails

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bralevo.middle.model.config.lobby.LobbyStyles
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.common.GameItemCallbackWithPresenter
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.ext.getAdapterState
import com.bralevo.unified.commons.ext.put
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.databinding.FragmentGameSectionDetailsBinding
import com.bralevo.unified.footer.FooterItemDecoration
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.main.GameSectionHandler
import com.bralevo.unified.main.footer.FooterSection
import com.bralevo.unified.main.gamelist.sort.SortButtonPosition
import com.bralevo.unified.main.gamelist.sort.SortingDialog
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData
import com.bralevo.unified.navigation.backstack.IgnoreToPopBack
import com.bralevo.unified.recycler.InvisibleItemLayouter
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.recycler.SectionableSpanSizeLookup
import com.bralevo.unified.recycler.stickyheaders.TopSnappedStickyGridLayoutManager
import com.bralevo.unified.utils.GlideImageProvider
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.extentions.ImageHandlerContainer
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.getRecyclerPadding
import com.bralevo.unified.utils.extentions.isValidContextForGlide

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class GameSectionDetailsFragment :
    HeaderFragment<GameSectionDetailsContract.Presenter, GameSectionDetailsContract.Navigator>(),
    GameSectionDetailsContract.View,
    IgnoreToPopBack {

    companion object {
        /**
         * Builds the fragment with back navigation, then writes the section data and the selected
         * tile id into the arguments bundle the builder created; if the builder leaves the
         * arguments null, nothing is stored.
         */
        fun newInstance(
            sectionData: HorizontalGamesSectionData,
            selectedGameTileId: String?
        ): Fragment {
            return Builder().apply { withBack() }.build()
                .apply {
                    arguments = arguments?.apply {
                        put(KEY_HORIZONTAL_GAMES_SECTION_DATA, sectionData)
                        put(KEY_GAME_TILE_ID, selectedGameTileId)
                    }
                }
        }

        const val HEADER_BUTTONS_STYLE = "view:header_buttons"
        const val SORT_TAG = "tag_sort_sections"
        const val KEY_ADAPTER_STATE = "adapter_state"
        const val KEY_HORIZONTAL_GAMES_SECTION_DATA = "KEY_HORIZONTAL_GAMES_SECTION_DATA"
        const val KEY_GAME_TILE_ID = "KEY_GAME_TILE_ID"
        const val RECYCLER_STYLE = "view:main_screen_content_list"

    }

    /**
     * Lets the generic header builder create this concrete fragment type.
     */
    class Builder : HeaderFragment.Builder<GameSectionDetailsFragment>() {
        override fun createFragment(): GameSectionDetailsFragment = GameSectionDetailsFragment()
    }

    override val configType: String = "screen_section_games:section_games"

    lateinit var binding: FragmentGameSectionDetailsBinding
    private lateinit var adapter: SectionableRecyclerAdapter
    private lateinit var gameSectionHandler: GameSectionHandler
    /**
     * Scroll position read from the saved bundle, kept until the first fillList applies it, then
     * cleared so later fills start at the top.
     */
    private var scrollState: Parcelable? = null

    private var spanCount = 0
    /**
     * Collector of game-info-shown events; it is cancelled before a new one is launched so that
     * only one collector runs.
     */
    private var gameInfoShownGameJob: Job? = null
    private lateinit var layoutConfig: LobbyStyles

    override fun createPresenter(savedInstanceState: Bundle?): GameSectionDetailsContract.Presenter {
        // The adapter restores section state that onDestroy saved under KEY_ADAPTER_STATE, so a
        // recreated fragment picks up where the old one left off.
        adapter = SectionableRecyclerAdapter(InvisibleItemLayouter(), getAdapterState(KEY_ADAPTER_STATE))
        layoutConfig = LobbyStyles(middle.lobbyRepository.styles)
        // API 33 and newer use the typed getParcelable, older versions the untyped one; store is
        // null when the argument is absent.
        val store = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                KEY_HORIZONTAL_GAMES_SECTION_DATA, HorizontalGamesSectionData::class.java
            )
        } else {
            arguments?.getParcelable<HorizontalGamesSectionData>(KEY_HORIZONTAL_GAMES_SECTION_DATA)
        }
        return GameSectionDetailsPresenter(this, navigator, middle, store, lifecycleScope)
    }

    /**
     * Looked up again on each read: the main element style, then its recycler entry; null if
     * either lookup misses.
     */
    val recyclerStyle: Style?
            get() {
            val mainStyle = layoutConfig.get("screen_main_element:main")
            return mainStyle?.getStyleByKey(RECYCLER_STYLE)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentGameSectionDetailsBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saved into the arguments rather than into outState, so createPresenter can read it back
        // through getAdapterState.
        arguments?.putParcelable(KEY_ADAPTER_STATE, adapter.saveInstanceState())
    }

    override fun onHeaderClicked() {
        super.onHeaderClicked()
        binding.gamesList.smoothScrollToPosition(0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val layoutManager = binding.gamesList.layoutManager
        // Saves null when the list has no layout manager yet.
        outState.putParcelable("scroll_state", layoutManager?.onSaveInstanceState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gameSectionHandler = GameSectionHandler(context)
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                KEY_HORIZONTAL_GAMES_SECTION_DATA, HorizontalGamesSectionData::class.java
            )
        } else {
            arguments?.getParcelable<HorizontalGamesSectionData>(KEY_HORIZONTAL_GAMES_SECTION_DATA)
        }
        view.applyBasicStyle(pageConfig)
        val selectedCategoryTileId = arguments?.getString(KEY_GAME_TILE_ID)

        // The grid must be set up before setupFooter, so that the games section is added to the
        // adapter ahead of the footer section.
        setupHeader(data)
        setupGamesList(selectedCategoryTileId)
        setupGameScrollJob()
        setupSubHeader(data)
        setupFooter()
        savedInstanceState?.let {
            // Only read here; fillList applies it after the games arrive, because restoring into
            // an empty list would have no effect.
            scrollState = it.getParcelable("scroll_state")
        }
    }

    /**
     * May be null; setupFooter treats null as enabled because it checks != false.
     */
    private fun isFooterAllowedByConfigs() = pageConfig.footerEnabled

    private fun setupFooter() {
        val footerSection =
            FooterSection(context) { isFooterAllowedByConfigs() != false }
        adapter.addSection(footerSection, false)
        // Links the footer's coordinator layout to the list and the app bar so the footer can
        // follow their scrolling.
        binding.footerCoordinatorLayout.setDependantChildView(binding.gamesList)
        binding.footerCoordinatorLayout.setDependency(binding.appBarLayout)
        binding.gamesList.addItemDecoration(FooterItemDecoration(binding.appBarLayout, true))
    }

    /**
     * Each event gives a row index and a direction. The first event only clears firstScroll, even
     * when no child is visible. After that the list scrolls by one row: the first visible child's
     * height plus the recycler padding, for example 300 + 20 = 320 px. A failure inside one event
     * is logged and collection goes on; an upstream error is logged by catch and ends the flow.
     * Collection is tied to lifecycleScope.
     */
    private fun setupGameScrollJob() {
        var firstScroll = true
        gameInfoShownGameJob.cancelSafely()
        gameInfoShownGameJob = middle.gamesRepository.getGameInfoShownGame()
            .onEach {
                runCatching {
                    val (itemRow, isForward) = it
                    binding.gamesList.getChildAt(0)?.let { item ->
                        if (!firstScroll) {
                            val itemHeight = item.height + requireContext().getRecyclerPadding(
                                recyclerStyle
                            )
                            if (isForward) {
                                // With 3 columns, rows 0, 3, 6 scroll down one step when isForward
                                // is true; rows 1, 2, 4, 5 scroll up one step when it is false.
                                if (itemRow % gameSectionHandler.listColumnCount == 0) {
                                    binding.gamesList.smoothScrollBy(0, itemHeight)
                                }
                            } else {
                                // With 4 columns, row 8 moving forward gives 8 % 4 = 0 and scrolls
                                // down, while row 9 moving back gives 9 % 4 = 1 and scrolls up by
                                // the same height.
                                if (itemRow % gameSectionHandler.listColumnCount != 0) {
                                    binding.gamesList.smoothScrollBy(0, -itemHeight)
                                }
                            }
                        }
                    }
                    firstScroll = false
                }.onFailure {
                    Logger.e(it)
                }
            }
            .onCompletion {
            }
            .catch {
                Logger.e(it)
            }
            .launchIn(lifecycleScope)
    }

    private fun setupGamesList(selectedCategoryTileId: String?) {
        spanCount = resources.getInteger(R.integer.main_screen_total_span_count)

        // The column count comes from GameSectionHandler, not from the spanCount resource read
        // above.
        val mLayoutManager = TopSnappedStickyGridLayoutManager(
            context, gameSectionHandler.listColumnCount, adapter, 0
        )

        // The span lookup asks the adapter's sections how many columns each item covers, so
        // headers and the footer can span the full width.
        mLayoutManager.mSpanSizeLookup = SectionableSpanSizeLookup(adapter, mLayoutManager)
        mLayoutManager.elevateHeaders(true)

        val recyclerStyle = recyclerStyle
        binding.gamesList.adapter = adapter
        binding.gamesList.layoutManager = mLayoutManager
        binding.gamesList.applyBasicStyle(recyclerStyle, 0)
        // Zeroes the horizontal padding that the style may have set, while keeping the styled top
        // and bottom padding.
        binding.gamesList.setPaddingRelative(
            0,
            binding.gamesList.paddingTop,
            0,
            binding.gamesList.paddingBottom
        )
        // The adapter receives the list's child attach and detach callbacks.
        binding.gamesList.addOnChildAttachStateChangeListener(adapter)

        // Style of the selected tile; an empty Style is used when the id is null or has no entry.
        val styleResolver = middle.lobbyRepository.styles[selectedCategoryTileId] ?: Style()

        // The section starts empty and fillList fills it later. The cast throws if the presenter
        // is not a PresenterWithGameItem.
        val section = gameSectionHandler.createGamesSectionWithData(
                styleResolver,
                emptyList(),
                middle,
                GameItemCallbackWithPresenter(presenter as PresenterWithGameItem)
        )
        adapter.addSection(section, false)
    }

    private fun setupHeader(data: HorizontalGamesSectionData?) {
        headerView.addMode(HeaderViewType.BACK)
        headerView.addMode(HeaderViewType.TITLE)
        headerView.removeMode(HeaderViewType.LOGIN)
        // The title text comes from the game section rule whose id matches the section; it stays
        // null when the rules, the data or a match is missing, and then goes through I18N.
        val title = middle.repository.configs.filters.gameSectionsRules?.orderedContent
            ?.firstOrNull { it.id == data?.id }?.text
        val localizationTitle = I18N.get(title)
        headerView.setTitle(localizationTitle)
        val headerButtons = pageConfig.getStyleByKey(HEADER_BUTTONS_STYLE)
        if (headerButtons == null || headerButtons.isHidden) {
            // Hide the user controls when the header buttons style is missing or hidden
            headerView.removeMode(HeaderViewType.USER_CONTROL)
        }
    }

    private fun setupSubHeader(data: HorizontalGamesSectionData?) {
        val sortFilterSearch = layoutConfig.get("sort_filters_search:sort_filters_search_")

        sortFilterSearch?.getStyleByKey("label:text_selected")?.let {
            binding.sortSection.currentFilterTextView.applyStyle(it)
        }
        binding.sortSection.currentFilterTextView.apply {

            // Throws when the section data or its games list is null. With 24 games, "{0}" in the
            // localized subtitle becomes "24".
            val count = data?.games!!.size.toString()
            val subTitle = I18N.get("LOBBY_GAME_SECTION_VIEW_ALL_SUBTITLE")
            text = subTitle.replace("{0}", count)
        }

        // The sort container gets a click listener only when the sort button style exists; without
        // it, tapping does nothing.
        sortFilterSearch?.getStyleByKey("button:sort_button")?.let { style ->
            binding.sortSection.sortContainer.setOnClickListener { it ->
                showSortingDialog(it)
            }
            binding.sortSection.sortTextView.applyStyle(style)
            // A null style text becomes an empty key for I18N.
            binding.sortSection.sortTextView.text = I18N.get(style.text ?: "")
            loadIconToImageView(binding.sortSection.sortImageView, style.buttonRightIcon)
        }
    }

    private fun showSortingDialog(view: View) {
        // The tag check stops repeated taps from stacking a second dialog, and sortButtonClicked
        // is reported only when a dialog is actually shown.
        if (childFragmentManager.findFragmentByTag(SORT_TAG) == null) {
            SortingDialog.getInstance(
                { view },
                { presenter?.onSortingChanged() },
                SortButtonPosition.TOP_CONTAINER,
                "casino",
                presenter?.sortState
            ).show(childFragmentManager, SORT_TAG)
            presenter?.sortButtonClicked()
        }
    }

    override fun fillList(games: List<LobbyGameInfo>) {
        binding.gamesList.scrollToPosition(0)
        // first() throws if the adapter holds no game section; setupGamesList adds the only one.
        val section = adapter.findGameSection().first()
        section.setData(games)
        // Applied after setData so the restored position refers to the filled list; cleared so
        // that only the first fill restores it.
        scrollState?.let {
            binding.gamesList.layoutManager?.onRestoreInstanceState(it)
            scrollState = null
        }
    }

    private fun loadIconToImageView(imageView: ImageView, iconUrl: String?) {
        // Loads only when there is an icon path and the view's context is still usable by Glide;
        // the path is resolved through ImageHandlerContainer first.
        if (iconUrl != null && imageView.context.isValidContextForGlide()) {
            GlideImageProvider.ImageLoaderBuilder.forView(imageView)
                .path(ImageHandlerContainer.instance?.resolveImageUrl(imageView.context, iconUrl)
                    .toString())
                .build()
        }
    }

}
