package com.bralevo.unified.category

import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.ui.IView

/**
 * A category's page: its name in the header and its games in a grid.
 */
interface CategoryContract {
    interface View : IView {
        fun showGames(games: List<LobbyGameInfo>)
        fun setHeaderTitle(title: String?)
        fun scrollContentUp()
        fun showSearch()
        fun hideSearch()
        /** Whether the header has its own search button, which makes the page's one needless. */
        fun isSearchShownInHeader(): Boolean
    }

    interface Presenter : PresenterWithGameItem {
        fun onSearchClicked()
    }

    interface Navigator : ICommonNavigator
}
