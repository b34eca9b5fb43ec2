/*
 * Declares the View, Presenter and Navigator contracts for a sports screen that shows a web page.
 * The presenter drives the View through page loading, refresh, back navigation, scrolling and the
 * simplified casino pages. The Navigator merges several navigator interfaces and gives most of
 * their members empty default bodies. Its remaining members forward explicitly to the
 * ICommonNavigator or IMenuActionHandler implementation.
 */
package com.bralevo.unified.sportswrapper

import android.os.Bundle

import com.bralevo.htcmd.UrlInTabOpener
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.GoToMainNavigator
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.common.IMenuActionHandler
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.ExternalPageNavigator
import com.bralevo.unified.commons.webkit.JSExecutor
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.navigation.VerticalsLoadingViewNavigator
import com.bralevo.unified.ui.IView
import com.bralevo.unified.webview.CookiesManager
import com.bralevo.unified.webview.UrlInBrowserOpener
import com.bralevo.unified.webview.WebViewControllerPresenter
import com.bralevo.unified.webview.WebViewSchemeHandler

/**
 * Has no members of its own and only groups the three nested interfaces.
 */
class SportsWrapperContract {
    /**
     * A screen implementing this also serves as a JSExecutor and UrlInTabOpener through the same
     * reference.
     */
    interface View : IView, JSExecutor, UrlInTabOpener {
        val currentUrl: String
        val canGoBack: Boolean
        val isSimplifiedCasinoEnabled: Boolean

        fun showProgress()
        fun scrollContentUp()
        /**
         * Suspending, so callers must run it from a coroutine.
         */
        suspend fun runGeoComplyFlow()
        fun loadUrl(url: String)
        fun refreshPage()
        fun goBack()
        fun showSimplifiedCasinoPage()
        fun showSimplifiedGamePage(gameInfo: GameInfo)
        /**
         * Each screen picks which readiness flag counts; for example, the insights fragment
         * returns only portalReady.
         */
        fun isSportsReady(sportsReady: SportsReady): Boolean

    }

    interface Presenter : HeaderContract.Presenter, WebViewControllerPresenter, CookiesManager {
        /**
         * The default body does nothing, so presenters that ignore menu styles need not override
         * it.
         */
        fun handleMenuAction(menuItemStyle: MenuItemWrapperStyle) = Unit
        /**
         * The default null lets callers reload without naming a URL.
         */
        fun reloadUrl(rawUrl: String? = null)
        fun refresh()

        fun resetSportsReadyFlow()
    }

    interface Navigator : IMenuActionHandler, ICommonNavigator,
        VerticalsLoadingViewNavigator, GoToMainNavigator, ExternalPageNavigator, UrlInBrowserOpener, WebViewSchemeHandler {
        /**
         * This override and the ones through forceHideLoadingView do nothing. Implementing screens
         * therefore skip search, deep links, login prompts, app launch, the force-update screen
         * and loading-view changes unless they override them.
         */
        override fun showSearch() = Unit
        override fun processDeepLink(isFlowStarted: Boolean) = Unit
        override fun hideLoadingView() = Unit
        override fun prepareToHideLoadingView() = Unit
        /**
         * Always reads false and discards writes, so this navigator never reports being prepared
         * to hide the loading view.
         */
        override var isPreparedToHideLoadingView: Boolean
            get() = false
            set(_) = Unit
        override fun showStandardLogin(afterLoginAction: AfterLoginAction?, shouldTakeSnapshot: Boolean) = Unit
        override fun showAutoLogin(launchMode: String?, login: String?, password: String?, currency: String?, deepLinkData: Bundle?) = Unit
        override fun launchApp(isFlowStarted: Boolean) = Unit
        override fun showLoadingView() = Unit
        override fun forceHideLoadingView() = Unit

        override fun navigateToForceUpdateScreen() = Unit

        override fun goToBingoScreen() = Unit

        /**
         * Forwards to the ICommonNavigator body, so that implementation runs even if another
         * supertype also declares this member.
         */
        override fun reloadSportsPage(url: String) {
            super<ICommonNavigator>.reloadSportsPage(url)
        }

        /**
         * Passes all four arguments unchanged to the ICommonNavigator implementation.
         */
        override fun showGameDownloadScreen(
            gameInfo: LobbyGameInfo,
            gameSource: String,
            bundle: Bundle?,
            hasGeoRestriction: Boolean
        ) {
            super<ICommonNavigator>.showGameDownloadScreen(gameInfo, gameSource, bundle, hasGeoRestriction)
        }

        /**
         * Both fireMenuAction overloads, by id and by style, forward to IMenuActionHandler.
         */
        override fun fireMenuAction(menuItemId: String) {
            super<IMenuActionHandler>.fireMenuAction(menuItemId)
        }

        override fun fireMenuAction(menuItemStyle: MenuItemWrapperStyle) {
            super<IMenuActionHandler>.fireMenuAction(menuItemStyle)
        }
    }
}
