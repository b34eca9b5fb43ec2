/*
 * Base for game list pages. A subclass supplies the title, the column counts and the section that
 * binds tiles. This class puts that section in a grid RecyclerView, with a text laid over it that
 * shows when there are no games. The presenter drives the page through showGames and
 * showNoGamesView and is marked active only between onResume and onPause. The views and section
 * sit in nullable fields that onDestroyView clears, so calls that arrive without a view do
 * nothing.
 */
package com.bralevo.unified.games

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.recycler.ArraySection
import com.bralevo.unified.recycler.InvisibleItemLayouter
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.recycler.SectionableSpanSizeLookup
import com.bralevo.unified.view.tab.ScrollableUp

/**
 * A page of the player's games (favourites, ready to play): a grid of tiles, or a note that there
 * are none yet.
 */
abstract class GamesWithExplanationFragment :
    HeaderFragment<GamesWithExplanationContract.Presenter, GamesWithExplanationContract.Navigator>(),
    GamesWithExplanationContract.View, ScrollableUp {

    abstract val title: String
    abstract val deviceListColumnCount: Int
    abstract val tabletListColumnCount: Int

    /** The key of this page in the tabs config. */
    open val orderedContentKey: String = ""

    /**
     * Tablets get tabletListColumnCount and phones deviceListColumnCount; this needs an attached
     * context.
     */
    val listColumnCount: Int
        get() = if (AndroidUtils.isTablet(requireContext())) tabletListColumnCount else deviceListColumnCount

    private var recyclerView: RecyclerView? = null
    private var noGamesView: TextView? = null
    private var section: ArraySection<LobbyGameInfo, GamesSection.GameViewHolder>? = null

    abstract fun getGamesSection(style: Style): ArraySection<LobbyGameInfo, GamesSection.GameViewHolder>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val adapter = SectionableRecyclerAdapter(InvisibleItemLayouter(), null)
        // The tile style is looked up in the lobby styles by the page config's gameTileStyle key,
        // with a default Style when the key is absent or unknown.
        val gamesSection = getGamesSection(pageConfig.gameTileStyle?.let { middle.lobbyRepository.styles[it] } ?: Style())
        section = gamesSection
        adapter.addSection(gamesSection)
        recyclerView = RecyclerView(context).apply {
            val grid = GridLayoutManager(context, listColumnCount)
            grid.spanSizeLookup = SectionableSpanSizeLookup(adapter, grid)
            layoutManager = grid
            this.adapter = adapter
        }
        noGamesView = TextView(context).apply {
            text = I18N.get("LOBBY_NO_GAMES_EXPLANATION")
            visibility = View.GONE
        }
        return FrameLayout(context).apply {
            addView(recyclerView)
            addView(noGamesView)
        }
    }

    override fun onResume() {
        super.onResume()
        // Active is set after super.onResume and cleared before super.onPause, so the presenter
        // counts as active only while the page is resumed.
        presenter?.isActive = true
    }

    override fun onPause() {
        presenter?.isActive = false
        super.onPause()
    }

    override fun showGames(data: List<LobbyGameInfo>) {
        noGamesView?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        section?.setData(data)
    }

    override fun showNoGamesView() {
        // Emptying the data keeps old tiles from reappearing when the grid is shown again.
        section?.setData(emptyList())
        recyclerView?.visibility = View.GONE
        noGamesView?.visibility = View.VISIBLE
    }

    override fun scrollContentUp() {
        recyclerView?.scrollToPosition(0)
    }

    override fun scrollUp() = scrollContentUp()

    override fun onDestroyView() {
        // Dropping the references lets the views be freed while the fragment itself lives on, for
        // example in the back stack.
        recyclerView = null
        noGamesView = null
        section = null
        super.onDestroyView()
    }
}
