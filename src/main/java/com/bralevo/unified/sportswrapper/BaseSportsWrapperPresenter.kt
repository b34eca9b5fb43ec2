/*
 * Loads the sports web page into a wrapper screen and wires the page's "htcmd" commands to app
 * navigation. Each loadUrl call cancels the previous job and waits for the launch container's
 * first-launch flag to be true. It then runs an optional geolocation check and fetches the URL off
 * the main thread. Finally it loads the URL in the view, where reloadUrl clears the flag again. A
 * false-to-true connectivity change sets the flag back to true when sports is not ready, which
 * triggers another load. Command handlers are registered in onStart, cleared in onStop and
 * re-registered before each page load.
 */
package com.bralevo.unified.sportswrapper

import android.net.Uri
import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.htcmd.HtcmdLogoutHandler
import com.bralevo.htcmd.HtcmdOpenCustomTabHandler
import com.bralevo.htcmd.HtcmdOpenDepositHandler
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.features.geolocation.GeolocationRequestCancelledException
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.commons.webkit.HtcmdDeepLinkHandler
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.header.HeaderPresenter
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.webview.viewmodel.LaunchStateContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

abstract class BaseSportsWrapperPresenter(
    val middleLayer: MiddleLayer,
    view: SportsWrapperContract.View,
    navigator: SportsWrapperContract.Navigator,
    final override val uiScope: LifecycleCoroutineScope,
    private val webViewClient: UnifiedWebViewClient,
    val launchStateContainer: LaunchStateContainer,
) : HeaderPresenter<SportsWrapperContract.View, SportsWrapperContract.Navigator>(
    view,
    navigator
),
    SportsWrapperContract.Presenter {

    /**
     * Holds the collection started by loadUrl. It is cancelled before a new one starts, so only
     * one collector of isFirstLaunch is active from this presenter.
     */
    var loadUrlJob: Job? = null

    override fun shouldLogoutAfterLostConnection(): Boolean = true

    override fun clearCookies() {
        middleLayer.cookies.clear()
    }

    /**
     * Called by loadUrl on the IO dispatcher without an override, after the optional geolocation
     * check has finished.
     */
    protected abstract suspend fun getUrl(targetControllerOverride: String? = null): String

    override fun headerClicked() = view.scrollContentUp()

    override fun goToMainScreen() {
        navigator?.goToMainScreen()
    }

    override fun handleMenuAction(style: MenuItemWrapperStyle) {
        super<SportsWrapperContract.Presenter>.handleMenuAction(style)
    }

    override suspend fun logout() {
        middleLayer.userService.logout()
    }

    override fun refresh() = loadUrl()

    override fun onResume() {
        // The listener only leaves for the casino when the config blocks the sports page after a
        // failed check; otherwise the user stays here. onPause sets it back to null.
        middleLayer.geoLocationHelper.geolocationCancelled = {
            if (middleLayer.geoLocationHelper.geolocationConfig.blockSportsPageIfCheckFailed) {
                navigator?.goToCasino()
            }
        }

        loadUrl()
    }

    override fun onPageStarted(url: String) {
        // The spinner appears on the first launch, or whenever the view reports that sports is not
        // ready for the current sportsReadyFlow value.
        if (launchStateContainer.isFirstLaunch.value || !view.isSportsReady(launchStateContainer.sportsReadyFlow.value)) {
            view.showProgress()
        }
    }

    override fun onPageFinished(url: String) {
        navigator?.forceHideLoadingView()
        // Only the first finished page is recorded; later pages never overwrite a non-null value.
        if (launchStateContainer.firstLaunchedUrl == null) {
            launchStateContainer.firstLaunchedUrl = url
        }
    }

    override fun onPageTimeout() {
        navigator?.forceHideLoadingView()
    }

    protected fun loadUrl() {
        // Without this, every refresh or onResume would add another collector, and one true
        // emission would load the page several times.
        loadUrlJob.cancelSafely()
        if (launchStateContainer.isFirstLaunch.value || !view.isSportsReady(launchStateContainer.sportsReadyFlow.value)) {
            view.showProgress()
        }

        // A cancelled geolocation request leads to the casino, any other failure to the main screen
        fun handleLoadError(e: Throwable) {
            if (e is GeolocationRequestCancelledException) {
                navigator?.goToCasino()
            } else {
                navigator?.goToMainScreen()
            }
            // Passing null loads nothing, but it still re-registers the handlers and sets the
            // first-launch flag to false, so the flow below stays idle until something sets it
            // true again.
            reloadUrl(null)
            navigator?.forceHideLoadingView()
        }

        // False values are filtered out. flowOn moves the filter and map steps, including getUrl,
        // to IO, while onEach runs in uiScope. A throw from map reaches catch and ends this
        // collection. A throw inside onEach is handled locally, so collection continues.
        loadUrlJob =
            launchStateContainer.isFirstLaunch
                .filter { it }
                .map {
                    runGeoComplyFlowIfNeeded()
                    getUrl()
                }
                .flowOn(Dispatchers.IO)
                .onEach {
                    try {
                        reloadUrl(
                            reloadWithToken(
                                url = it,
                            )
                        )
                    } catch (e: Throwable) {
                        handleLoadError(e)
                    }
                }
                .onCompletion {}
                .catch { e ->
                    handleLoadError(e)
                }
                .launchIn(uiScope)
    }

    /**
     * @return url with scheme, authority and fragment of the current page and path and query from [newUrl]
     */
    private fun createUrlWithQuery(newUrl: String): String {
        val uriOld = Uri.parse(view.currentUrl)
        val uriNew = Uri.parse(newUrl)
        return uriOld.buildUpon()
            .encodedPath(uriNew.encodedPath)
            .encodedQuery(uriNew.encodedQuery)
            .build()
            .toString()
    }

    /**
     * Keeps the current page's scheme, authority and fragment when the new URL has a different
     * path. For example, with a current page at host A, path /live and fragment #f, a new URL at
     * host B with /home?t=1 becomes host A, /home?t=1, #f. A blank current URL, an htcmd URL or an
     * equal path returns url unchanged.
     */
    private fun reloadWithToken(
        url: String,
    ): String {
        val reloadUrl = view.currentUrl
        return if (!reloadUrl.isBlank() && !reloadUrl.startsWith("htcmd") &&
            Uri.parse(reloadUrl).path != Uri.parse(url).path
        ) {
            createUrlWithQuery(url)
        } else {
            url
        }
    }

    override fun onStart() {
        registerCommandHandlers()
    }

    override fun onStop() {
        unregisterCommandHandlers()
    }

    override fun onPause() {
        // reset geo-listener
        middleLayer.geoLocationHelper.geolocationCancelled = null
    }

    override fun onDestroy() {
        launchStateContainer.resetIsFirstLaunchIfNeeded()
    }

    override fun resetSportsReadyFlow() {
        launchStateContainer.resetSportsReadyFlow()
    }

    /**
     * Each command name maps to one action. Because unregister clears all of them, this method and
     * unregisterCommandHandlers must stay paired.
     */
    protected fun registerCommandHandlers(): UnifiedWebViewClient =
        webViewClient.apply {
            registerHtcmdCommandHandler("deeplink", HtcmdDeepLinkHandler(middleLayer.deepLinkNavigator))
            registerHtcmdCommandHandler("logout", HtcmdLogoutHandler(
                uiScope,
                middleLayer.reconnectionManager,
                middleLayer.userService,
                { view.refreshPage() },
                { launchStateContainer.needReloadPageImmediately(!it) }
            ))
            registerHtcmdCommandHandler("openDeposit", HtcmdOpenDepositHandler(navigator))
            registerHtcmdCommandHandler("openLogin") {
                loginButtonClicked()
            }
            registerHtcmdCommandHandler("portalReady") {
                // The container's ready callbacks are suspend calls, so they are launched in
                // uiScope from the non-suspending handler.
                uiScope.launch { launchStateContainer.onPortalReady() }
            }
            registerHtcmdCommandHandler("sportsbookReady") {
                uiScope.launch { launchStateContainer.onSportsbookReady() }
            }
            registerHtcmdCommandHandler("openCasinoPage") {
               navigator?.goToCasino()
            }
            registerHtcmdCommandHandler("openCustomTab", HtcmdOpenCustomTabHandler(view))
            registerHtcmdCommandHandler("goToExternalPage") { params ->
                params["pageUrl"]?.let {
                    if (it.isNotEmpty()) {
                        navigator?.openUrl(ExternalPageParams(it))
                    }
                }
            }
            registerHtcmdCommandHandler("openPromotionsPage") {
                navigator?.goToPromotions()
            }
            registerHtcmdCommandHandler("openSimplifiedCasinoPage") {
                if (view.isSimplifiedCasinoEnabled) {
                    view.showSimplifiedCasinoPage()
                }
            }
            registerHtcmdCommandHandler("openSimplifiedGamePage") { params ->
                val gamecode = params["gamecode"]

                // A game page is shown only when the simplified casino is enabled, the gamecode is
                // present and the repository reports the game as available. If getLobbyGame
                // returns null, nothing is shown.
                if (view.isSimplifiedCasinoEnabled && gamecode != null && middleLayer.gamesRepository.isGameAvailable(gamecode)) {
                    val game = middleLayer.gamesRepository.getLobbyGame(gamecode, true)
                    game?.let {
                        view.showSimplifiedGamePage(it)
                    }
                }
            }
        }

    fun unregisterCommandHandlers(): UnifiedWebViewClient =
        webViewClient.apply {
            clearAllHtcmdHandlers()
        }

    override fun reloadUrl(url: String?) {
        // Work waits until the lifecycle is at least started. Clearing before registering gives a
        // single fresh set of handlers. Clearing the first-launch flag last stops loadUrl's flow
        // from firing again on the same true value.
        uiScope.launchWhenStarted {
            unregisterCommandHandlers()
            registerCommandHandlers()
            url?.let { view.loadUrl(it) }
            launchStateContainer.isFirstLaunch.onNext(false)
        }
    }

    protected suspend fun runGeoComplyFlowIfNeeded() {
        // Any throw from here propagates into loadUrl's map step and ends in handleLoadError
        // through its catch operator.
        if (middleLayer.repository.getRegulationConfig().geoCheckConfig.isCheckOnSportsPage) {
            view.runGeoComplyFlow()
        }
    }

    init {
        // Emissions are pairs of previous and new connection state. Only a false-to-true change
        // while sports is not ready sets the first-launch flag, and the active loadUrl collector
        // then fetches and loads the page again. Failures are only logged.
        middleLayer.connectManager.isConnected
            .flowOn(Dispatchers.IO)
            .onEach { (oldValue, newValue) ->
                try {
                    if (!oldValue && newValue) {
                        if (!view.isSportsReady(launchStateContainer.sportsReadyFlow.value)) {
                            launchStateContainer.isFirstLaunch.onNext(true)
                        }
                    }
                } catch (e: Throwable) {
                    Logger.w { "isConnected $e" }
                }
            }
            .onCompletion {/* we are not really interested if this flow was completed */ }
            .catch { Logger.w { "isConnected $it" } }
            .launchIn(uiScope)
    }
}
