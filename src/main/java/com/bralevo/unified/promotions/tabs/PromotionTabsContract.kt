/*
 * Groups the view, presenter and navigator interfaces for a promotions tab screen. The view can be
 * scrolled up, and the presenter takes its behaviour from the header contract. The navigator turns
 * most inherited navigation calls into empty bodies, so they do nothing on this screen, while
 * sports reloads and game downloads still go through the parent's default code.
 */
package com.bralevo.unified.promotions.tabs

import android.os.Bundle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.ui.IView
import com.bralevo.unified.view.tab.ScrollableUp

class PromotionTabsContract {

    interface View : IView, ScrollableUp

    interface Presenter : HeaderContract.Presenter

    interface Navigator : ICommonNavigator {
        override fun navigateToForceUpdateScreen(): Unit = Unit
        override fun showStandardLogin(afterLoginAction: AfterLoginAction?, terms: Boolean): Unit = Unit
        override fun launchApp(isDeeplink: Boolean): Unit = Unit
        override fun processDeepLink(skipDelay: Boolean): Unit = Unit
        override fun goToBingoScreen(): Unit = Unit
        override fun showSearch(): Unit = Unit
        /**
         * Unlike the empty overrides around it, this one calls the parent interface's default
         * body, so a sports reload still takes effect here.
         */
        override fun reloadSportsPage(url: String) {
            super.reloadSportsPage(url)
        }

        override fun showAutoLogin(
            userName: String?,
            password: String?,
            lastAppToken: String?,
            realityCheck: String?,
            bundle: Bundle?
        ): Unit = Unit

        /**
         * Also passes its arguments to ICommonNavigator's default body, so opening a game download
         * still works from this screen.
         */
        override fun showGameDownloadScreen(
            gameInfo: LobbyGameInfo,
            gameSource: String,
            bundleInfo: Bundle?,
            isFromAuthorizedUser: Boolean
        ): Unit = super.showGameDownloadScreen(
            gameInfo,
            gameSource,
            bundleInfo,
            isFromAuthorizedUser
        )
    }
}
