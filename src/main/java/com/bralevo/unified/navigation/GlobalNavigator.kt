package com.bralevo.unified.navigation

import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.MenuActionHandler
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.header.BaseHeaderContract

/**
 * The lobby's main screen as the navigation strategies see it: it opens the pages that menu items
 * lead to and shows or hides the navigation bar.
 */
interface GlobalNavigator : MenuActionHandler, BaseHeaderContract.MenuActionHandler {

    fun showBottomNavigationView(show: Boolean)

    /** The bar is shown when a tab of it is opened. */
    fun showBottomNavigationView(tabId: String) = showBottomNavigationView(true)

    fun runGame(params: LaunchGameParams)

    fun showStandardLogin(afterLoginAction: AfterLoginAction?, keepExistingBackStack: Boolean)

    fun showMenuMyAccountFromNavigation(inboxRelatedActionName: String?, reopenMyGames: Boolean)

    fun showGameManagementScreen(goBackOnError: Boolean, deepLinkItemId: String?, openedFromMenu: Boolean)
}
