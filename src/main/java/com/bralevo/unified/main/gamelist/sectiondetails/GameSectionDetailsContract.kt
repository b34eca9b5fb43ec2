/*
 * Declares the parts of the game section details screen. The view only receives the game list to
 * show. The presenter exposes the current sort state and reacts to the sort button and to sort
 * changes. The navigator turns the common navigation it doesn't use into empty defaults, so an
 * implementer only overrides the routes this screen needs.
 */
package com.bralevo.unified.main.gamelist.sectiondetails

import android.os.Bundle
import com.bralevo.middle.settings.OptionState
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.ui.IView

interface GameSectionDetailsContract {

    interface View : IView {
        fun fillList(games: List<LobbyGameInfo>)
    }

    interface Presenter : PresenterWithGameItem {
        val sortState: OptionState?
        fun sortButtonClicked()
        fun onSortingChanged()
    }

    interface Navigator: ICommonNavigator {
        /**
         * With these no-op bodies, a force update, login, deep link or app launch request sent
         * through this navigator does nothing unless an implementer overrides it.
         */
        override fun navigateToForceUpdateScreen() {}
        override fun goToBingoScreen() {}
        override fun showSearch() {}
        /**
         * Show auth screen
         **/
        override fun showStandardLogin(afterLoginAction: AfterLoginAction?, keepPage: Boolean) {}

        /**
         * Processing an incoming deep link
         * */
        override fun processDeepLink(keepPage: Boolean) {}

        override fun launchApp(needNeedAuth: Boolean) {}

        override fun showAutoLogin(login: String?, password: String?, ticket: String?, jurisdiction: String?, bundle: Bundle?) {}

    }
}
