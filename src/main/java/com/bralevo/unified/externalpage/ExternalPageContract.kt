/*
 * Declares the roles of the in-app web page as four nested interfaces, each widening shared login,
 * header and web view contracts with page-specific calls. Only declarations appear here, so
 * behaviour comes from the classes that implement them. The View loads, reloads and stops urls and
 * shows retry and local errors. The Model resolves the page url and remembers a login command. The
 * Navigator performs moves away from the page.
 */
package com.bralevo.unified.externalpage

import android.app.Activity
import com.bralevo.htcmd.CommandHost
import com.bralevo.htcmd.GameLauncher
import com.bralevo.htcmd.LogoutPasser
import com.bralevo.htcmd.TitleView
import com.bralevo.htcmd.UrlInTabOpener
import com.bralevo.htcmd.UrlOpener
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.webkit.ExternalPageNavigator
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.JSExecutor
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.webview.CookiesManager
import com.bralevo.unified.webview.ExternalPageView
import com.bralevo.unified.webview.ExternalWebViewControllerPresenter
import com.bralevo.unified.webview.RetryDialogExternalPage
import com.bralevo.unified.webview.UrlInBrowserOpener
import com.bralevo.unified.webview.WebViewSchemeHandler

/**
 * Contract of the in-app web page: ExternalPagePresenter drives the View (ExternalPageFragment),
 * the Navigator is the hosting activity and the Model resolves the page's url.
 */
interface ExternalPageContract {

    interface View : BaseLoginContract.View, BaseLoginContract.FitToPlayResultHandlerView, UrlOpener, UrlInTabOpener,
        TitleView, JSExecutor, ExternalPageView {
        val action: ActionType?
        fun loadUrl(url: String?, ignoreRepeats: Boolean = false): Boolean
        fun reload()
        fun stopLoading()
        /**
         * Takes the message and a drawable resource id to show alongside it.
         */
        fun showRetryDialog(message: String, drawableId: Int)
        fun hideRetryDialog()
        fun shouldLogoutAfterLostConnection(): Boolean
        fun showLocalError(text: String)
    }

    /**
     * Gathers the header, web view controller, retry, game launch, logout, cookie and login result
     * roles into one interface, so a single object has to implement all of them.
     */
    interface Presenter : HeaderContract.Presenter, ExternalWebViewControllerPresenter,
        RetryDialogExternalPage.RetryActionExternalView, GameLauncher, LogoutPasser, CookiesManager,
        BaseLoginContract.FitToPlayResultHandler, BaseLoginContract.TermsAndConditionsResultHandler {
        fun onCloseKRiseScreen()
        fun onOpenPdf(url: String)
        fun onAutoLoginFinished()
        fun facebookRegistration(activity: Activity)
    }

    interface Model : CommandHost, BaseLoginContract.Model {
        val urlId: String?
        var backUrl: String?
        suspend fun getUrl(preffered: Boolean): String
        fun openInExternalBrowser(): Boolean
        fun lastLoginCommand(): Htcmd?
        fun storeLastLoginCommand(command: Htcmd)
    }

    /**
     * Besides the login, screen closing, page navigation, browser and scheme handling it inherits,
     * the Navigator launches games from parameters and opens PDFs in a native viewer.
     */
    interface Navigator : BaseLoginContract.Navigator, HeaderContract.CloseableScreen, ExternalPageNavigator,
        UrlInBrowserOpener, WebViewSchemeHandler {
        fun runGameWithParams(gameParams: LaunchGameParams)
        fun openPdfUrlInNativeViewer(url: String)
    }
}
