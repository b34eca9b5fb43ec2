/*
 * Shows a modal bottom sheet with a two-column grid of casino game tiles. The tiles are styled
 * from a config style and filled from the view model's game list flow. onCreateView inflates the
 * binding. onViewCreated then sends an opened event, builds the grid, applies styles and collects
 * the flow while the view is at least STARTED, passing each list to the first game section.
 * Tapping a tile hands the game to the parent fragment, and the close button dismisses the sheet;
 * fold and unfold callbacks send analytics events.
 */
package com.bralevo.unified.view.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.ext.dpToPixels
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.databinding.FragmentModalBottomSheetSimplifiedCasinoPageBinding
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.recycler.InvisibleItemLayouter
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.sportswrapper.BaseSportsWrapperFragment
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.onClickListener
import com.bralevo.unified.view.draggableview.SimplifiedCasinoItemDecoration

import javax.inject.Inject

import kotlinx.coroutines.launch

class SimplifiedCasinoBottomSheet : DaggerBottomSheetDialogFragment(), BottomSheetStateCallback {

    companion object {

        const val TAG = "ModalBottomSheetSimplifiedCasinoPage"

        fun newInstance(): SimplifiedCasinoBottomSheet {
            return SimplifiedCasinoBottomSheet()
        }

        /**
         * Keys used to pick sub-styles out of the screen style for the title, close button and
         * grabber.
         */
        const val TITLE = "label:title"
        const val CLOSE_IMAGE = "imageview:close_image"
        const val GRABBER_IMAGE = "imageview:grabber_image"

    }

    @Inject
    lateinit var middle: MiddleLayer

    lateinit var binding: FragmentModalBottomSheetSimplifiedCasinoPageBinding

    lateinit var gamesAdapter: SectionableRecyclerAdapter

    /**
     * Scoped to this fragment and created on first access, which happens when onViewCreated starts
     * collecting.
     */
    val viewModel: SimplifiedCasinoViewModel by lazy {
        ViewModelProviders.of(this)[SimplifiedCasinoViewModel::class.java]
    }

    /**
     * Resolved from common styles on first access, so the injected middle must already be set by
     * then.
     */
    private val style: Style by lazy {
        middle.repository.commonStyles.requireConfigStyle("screen_simplified_casino:simplified_casino")
    }

    /**
     * The root style goes on the sheet view and sub-styles go on children. The grid's padding
     * comes from the "view:content_list" margins converted from dp, with each missing margin taken
     * as 0; for example, marginTop 12 with the others null gives only a top padding of 12 dp in
     * pixels.
     */
    private fun applyStyle(view: View, style: Style) {

        with(binding) {
            view.apply {
                applyBasicStyle(style)
            }

            grabberView.apply {
                applyBasicStyle(style.getStyleByKey(GRABBER_IMAGE))
            }

            titleTextView.apply {
                applyStyle(style.getStyleByKey(TITLE))
            }

            closeButton.apply {
                applyStyle(style.getStyleByKey(CLOSE_IMAGE))
            }

            with(gameList) {
                val styleContentList = style.getStyleByKey("view:content_list") ?: Style()
                setPadding(
                    requireContext().dpToPixels(styleContentList.marginLeft ?: 0),
                    requireContext().dpToPixels(styleContentList.marginTop ?: 0),
                    requireContext().dpToPixels(styleContentList.marginRight ?: 0),
                    requireContext().dpToPixels(styleContentList.marginBottom ?: 0)
                )
            }
        }
    }

    /**
     * Must run before collection starts, because the collector reads the lateinit gamesAdapter.
     * When style.gameTileStyle has no entry in the lobby styles, the tile style falls back to a
     * default Style().
     */
    fun initRecyclerView(style: Style) {
        gamesAdapter = SectionableRecyclerAdapter(InvisibleItemLayouter(), null)
        gamesAdapter.addSection(
            GamesSection(
                requireContext(), middle, object : IGameItemView.ICallback {
                    // The cast fails unless this sheet is shown as a child of a
                    // BaseSportsWrapperFragment.
                    override fun onItemClicked(gameInfo: LobbyGameInfo, view: IGameItemView) {
                        (parentFragment as BaseSportsWrapperFragment).showSimplifiedGamePage(
                            gameInfo
                        )
                    }

                    // Selection, info, menu and favourite callbacks do nothing in this sheet.
                    override fun selectClicked(
                        gameItemView: IGameItemView,
                        gameInfo: LobbyGameInfo,
                        selected: Boolean
                    ) {

                    }

                    override fun onIconGameInfoClicked(
                        gameInfo: LobbyGameInfo,
                        view: IGameItemView
                    ) {

                    }

                    override fun onMenuClick(
                        gameInfo: LobbyGameInfo,
                        menuAction: IGameItemView.MenuAction,
                        view: IGameItemView
                    ) {

                    }

                    override fun onFavouritesToggle(
                        gameInfo: LobbyGameInfo,
                        isFavourited: Boolean
                    ) {
                    }
                }, middle.lobbyRepository.styles[style.gameTileStyle] ?: Style(),
                "",
                IGameItemView.Type.TILE_15x10
            ).apply {
                gameItemType = IGameItemView.ViewType.NEW_2020
                // Two columns, matching the span count of 2 given to GridLayoutManager below.
                setColumnsCount(2f)
            },
            isSticky = false
        )

        with(binding.gameList) {
            layoutManager = GridLayoutManager(context, 2)
            val styleContentList = style.getStyleByKey("view:content_list") ?: Style()
            // Tile spacing uses the same content_list style that applyStyle reads for the grid
            // padding.
            addItemDecoration(SimplifiedCasinoItemDecoration(styleContentList))
            adapter = gamesAdapter
        }
    }


    /**
     * Called through BottomSheetStateCallback when the sheet is folded or unfolded.
     */
    override fun onBottomSheetCollapsed() {
        middle.analytics.sendEvent(Events.just("simplified_casino_lobby_folded"))
    }

    override fun onBottomSheetExpanded() {
        middle.analytics.sendEvent(Events.just("simplified_casino_lobby_unfolded"))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with an inflater from the fragment context rather than the inflater passed in.
        binding = FragmentModalBottomSheetSimplifiedCasinoPageBinding.inflate(
            LayoutInflater.from(context), container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        middle.analytics.sendEvent(Events.just("simplified_casino_lobby_opened"))

        // The grid is built before styling; both steps use the binding set in onCreateView.
        initRecyclerView(style)
        applyStyle(view, style)

        binding.closeButton.onClickListener {
            // Dismissing this way avoids an exception if the instance state has already been
            // saved.
            dismissAllowingStateLoss()
        }

        // Collection restarts each time the view reaches STARTED and is cancelled when it drops
        // below. Each emitted list replaces the data of the first game section, and it is dropped
        // if the adapter has no game section.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.gameListStateFlow.collect {
                    gamesAdapter.findGameSection().firstOrNull()?.setData(it)
                }
            }
        }
    }
}
