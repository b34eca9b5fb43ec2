/*
 * Declares the header's presenter, which receives header clicks and search input, and the
 * navigator that carries out the resulting screen changes.
 */
package com.bralevo.unified.header

import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.Authorizer
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.ui.INavigator
import com.bralevo.unified.ui.IPresenter

class BaseHeaderContract {
    interface Presenter : IPresenter, Authorizer {
        fun backButtonClicked()
        fun myAccountButtonClicked()
        fun headerClicked()
        fun onSearchQueryEntered(query: String?)

        fun depositButtonClicked()

        fun onInboxButtonClicked()
        fun onChatButtonClicked()
        fun onMenuButtonClicked()
    }

    /**
     * Methods with empty default bodies do nothing unless an implementer overrides them. Default
     * argument values are fixed here, and overriding methods cannot change them.
     */
    interface Navigator : INavigator, MenuActionHandler {
        fun goToWelcomeScreen(sportCode: String? = null, tournamentId: String? = null)

        fun showRegistration(gameInfo: GameInfo?, isSocial: Boolean = false)
        fun showSuccessfulRegistrationMessage()
        fun showStandardLogin(afterLoginAction: AfterLoginAction? = AfterLoginAction.None, isSocial: Boolean = false) {}
        fun goToMainScreen()
        fun goToBingoScreen() {
        }
        fun showDeposit()
        fun showSearch(query: String?)
        fun enqueueClosingCurrentScreen()
        fun showMenu()
        fun processDeepLink(isAuthorised: Boolean = false) {}
        fun reloadSportsPage(url: String) {}
        /**
         * Overrides the no-argument showSearch inherited from INavigator with a no-op. It is
         * separate from showSearch(query) above.
         */
        override fun showSearch() {}
    }

    /**
     * BaseHeaderPresenter calls showMyAccountFromHeader through the navigator when the account
     * button is clicked.
     */
    interface MenuActionHandler {
        fun showMyAccountFromHeader()

    }
}
