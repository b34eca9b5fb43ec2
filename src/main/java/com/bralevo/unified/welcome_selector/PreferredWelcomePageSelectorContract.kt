/*
 * Declares the presenter operations the fragment relies on and a marker View type. It also
 * declares a Navigator in which many ICommonNavigator members become empty default bodies, so an
 * implementation need not handle those calls from this screen. Calls to any of those members do
 * nothing unless an implementation overrides them. showGameDownloadScreen and reloadSportsPage
 * instead forward unchanged to ICommonNavigator's own implementations.
 */
package com.bralevo.unified.welcome_selector

import android.os.Bundle
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.ui.IView

interface PreferredWelcomePageSelectorContract {

    interface Presenter : HeaderContract.Presenter {

        /**
         * Returns whether the given entry should start out checked when its button is created.
         */
        fun isChecked(style: Style): Boolean

        /**
         * Called each time a button becomes checked, with the config entry behind that button.
         */
        fun updatePreferredTab(style: Style)
    }

    interface View : IView

    interface Navigator : ICommonNavigator {

        override fun navigateToForceUpdateScreen() {}

        override fun launchApp(isFromLeaveDeposit: Boolean) {}

        override fun processDeepLink(isLogged: Boolean) {}

        override fun goToBingoScreen() {}

        override fun showSearch() {}

        override fun showAutoLogin(amountPay: String?, serviceCode: String?, externalSessionId: String?, redirectUrl: String?, extraBundle: Bundle?) {}

        override fun showStandardLogin(afterLoginAction: AfterLoginAction?, isRegistrationProceed: Boolean){}
        override fun showGameDownloadScreen(
            gameInfo: LobbyGameInfo,
            gameSource: String,
            bundle: Bundle?,
            forceNewDesign: Boolean
        ) {
            super<ICommonNavigator>.showGameDownloadScreen(gameInfo, gameSource, bundle, forceNewDesign)
        }

        override fun reloadSportsPage(url: String) {
            super<ICommonNavigator>.reloadSportsPage(url)
        }
    }
}
