/*
 * Declares the three roles of the submenu screen: a View that renders SubmenuItem lists, a title
 * and an inbox unread count; a Navigator that merges several navigation and menu-action
 * interfaces; and a Presenter that extends the header presenter with item callbacks. The view
 * reports taps and toggles to the presenter, which decides what to show and where to navigate.
 */
package com.bralevo.unified.submenu

import android.content.Context
import android.os.Bundle
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.common.IMenuActionHandler
import com.bralevo.unified.common.MenuActionHandler
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.ui.IView

class SubmenuContract {
    interface View : IView {
        val viewContext: Context

        fun showBiometricsEnabledDialog()
        fun showItems(items: List<SubmenuItem>)
        fun showTitle(title: String?)
        fun scrollContentUp()
        fun updateInboxMessagesItem(unreadMessagesCount: Int)
        fun updateItems()
    }

    /**
     * These default bodies do nothing, so an implementer may leave them out and calls to them are
     * then ignored.
     */
    interface Navigator : IMenuActionHandler, MenuActionHandler, ICommonNavigator {
        override fun navigateToForceUpdateScreen() {}
        override fun goToBingoScreen() {}
        override fun launchApp(forceDownload: Boolean) {}
        override fun processDeepLink(close: Boolean) {}
        override fun showSearch() {}
        override fun showAutoLogin(
            login: String?,
            password: String?,
            method: String?,
            sessionId: String?,
            options: Bundle?
        ) {}

        override fun showStandardLogin(action: AfterLoginAction?, clearBackStack: Boolean) {}
    }

    interface Presenter : HeaderContract.Presenter {
        fun onItemClick(item: SubmenuItem)
        /**
         * Carries the item's new checked state, unlike onItemClick.
         */
        fun onItemChanged(item: SubmenuItem, checked: Boolean)
    }
}
