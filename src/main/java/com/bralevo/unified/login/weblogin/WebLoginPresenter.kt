/*
 * Runs a web-based login screen: it fetches a login URL from the model off the main thread, lets
 * the biometrics helper prepare for it, and loads it into the view. When the model enables it, a
 * 30-second timer then shows the retry view unless the page reports it has loaded. Commands sent
 * by the page reach the handler objects below through commonHtcmdsHandler, which is registered in
 * onCreate and unregistered in onDestroy. Login commands are turned into a password,
 * external-token or cookie login. The fetchUrlOnResume flag, shared by the lifecycle callbacks and
 * getUrl, decides whether onStart loads the page again.
 */
package com.bralevo.unified.login.weblogin

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.htcmd.CommonHtcmdsHandlerImpl
import com.bralevo.htcmd.HtcmdGoHomeHandler
import com.bralevo.htcmd.HtcmdPortalReadySeonHandler
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.biometrics.BiometricsPolicy
import com.bralevo.unified.commons.webkit.CommonHtcmdsHandler
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdListenerRegistrar
import com.bralevo.unified.commons.webkit.HtcmdMessage
import com.bralevo.unified.commons.webkit.HtcmdMitIdAuthHandler
import com.bralevo.unified.commons.webkit.JSFunctions
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.biometrics.web.WebBiometricsHelper
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.flowTimer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class WebLoginPresenter(
    middleLayer: MiddleLayer,
    private val webBiometricsHelper: WebBiometricsHelper,
    view: WebLoginContract.View,
    navigator: BaseLoginContract.Navigator?,
    model: WebLoginContract.Model,
    loginPopupsManager: LoginPopupsManager,
    uiScope: LifecycleCoroutineScope,
    registrar: HtcmdListenerRegistrar,
    context: Context
) : BaseWebLoginPresenter<WebLoginContract.View, BaseLoginContract.Navigator, WebLoginContract.Model>(
    middleLayer,
    webBiometricsHelper,
    view,
    navigator,
    model,
    loginPopupsManager,
    uiScope
), WebLoginContract.Presenter {

    companion object {
        const val TAG = "WebLoginPresenter"
    }

    /**
     * Starts true so the first onStart fetches the URL. getUrl clears it once a URL is obtained,
     * and onStop sets it again from config.
     */
    override var fetchUrlOnResume = true

    private val mitIdAuthHandler = HtcmdMitIdAuthHandler(view::onMitIdAuthHandler)

    /**
     * "openLogin" reloads the login page. "login" and "loginsuccess" read the command's
     * parameters, store the stay-on-page flag and biometrics policy, and then pick a login path.
     */
    private val loginCommandHandler = object : HtcmdCommandEventHandler(
        listOf(
            "login",
            "loginsuccess",
            "openLogin"
        )
    ) {
        override fun onCommand(command: Htcmd) {
            when (command.action) {
                "openLogin" -> {
                    view.showProgressView()
                    getUrl()
                }
                "loginsuccess", "login" -> {
                    val close = command.get("close")
                    val stayOnPage = command.get("stayOnPage")
                    // True when close is "0" or stayOnPage is "1". For example, with close missing
                    // and stayOnPage "1" the result is true; with both missing it is false.
                    model.stayOnPageAfterLogin = close == "0" || stayOnPage == "1"
                    val allowedMethods = command.get("allowedMethods")
                    // A missing allowedMethods gives EMPTY. "touch" or "FINGERPRINT" in any letter
                    // case gives ALLOWED. Any other value, such as "Face", gives FORBIDDEN.
                    model.setBiometricsPolicy(
                        if (allowedMethods == null) {
                            BiometricsPolicy.EMPTY
                        } else if ("Touch".equals(allowedMethods, ignoreCase = true) ||
                            "Fingerprint".equals(allowedMethods, ignoreCase = true)
                        ) {
                            BiometricsPolicy.ALLOWED
                        } else {
                            BiometricsPolicy.FORBIDDEN
                        }
                    )
                    // Only the keys the command actually carries are copied, so the map may be
                    // empty.
                    val map = HashMap<String, String>()
                    command.get("ukey")?.let {
                        map["ukey"] = it
                    }
                    command.get("ExternalToken2")?.let {
                        map["ExternalToken2"] = it
                    }
                    val token = command.get("token")
                    token?.let {
                        map["token"] = it
                    }
                    // username is asserted non-null, so a login command without it throws a
                    // NullPointerException here and no login is started.
                    login(
                        command.get("username")!!,
                        token,
                        command.get("password"),
                        command.get("customerID"),
                        command.get("userId"),
                        map
                    )
                }
            }
        }
    }

    /**
     * Cancels the timeout started in getUrl, so a page that reports itself loaded within 30
     * seconds never gets the retry view.
     */
    private val pageLoadedHtcmdCommandHandler = object : HtcmdCommandEventHandler(
        listOf(
            "pageloaded",
            "loaded"
        )
    ) {
        override fun onCommand(command: Htcmd) {
            htcmdTimeoutJob.cancelSafely()
        }
    }

    private val onAuthHandler = object : HtcmdCommandEventHandler(
        listOf(
            "biometricsEnabled",
            "enableBiometrics",
            "processBiometricAuthentication",
            "reset"
        )
    ) {
        // Biometrics commands are passed to the helper unchanged; the presenter keeps no state for
        // them.
        override fun onCommand(command: Htcmd) {
            webBiometricsHelper.onAuthenticationCommand(command)
        }
    }

    private val goToHomePageHandler = HtcmdGoHomeHandler(navigator)

    private val onAuthDeviceIdHandler = object : HtcmdCommandEventHandler(
        "sendAuthenticationDeviceID"
    ) {
        override fun onCommand(command: Htcmd) {
            // Answers the page by running JavaScript that carries the device ID stored in
            // settings.
            view.executeJs(JSFunctions.sendDeviceIdToPortal(middleLayer.settings.generatedDeviceId))
        }
    }

    private val portalReadySeonHandler = HtcmdPortalReadySeonHandler(middleLayer.seon, uiScope, view::executeJs)

    /**
     * Groups every command handler with the onHtcmdMessage callback. None of them receive anything
     * until register() is called in onCreate.
     */
    override val commonHtcmdsHandler: CommonHtcmdsHandler = CommonHtcmdsHandlerImpl(
        middleLayer,
        navigator,
        view, view, model, view, uiScope, view, ::onHtcmdMessage,
        registrar, context,
        listOf(
            goToHomePageHandler,
            mitIdAuthHandler,
            onAuthHandler,
            loginCommandHandler,
            onAuthDeviceIdHandler,
            pageLoadedHtcmdCommandHandler,
            portalReadySeonHandler
        )
    )

    /**
     * The running timeout collection. It is cancelled by a page-loaded command, before a new timer
     * starts, and in onDestroy.
     */
    private var htcmdTimeoutJob: Job? = null

    /**
     * Dispatches on class id: 3 acts like a page-finished event, 6 logs in with the message's
     * username and password, and 666 closes the screen. Any other id is ignored.
     */
    private fun onHtcmdMessage(message: HtcmdMessage) {
        when (message.classId) {
            3 -> {
                onFinishLoadingPage()
            }
            6 -> {
                onLoginCommand(message)
                // The policy carried by the message is stored before the login call that follows.
                model.setBiometricsPolicy(message.biometricsPolicy)
                login(message.username, message.password)
            }
            666 -> {
                onCloseClicked()
            }
        }
    }

    override fun onPageStarted(url: String) {
        view.showProgressView()
    }

    override fun onPageFinished(url: String) {
        onFinishLoadingPage()
    }

    private fun onFinishLoadingPage() {
        // While a login is Loading, the progress view stays up even after the page finishes.
        if (loginState != LoginState.Loading) {
            view.hideProgressView()
        }
    }

    override fun onPageTimeout() {
        view.showRetryView()
    }

    /**
     * The plain password path with an empty mode map, used by class-id-6 messages.
     */
    private fun login(username: String, password: String) {
        view.showProgressView()
        doLogin(username, password, HashMap())
    }

    private fun login(username: String, token: String?, password: String?, customerId: String?,
                      userId: String?, byMode: Map<String, String>) {
        view.showProgressView()
        // Analytics receives the customerId, or the userId when customerId is null.
        middleLayer.analytics.updateCustomerId(customerId ?: userId)
        // A non-blank password wins. Next comes a non-blank token, but only if tokens are allowed.
        // Cookies are the fallback. For example, with password null, token "abc" and tokens
        // allowed, the external-token login runs; with tokens disallowed, the same input logs in
        // by cookies.
        when {
            !password.isNullOrBlank() -> {
                doLogin(username, password, byMode)
            }
            middleLayer.userService.tokensAllowed() && !token.isNullOrBlank() -> {
                doLoginByExternalToken(username, token, byMode)
            }
            else -> {
                model.applyLoginWithCookies()
                doLoginByCookies(username, byMode)
            }
        }
    }

    private fun doLoginByExternalToken(username: String, token: String, byMode: Map<String, String>) {
        middleLayer.userService.loginByExternalToken(username, token, byMode)
    }

    private fun doLoginByCookies(username: String, byMode: Map<String, String>) {
        middleLayer.userService.loginWithCookies(username, byMode)
    }

    override fun onRetryClicked() {
        view.hideRetryDialog()
        view.showProgressView()
        // Marks the page as still needed until getUrl succeeds and clears the flag.
        this.fetchUrlOnResume = true
        getUrl()
    }

    override fun onCloseClicked() {
        view.hideRetryDialog()
        navigator?.closeCurrentScreen()
    }

    override fun onErrorButtonOkClicked() {
        // do nothing
    }

    override fun acceptTermsAndConditions(accepted: Boolean) {
        super.acceptTermsAndConditions(accepted)
        // After the base handles the answer, the screen is closed whether the terms were accepted
        // or not.
        navigator?.closeCurrentScreen()
    }

    override fun onCreate() {
        // The qualified super picks the base presenter's implementation. Registration follows so
        // the command handlers go live after base setup.
        super<BaseWebLoginPresenter>.onCreate()
        commonHtcmdsHandler.register()
    }

    override fun onStart() {
        super<BaseWebLoginPresenter>.onStart()
        model.setAppInBackground(false)
        // True on the first start, after a retry, or after a stop where config asked to clear
        // local storage before the external page.
        if (fetchUrlOnResume) {
            view.showProgressView()
            getUrl()
        }
    }

    override fun onStop() {
        super<BaseWebLoginPresenter>.onStop()
        model.setAppInBackground(true)
        // Recomputed on every stop, so coming back from the background reloads the page only when
        // that config flag is set.
        fetchUrlOnResume = fetchUrlOnResume();
    }

    fun fetchUrlOnResume(): Boolean {
        return middleLayer.repository.configs.licenseeEnvironmentConfig.clearLocalStorageBeforeExternalPage
    }

    override fun onDestroy() {
        super<BaseWebLoginPresenter>.onDestroy()
        // The timer is cancelled along with unregistering, so no retry view is shown after
        // destroy.
        htcmdTimeoutJob.cancelSafely()
        commonHtcmdsHandler.unregister()
    }

    private fun getUrl() {
        //Load url string
        uiScope.launch {
            // The URL is fetched on the IO dispatcher. On any failure, the retry view is shown
            // once the screen is resumed, the coroutine returns early, and fetchUrlOnResume keeps
            // its value.
            val url = try {
                withContext(Dispatchers.IO + Job()) {
                    model.getUrl()
                }
            } catch (thr: Throwable) {
                uiScope.launchWhenResumed {
                    view.showRetryView()
                }
                return@launch
            }
            // Cleared only after a successful fetch, so a failed fetch is retried on the next
            // onStart.
            fetchUrlOnResume = false
            // A separate coroutine prepares biometrics, loads the page and arms the timeout.
            uiScope.launch {
                try {
                    //Result of the biometrics helper will not be checked here
                    withContext(Dispatchers.IO + Job()) {
                        // Runs before the page is loaded; if it throws, loadUrl is skipped and the
                        // retry view is shown below.
                        webBiometricsHelper.onWebLoginLoadUrl(url)
                    }
                    view.loadUrl(url)
                    // Only one timer runs at a time, because any earlier one is cancelled before
                    // the new one starts.
                    if (model.htcmdTimeoutEnabled()) {
                        htcmdTimeoutJob.cancelSafely()
                        // Each emission of the 30-second timer shows the retry view. Errors from
                        // the view or the timer are caught, so they never reach uiScope.
                        htcmdTimeoutJob = flowTimer(30L, TimeUnit.SECONDS)
                            .flowOn(Dispatchers.IO)
                            .onEach {
                                try {
                                    view.showRetryView()
                                } catch (thr: Throwable) {
                                    // ignored
                                }
                            }
                            .onCompletion {
                            }
                            .catch {
                                // timer errors are ignored
                            }.launchIn(uiScope)
                    }
                } catch (thr: Throwable) {
                    // A failure in the biometrics preparation, in loadUrl or in starting the timer
                    // shows the retry view once the screen is resumed.
                    uiScope.launchWhenResumed {
                        view.showRetryView()
                    }
                }
            }
        }
    }

    override fun setFitToPlay(fitToPlay: Boolean) {
        super.setFitToPlay(fitToPlay)
        // As with the terms answer, the screen closes after the base records the fit-to-play
        // value.
        navigator?.closeCurrentScreen()
    }

}
