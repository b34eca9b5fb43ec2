/*
 * Defines the view, presenter and navigator roles for the messaging screen. The view shows
 * progress, errors or a supplied web view, and can hand URLs off to an external page. The
 * Navigator gives ICommonNavigator methods default bodies, so implementers override only the
 * navigation they support.
 */
package com.bralevo.unified.messaging

import android.os.Bundle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.ui.IPresenter
import com.bralevo.unified.ui.IView

interface MessagingContract {
    interface View : IView {
        fun showProgress()
        fun hideProgress()
        fun showError()
        /**
         * The web view is nullable, so implementations must handle a missing view.
         */
        fun show(webView: android.view.View?)
        fun openExternalPage(url: String)
    }

    interface Presenter : IPresenter {
        fun onErrorClosed()
    }

    interface Navigator : ICommonNavigator {

        fun onLogoutSelectItem(): Unit {}

        override fun showAutoLogin(userName: String?, password: String?, externalLinkedAccountToken: String?, authenticateTo: String?, extras: Bundle?): Unit {}

        override fun showStandardLogin(afterLoginAction: AfterLoginAction?, openNewScreen: Boolean): Unit {}

        override fun showSearch(): Unit {}

        override fun goToBingoScreen(): Unit {}

        override fun navigateToForceUpdateScreen(): Unit {}

        override fun launchApp(openAccountScreen: Boolean): Unit {}

        override fun processDeepLink(openAccountScreen: Boolean): Unit {}

        /**
         * Unlike the empty defaults above, this and reloadSportsPage keep ICommonNavigator's own
         * behaviour by calling super.
         */
        override fun showGameDownloadScreen(gameInfo: LobbyGameInfo, gameSource: String, eventSource: Bundle?, isOpenNewScreen: Boolean): Unit = super.showGameDownloadScreen(gameInfo, gameSource, eventSource, isOpenNewScreen)

        override fun reloadSportsPage(url: String): Unit = super.reloadSportsPage(url)
    }

}
