/*
 * Turns a list of games into a recycler section of SearchGameView rows for the search screen.
 * createViewHolder inflates a row and routes its clicks to the Callback. bindViewHolder tells the
 * row whether it is first or last in the section, which drives the type2 backgrounds. It also
 * passes fromHistory as the recently-played flag.
 */
package com.bralevo.unified.inappsearch

import android.content.Context
import android.view.ViewGroup
import com.bralevo.middle.model.config.lobby.SearchScreenType
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.recycler.ArraySection
import com.bralevo.unified.recycler.ViewHolderWithData
import android.view.View

/**
 * A null context throws at construction because of the !! in the superclass call.
 */
class SearchSection(
    context: Context?,
    data: List<LobbyGameInfo>,
    private val callback: Callback,
    @SearchScreenType private val searchScreenType: String,
    private val itemStyle: Style?,
) : ArraySection<LobbyGameInfo, SearchSection.SearchViewHolder>(context!!, data.toMutableList()) {

    /**
     * One flag covers the whole section, switching every row's icon at the next bind, so set it
     * before rows are bound.
     */
    var fromHistory = false

    interface Callback {
        fun onItemClicked(gameInfo: LobbyGameInfo)
    }

    override fun createViewHolder(parent: ViewGroup): SearchViewHolder {
        val searchGameView = SearchGameView.newInstance(parent.context, parent, false)
        val viewHolder = SearchViewHolder(searchGameView)
        // The listener reads gameInfo when clicked, so a single listener serves every game a
        // recycled row shows. A row that was never updated sends no callback.
        viewHolder.searchGameView.setOnClickListener {
            viewHolder.searchGameView.gameInfo?.let(callback::onItemClicked)
        }
        return viewHolder
    }

    override fun bindViewHolder(viewHolder: SearchViewHolder, position: Int) {
        // Example: with three items, position 0 is first, position 2 is last, and position 1 is
        // neither. With one item, position 0 is both first and last.
        viewHolder.bind(
            items[position],
            position == 0,
            position == items.size - 1,
            fromHistory)
    }

    inner class SearchViewHolder(itemView: View) :
        ViewHolderWithData<LobbyGameInfo>(itemView) {
        val searchGameView = itemView as SearchGameView

        fun bind(
            searchItem: LobbyGameInfo?,
            isFirst: Boolean,
            isLast: Boolean,
            isRecentlyPlayed: Boolean
        ) {
            // A null item throws here because of the !!.
            searchGameView.update(searchItem!!, isFirst, isLast, isRecentlyPlayed, searchScreenType, itemStyle)
        }

        // Binding is done through bind()
        override fun bindItem(gameInfo: LobbyGameInfo, position: Int) {
        }
    }
}
