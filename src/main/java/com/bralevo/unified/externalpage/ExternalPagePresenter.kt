/*
 * Shows an external web page inside the app and acts on the commands the page sends. The command
 * handlers declared as fields are handed to one shared handler, which onCreate registers and
 * onDestroy unregisters. Page loading drives a loading screen: pages from listed portal domains
 * keep it up until a "portalReady" command arrives or a timer job hides it after a configured
 * delay. Login commands from the page either run at once or are stored in the model and run later
 * from the back button through loginIfNeeded. Errors while fetching the page url become retry
 * dialogs, but only while the view is resumed.
 */
package com.bralevo.unified.externalpage

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.htcmd.ExternalPageHtcmdGoHomeHandler
import com.bralevo.htcmd.ExternalPageHtcmdHandler
import com.bralevo.htcmd.ExternalPageHtcmdsHandlerImpl
import com.bralevo.htcmd.HtcmdLogoutHandler
import com.bralevo.htcmd.HtcmdOpenDepositHandler
import com.bralevo.htcmd.HtcmdPortalReadySeonHandler
import com.bralevo.htcmd.LoginCheck
import com.bralevo.htcmd.LogoutPasser
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.features.krise.SuiteHelper
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdListenerRegistrar
import com.bralevo.unified.commons.webkit.HtcmdMessage
import com.bralevo.unified.commons.webkit.HtcmdMitIdAuthHandler
import com.bralevo.unified.login.LoginFragmentFactory
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.login.weblogin.BaseWebLoginPresenter
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.webview.viewmodel.ExternalWebViewModel
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Also serves as the LoginCheck and LogoutPasser: it passes itself into several of the handlers
 * below, including HtcmdLogoutHandler.
 */
