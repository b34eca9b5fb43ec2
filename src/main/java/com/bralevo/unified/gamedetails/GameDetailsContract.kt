/*
 * Defines the game-details contract. Navigator extends ICommonNavigator and gives many navigation
 * actions empty defaults. View lists the display states and values a presenter pushes, and
 * Presenter adds nothing to PresenterWithGameItem. Implementers such as GameDetailsActivity
 * override only the defaults they need.
 */
package com.bralevo.unified.gamedetails

import android.os.Bundle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.ui.IView

interface GameDetailsContract {
    /**
     * Each empty body makes that action a no-op unless the implementer overrides it. The two
     * super<ICommonNavigator> calls keep the parent interface's behaviour for reloadSportsPage and
     * showGameDownloadScreen.
     */
    interface Navigator : ICommonNavigator {
        override fun showSearch() {}
        override fun showAutoLogin(provider: String?, providerName: String?, backUrl: String?, targetUrl: String?, bundle: Bundle?) {}
        override fun showStandardLogin(afterLoginAction: AfterLoginAction?, isCaptureOn: Boolean) {}
        override fun launchApp(captureOn: Boolean) {}
        override fun goToBingoScreen() {}
        override fun reloadSportsPage(url: String) {
            super<ICommonNavigator>.reloadSportsPage(url)
        }

        override fun showGameDownloadScreen(gameInfo: LobbyGameInfo, gameSource: String, backUrl: Bundle?, isCaptureOn: Boolean) {
            super<ICommonNavigator>.showGameDownloadScreen(gameInfo, gameSource, backUrl, isCaptureOn)
        }

        override fun navigateToForceUpdateScreen() {}
        /**
         * The flag is ignored, so deep links are not processed by default.
         */
        override fun processDeepLink(ignored: Boolean) {}
    }

    interface View : IView {
        /**
         * The four switchTo methods select between the installed logged-out, installed logged-in,
         * installing and idle layouts.
         */
        fun switchToInstalledLoggedOutView(isAnonymous: Boolean)
        fun switchToInstalledLoggedInView(isAnonymous: Boolean)
        fun switchToInstallingView()
        fun switchToIdleView()
        fun showDownloadingError()
        fun showProgress(progress: Int)
        fun setGameIsAvailable(available: Boolean)
        fun showGameLines(lines: Int)
        fun showGameBetPerLine(bet: String?)
        fun showGameJackpot(jackpot: String?)
        fun scrollContentUp()
    }

    interface Presenter : PresenterWithGameItem
}
