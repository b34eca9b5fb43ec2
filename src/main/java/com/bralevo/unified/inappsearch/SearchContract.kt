/*
 * Groups the interfaces that connect the search screen's presenter, view and navigator. The view
 * shows suggestion lists or search results and controls the clear button and the query. The
 * presenter reacts to result clicks, query changes and clear clicks, and handles deletion of
 * recent entries through two callback interfaces. The navigator gives empty defaults for the
 * common navigation calls listed in it.
 */
package com.bralevo.unified.inappsearch

import android.os.Bundle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.ui.IView

class SearchContract {
    /**
     * Each override here has an empty body, so an implementer inherits these navigation calls as
     * no-ops.
     */
    interface Navigator : ICommonNavigator {
        override fun goToBingoScreen() {}

        override fun showStandardLogin(afterLogin: AfterLoginAction?, isExternal: Boolean) {}

        override fun launchApp(showNativeLogin: Boolean) {}

        override fun processDeepLink(showNativeLogin: Boolean) {}

        override fun showAutoLogin(
            username: String?,
            password: String?,
            ssoToken: String?,
            hashCode: String?,
            savedState: Bundle?,
        ) {}

        override fun navigateToForceUpdateScreen() {}

        override fun showSearch() {}
    }

    interface Presenter : PresenterWithGameItem, IGameItemView.DeleteRecentlyCallback, DeleteRecentlyListener {
        fun onSearchItemClicked(gameInfo: LobbyGameInfo)
        fun onSearchIconGameInfoClicked(gameInfo: LobbyGameInfo)
        /**
         * The query may be null.
         */
        fun onQueryTextChange(query: String?)
        fun onClearButtonClicked()
    }

    interface View : IView {
        fun showSuggestions(initial: List<LobbyGameInfo>, popular: List<LobbyGameInfo>)
        fun showSearchResults(results: List<LobbyGameInfo>)
        fun showClearButton()
        fun hideClearButton()
        fun clearQuery()
        fun scrollContentUp()
    }

    /**
     * ClearAllHeaderSection calls onDeleteAllRecently from its button, and Presenter extends this
     * interface, so a presenter can serve as that listener.
     */
    interface DeleteRecentlyListener {
        fun onDeleteAllRecently()
    }
}