class ExternalPagePresenter
constructor(
    view: ExternalPageContract.View,
    navigator: ExternalPageContract.Navigator,
    model: ExternalPageContract.Model,
    loginPopupsManager: LoginPopupsManager,
    middleLayer: MiddleLayer,
    uiScope: LifecycleCoroutineScope,
    internal val viewModel: ExternalWebViewModel,
    registrar: HtcmdListenerRegistrar,
    context: Context
) : BaseWebLoginPresenter<ExternalPageContract.View, ExternalPageContract.Navigator, ExternalPageContract.Model>(
    middleLayer,
    null,
    view,
    navigator,
    model,
    loginPopupsManager,
    uiScope
), ExternalPageContract.Presenter, LoginCheck, LogoutPasser {

    companion object {
        const val SESSION_DROP_DOWN_REDIRECT = "session_drop_down_redirect"
        const val QUERY_PARAMETER_IS_IFRAME_REQUIRED = "isIFrameRequired"
        /**
         * Compared case-insensitively with the "openIn" query parameter in isOpenInBrowser, so
         * "openIn=Browser" also counts.
         */
        const val BROWSER = "browser"
    }

    // Set in onPageStarted when the page host is in the portal domain list. While it is true,
    // onPageFinished leaves the loading screen up, and only portalReady or the force-hide timer
    // clears it.
    override var needWaitPortalReady = false
    // Set by onResume and cleared by onPause. doIfViewResumedOrReset checks it before showing any
    // retry dialog.
    private var isViewResumed = false
    // True once a url result or an error has arrived. It is reset before a retry and when an error
    // comes while the view is paused.
    internal var hasResponse = false
    // Milliseconds of the last onPageStarted. The force-hide deadline is measured from it, so
    // while it is still 0 the deadline is already in the past.
    override var pageStartedTime = 0L

    // Licensee setting, read once when the presenter is built.
    internal val showLoadingScreenOnLoading = middleLayer.repository.configs.licenseeSettings.externalWebPage.isShowLoadingOnExternalWebPages
    override var initUrlProcessingByReLogin = false
    private var loginEventJob: Job? = null
    private var delayForceHideLoadingJob: Job? = null

    // Given to initUrlExecute. Any failure marks a response as received before it is mapped to a
    // dialog.
    private val onError: (Throwable) -> Unit = { e ->
        hasResponse = true
        handleError(e, view)
    }

    // Both "login" and "loginsuccess" commands go to onLogin.
    private val loginHandler = object : HtcmdCommandEventHandler(
        listOf("login", "loginsuccess")
    ) {
        override fun onCommand(command: Htcmd) {
            onLogin(command)
        }
    }

    private val depositHandler = DepositHandler(
        middleLayer,
        listOf("madeDeposit", "madeFirstDeposit")
    )

    private val launchAppHandler = LaunchAppHandler(navigator)
    private val openLoginHandler = OpenLoginHandler(navigator)
    private val openWebPageHandler = OpenWebPageHandler(uiScope, middleLayer, this, view)
    private val openUrlInBrowserHandler = OpenUrlInBrowserHandler(uiScope, middleLayer, this, view, navigator)
    private val bingoHandler = BingoHandler(navigator)
    private val userConsentHandler = UserConsentHandler(middleLayer)
    private val openSportsPageHandler = OpenSportsPageHandler(uiScope, middleLayer, navigator)
    private val logOutHandler = HtcmdLogoutHandler(
        uiScope,
        middleLayer.reconnectionManager,
        middleLayer.userService,
        { navigator.goToMainScreen() },
        { },
        this
    )
    // Acts only while a wait is pending, so a portalReady from a page outside the domain list, or
    // a repeated one, leaves the loading screen alone. The timer is cancelled so it cannot act
    // after the page is already shown.
    private val portalReadyHandler = object : HtcmdCommandEventHandler("portalReady") {
        override fun onCommand(command: Htcmd) {
            Logger.d(
                "needWaitPortalReady:$needWaitPortalReady showLoadingScreenOnLoading:$showLoadingScreenOnLoading $command"
            )
            if (needWaitPortalReady) {
                needWaitPortalReady = false
                cancelDelayForceHideLoadingJob()
                view.hideProgressView()
            }
        }
    }
    private val portalReadySeonHandler = HtcmdPortalReadySeonHandler(
        middleLayer.seon,
        uiScope,
        PortalReadySeonHandler(view)
    )

    // Only messages with classId 6 are handled; other ids do nothing here. Without auto login,
    // cookies are cleared and the screen closes. With auto login, a stay-on-page message logs in
    // right here after subscribing to login events. Otherwise the auto login screen opens with the
    // current game in the bundle.
    private fun onHtcmdMessage(htcmdMessage: HtcmdMessage) {
        // sign-up message
        if (htcmdMessage.classId == 6) {
            onLoginCommand(htcmdMessage)
            val event: AnalyticsEvent = Events.just("on_sign_up")
            event.withPlaceholder("{username}", htcmdMessage.username)
            middleLayer.analytics.sendEvent(event)
            if (!middleLayer.repository.configs.licenseeSettings.isAutoLoginEnabled) {
                middleLayer.cookies.clear()
                navigator!!.enqueueClosingCurrentScreen()
            } else {
                if (htcmdMessage.isStayOnPage) {
                    subscribeToLoginEvents()
                    doLogin(htcmdMessage.username, htcmdMessage.password, HashMap())
                } else {
                    val bundle = Bundle()
                    bundle.putParcelable("EXTRA_GAME_INFO", model.currentGame)
                    navigator!!.showAutoLogin(htcmdMessage.username, htcmdMessage.password, "", "", bundle)
                }
            }
        }
    }
    // The view fills four argument positions. The handler also gets the sign-up callback above and
    // the full list of command handlers.
    private val externalPageHtcmdsHandler: ExternalPageHtcmdHandler = ExternalPageHtcmdsHandlerImpl(
        middleLayer,
        navigator,
        view,
        view,
        model,
        view,
        uiScope,
        view,
        { onHtcmdMessage(it) },
        registrar,
        context,
        this,
        "web_page",
        listOf(
            ExternalPageHtcmdGoHomeHandler(navigator, this),
            HtcmdMitIdAuthHandler { view.executeJs(it) },
            HtcmdOpenDepositHandler(navigator),
            loginHandler,
            openLoginHandler,
            depositHandler,
            launchAppHandler,
            openWebPageHandler,
            openSportsPageHandler,
            bingoHandler,
            userConsentHandler,
            openUrlInBrowserHandler,
            logOutHandler,
            portalReadyHandler,
            portalReadySeonHandler,
            WebpageHandler(uiScope, middleLayer, this, view, navigator),
            SuccessCaptchaHandler(middleLayer),
            FailedCaptchaHandler(middleLayer)
        )
    )
    // The same object as externalPageHtcmdsHandler, exposed for registering and unregistering.
    val commonHtcmdsHandler: ExternalPageHtcmdHandler = externalPageHtcmdsHandler

    override fun shouldLogoutAfterLostConnection() =
        view.shouldLogoutAfterLostConnection()

    override suspend fun logout() {
        middleLayer.userService.logout()
    }

    override fun clearCookies() {
        middleLayer.cookies.clear()
    }

    override fun goToMainScreen() {
        navigator?.goToMainScreen()
    }

    // Example: a login command with a backUrl stores both the url and the command. The first back
    // press loads that url and clears it. The second back press finds no backUrl and runs the
    // stored login. Default back handling runs only when there is neither.
    override fun backButtonClicked() {
        val backUrl = model.backUrl
        when {
            backUrl.isNullOrEmpty() -> {
                if (!loginIfNeeded()) {
                    super.backButtonClicked()
                }
            }
            else -> {
                model.backUrl = null
                view.loadUrl(backUrl)
            }
        }
    }

    // Both observers start as separate child coroutines, and only once the lifecycle reaches
    // resumed.
    override fun onCreate() {
        super<BaseWebLoginPresenter>.onCreate()
        commonHtcmdsHandler.register()
        uiScope.launchWhenResumed {
            launch { observeLoginState() }
            launch { observeReloadEvents() }
        }
    }

    override fun onDestroy() {
        super<BaseWebLoginPresenter>.onDestroy()
        commonHtcmdsHandler.unregister()
    }

    override fun onCloseClicked() {
        navigator!!.enqueueClosingCurrentScreen()
    }

    // Sends "map_closed" for "gamesuitemap" and "shop_closed" for any other non-null page. When
    // lastVisitedPage is null, no event is sent. The screen closes in every case.
    override fun onCloseKRiseScreen() {
        val type = SuiteHelper.lastVisitedPage
        type?.let { middleLayer.analytics.sendEvent(Events.just(if (type == "gamesuitemap") "map_closed" else "shop_closed")) }
        onCloseClicked()
    }

    override fun onResume() {
        isViewResumed = true
    }

    // Cancels the login-event subscription so login results stop reaching a paused screen.
    override fun onPause() {
        isViewResumed = false
        unsubscribeFromLoginEvents()
    }

    // Stays and hides the progress view when the model asks to stay after login; otherwise it
    // closes the screen.
    private fun processLogin() {
        if (model.stayOnPageAfterLogin) {
            view.hideProgressView()
        } else {
            navigator!!.enqueueClosingCurrentScreen()
        }
    }

    // Only GetUrlsException produces a dialog. No connection and unavailable url get their own
    // messages, and any other GetUrls error gets the generic can't-open message. Other throwable
    // types show nothing.
    internal fun handleError(e: Throwable, view: ExternalPageContract.View) {
        when (e) {
            is GetUrls.GetUrlsException -> when (e.error) {
                GetUrls.Error.NO_CONNECTION -> doIfViewResumedOrReset {
                    view.showRetryDialog(I18N.get("LOBBY_NO_INTERNET_MESSAGE"), 2)
                }
                GetUrls.Error.URL_NOT_AVAILABLE -> doIfViewResumedOrReset {
                    view.showRetryDialog(I18N.get("LOBBY_URL_NOT_AVAILABLE_MESSAGE"), 4)
                }
                else -> onWebViewError()
            }
        }
    }

    private fun unsubscribeFromLoginEvents() {
        loginEventJob?.cancelSafely()
    }

    private fun onWebViewError() {
        doIfViewResumedOrReset { view.showRetryDialog(I18N.get("LOBBY_EXTERNAL_PAGE_CANT_OPEN_PAGE"), 1) }
    }

    // While paused, the block is dropped rather than queued, and hasResponse returns to false.
    private fun doIfViewResumedOrReset(block: () -> Unit) {
        if (isViewResumed) {
            block.invoke()
        } else {
            hasResponse = false
        }
    }

    private fun cancelDelayForceHideLoadingJob() {
        delayForceHideLoadingJob?.cancelSafely()
        delayForceHideLoadingJob = null
    }

    override fun onOkClicked() {
        view.hideProgressView()
    }

    // initUrl also hides the retry dialog before fetching the url again.
    override fun onRetryClicked() {
        if (showLoadingScreenOnLoading) {
            view.showProgressView()
        }
        hasResponse = false
        initUrl()
    }

    override fun headerClicked() {
        view.scrollContentUp()
    }

    // Both null and "" count as empty.
    override fun isBackUrlEmpty(): Boolean {
        return TextUtils.isEmpty(model.backUrl)
    }

    override fun onOpenPdf(url: String) {
        navigator!!.openPdfUrlInNativeViewer(url)
    }

    // A url that java.net.URL cannot parse is treated as not needing a portalReady wait.
    override fun onPageStarted(url: String) {
        pageStartedTime = System.currentTimeMillis()
        var hostWaitPortalReady = false
        try {
            hostWaitPortalReady = waitPortalReadyForDomain(URL(url).host)
        } catch (ignore: Exception) {
        }
        needWaitPortalReady = hostWaitPortalReady
        Logger.d("needWaitPortalReady:$needWaitPortalReady showLoadingScreenOnLoading:$showLoadingScreenOnLoading url:$url")
        when {
            showLoadingScreenOnLoading -> {
                view.showProgressView()
                startDelayForceHideLoading()
            }
            else -> view.hideProgressView()
        }
    }

    // The progress view is hidden here only when no portalReady wait is pending.
    override fun onPageFinished(url: String) {
        Logger.d("onPageFinished:$url")
        if (!needWaitPortalReady) {
            cancelDelayForceHideLoadingJob()
            view.hideProgressView()
        }
        // A null urlId is looked up as "".
        val dataToInject = middleLayer.analytics.getSpecificDataToInjectToWebView(model.urlId ?: "")
        if (dataToInject.isNotEmpty()) {
            // The injected code is wrapped in an immediately invoked function so its variables
            // stay local to that call.
            view.executeJs("javascript:(function() { $dataToInject })()")
        }
    }

    // The retry dialog and the loading screen appear only while the view is resumed; when paused,
    // only hasResponse is reset.
    override fun onPageTimeout() {
        doIfViewResumedOrReset {
            view.stopLoading()
            if (showLoadingScreenOnLoading) {
                view.showProgressView()
            }
            view.showRetryDialog(
                I18N.get("LOBBY_EXTERNAL_PAGE_CANT_OPEN_PAGE"),
                1
            )
        }
    }

    /**
     * @param initUrlProcessingByReLogin false by default
     */
    internal fun initUrl(initUrlProcessingByReLogin: Boolean = false) {
        view.hideRetryDialog()
       // The same flag fills two parameters of initUrlExecute, and failures come back through
       // onError.
       uiScope.launch {
           initUrlExecute(onError, Dispatchers.IO, this@ExternalPagePresenter, initUrlProcessingByReLogin, initUrlProcessingByReLogin)
       }
    }

    /** The page's url has come: it opens in the browser when it asks to (this page then closes), else here. */
    internal fun onResult(url: String, afterReLogin: Boolean) {
        hasResponse = true
        // Either the model's own setting or an "openIn=browser" query parameter sends the url
        // outside the app.
        if (model.openInExternalBrowser() || isOpenInBrowser(url)) {
            navigator?.openUrlInBrowser(url)
            onCloseClicked()
        } else {
            view.loadUrl(url, afterReLogin)
        }
    }

    // Uses exact host equality, so a subdomain matches only if it is listed itself.
    private fun waitPortalReadyForDomain(domain: String): Boolean {
        return middleLayer.repository.configs.licenseeSettings.externalWebPage.portalDomainList.contains(domain)
    }

    // Example: stayOnPage "1" means stay, while "true", a missing value or a non-number mean
    // leave. A non-empty backUrl always defers the login. An empty one with stay stores the
    // command, and without stay logs in now.
    private fun onLogin(htcmd: Htcmd) {
        val backUrl = decodeUrl(htcmd.get("backUrl"))
        model.backUrl = backUrl
        val stayOnPageParam = htcmd.get("stayOnPage")
        val stayOnPage = (stayOnPageParam?.toIntOrNull() ?: 0) == 1
        when {
            backUrl.isNullOrEmpty() -> if (stayOnPage) {
                // remember stay on page option and do login when needed
                model.storeLastLoginCommand(htcmd)
            } else {
                // do login
                externalPageHtcmdsHandler.doLogin(htcmd)
            }
            else -> {
                // defer login
                model.storeLastLoginCommand(htcmd)
            }
        }
    }

    // Null or blank input is returned unchanged. Otherwise the url is percent-decoded, so
    // "%2Fpromo" becomes "/promo", then passed together with the shown url to
    // Utils.handleRelativeUrl.
    private fun decodeUrl(url: String?): String? {
        return when {
            url.isNullOrBlank() -> url
            else -> {
                val decodedUrl = try {
                    URLDecoder.decode(url, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    url
                }
                Utils.handleRelativeUrl(decodedUrl, view.shownUrl)
            }
        }
    }

    // Returns true when a stored login command was run, which lets backButtonClicked skip its
    // default handling.
    override fun loginIfNeeded(): Boolean {
        val doTheLogin = model.lastLoginCommand() != null
        if (doTheLogin) {
            externalPageHtcmdsHandler.doLogin(model.lastLoginCommand()!!)
        }
        return doTheLogin
    }

    // Before any page has started, pageStartedTime is 0, so the computed delay is 0 and the
    // loading screen is hidden at once.
    override fun onStart() {
        super<BaseWebLoginPresenter>.onStart()
        Logger.d("showLoadingScreenOnLoading $showLoadingScreenOnLoading")
        if (showLoadingScreenOnLoading) {
            startDelayForceHideLoading()
        }
    }

    override fun onStop() {
        super<BaseWebLoginPresenter>.onStop()
        cancelDelayForceHideLoadingJob()
    }

    // The setting is in seconds. Example: with 10, a page started 4000 ms ago waits 6000 ms more.
    // A page started 12000 ms ago is hidden at once and its portalReady wait is dropped.
    private fun startDelayForceHideLoading() {
        cancelDelayForceHideLoadingJob()
        val delayForceHideLoading = middleLayer.repository.configs.licenseeSettings.externalWebPage.delayForceHideLoading *1000L
        val endDelayTime = pageStartedTime + delayForceHideLoading
        val actualDelay = maxOf(endDelayTime - System.currentTimeMillis(), 0L)
        Logger.d("startDelayForceHideLoading $actualDelay")
        when {
            actualDelay > 0L -> delayForceHideLoadingJob = uiScope.launch {
                // Runs the two-argument suspend function of the same name, with this presenter as
                // its target.
                startDelayForceHideLoading(actualDelay, this@ExternalPagePresenter)
            }
            else -> {
                needWaitPortalReady = false
                view.hideProgressView()
            }
        }
    }

    // Any logout except one with data "login_canceled_captcha" returns to the main screen.
    override fun onLoggedOut(loginEvent: LoginEvent) {
        if (loginEvent.data != "login_canceled_captcha") {
            navigator?.goToMainScreen()
        }
    }

    override fun onAutoLoginFinished() {
        processLogin()
    }

    // Closing follows the base class handling when the user is not fit to play.
    override fun setFitToPlay(fitToPlay: Boolean) {
        super.setFitToPlay(fitToPlay)
        if (!fitToPlay) navigator!!.enqueueClosingCurrentScreen()
    }

    override fun acceptTermsAndConditions(accept: Boolean) {
        super.acceptTermsAndConditions(accept)
        if (!accept) navigator!!.enqueueClosingCurrentScreen()
    }

    // The login-event subscription is cancelled once a login succeeds. The page reloads unless the
    // model asks to stay on the page after login.
    override fun handleLoggedInState(loginEvent: LoginEvent) = with(loginEvent) {
        middleLayer.biometricsLogin.saveNativeLoginTimestampIfRequired()
        unsubscribeFromLoginEvents()
        loginPopupsManager.processLogin(this)
        if (!model.stayOnPageAfterLogin) view.reload()
    }

    // Only the "openIn" query parameter decides; the rest of the url does not matter.
    private fun isOpenInBrowser(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri != null
            && BROWSER.equals(uri.getQueryParameter("openIn"), ignoreCase = true)
    }

    // An unknown gameId does nothing and the screen stays open. A known game closes the screen
    // first. It then launches the game when logged-out demo is allowed or the user is logged in,
    // in real mode only when SuiteHelper.mode is "real". Otherwise the standard login opens with
    // the game as the action to run after login.
    override fun openGame(gameId: String, analyticsParams: Map<String, String>) {
        val gameInfo = middleLayer.gamesRepository.getGame(gameId)
        gameInfo?.let {
            onCloseClicked()
            when {
                middleLayer.repository.configs.licenseeSettings.demoMode.isLoggedOutEnabled
                    || middleLayer.userService.userState.isLoggedIn -> navigator?.runGameWithParams(
                    LaunchGameParams(
                        gameId = gameId,
                        isRealMode = "real" == SuiteHelper.mode,
                        analyticsParams = analyticsParams
                    )
                )
                else -> navigator!!.showStandardLogin(
                    LoginFragmentFactory.buildAfterLoginAction(null, gameInfo, null, analyticsParams)
                )
            }
        }
    }

    // Unlike openGame, no game lookup or login check is made; the room always launches.
    override fun openBingoRoom(gameCode: String, analyticsParams: Map<String, String>) {
        val gameInfo: LobbyGameInfo = LobbyGameInfo.createBingoGame(gameCode)
        onCloseClicked()
        navigator?.runGameWithParams(
            LaunchGameParams(
                gameId = gameInfo.id,
                gameInfo = gameInfo,
                analyticsParams = analyticsParams
            )
        )
    }

    // The progress view is shown on the UI thread before the registration flow starts, and the
    // flow gets the IO dispatcher.
    override fun facebookRegistration(activity: Activity) {
        activity.runOnUiThread {
            view.showProgressView()
            uiScope.launch {
                facebookRegistrationFlow(Dispatchers.IO, activity)
            }
        }
    }
}
