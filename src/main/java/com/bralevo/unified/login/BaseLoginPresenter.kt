/*
 * Drives a login screen from user-service login events: each event's state is turned into view or
 * navigator calls, and a logged-in event is passed to the login popups manager. onStart also
 * subscribes to two popup flows. One asks for a game to be launched. The other reports that the
 * popups were shown, which leads to launching the current game, running the after-login action or
 * closing the screen. While the screen is stopped and not logged in, a background collector only
 * records that events arrived, and the next onStart replays the latest event before it
 * resubscribes.
 */
package com.bralevo.unified.login

import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.BaseHeaderPresenter
import com.bralevo.unified.login.biometrics.BiometricsHelper
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.login.weblogin.WebLoginModel
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.newIoScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

open class BaseLoginPresenter<V : BaseLoginContract.View, N : BaseLoginContract.Navigator, M : BaseLoginContract.Model>(
    val middleLayer: MiddleLayer,
    private var biometricsHelper: BiometricsHelper?,
    view: V,
    navigator: N?,
    val model: M,
    val loginPopupsManager: LoginPopupsManager,
    val uiScope: LifecycleCoroutineScope
) : BaseHeaderPresenter<V, N>(view, navigator), BaseLoginContract.Presenter {

    /**
     * Used only for the collector started in onStop. onStart cancels its children and onDestroy
     * cancels the whole scope.
     */
    private val backgroundScope: CoroutineScope = newIoScope
    /**
     * Last state applied by setLoginState. onStop reads it to decide whether to watch for events
     * while stopped.
     */
    var loginState: LoginState = LoginState.LoggedOut
    private var loginEventsJob: Job? = null
    private var launchGameJob: Job? = null
    private var popupsShownJob: Job? = null
    /**
     * Set from the popups-shown handler. onDestroy reads it to choose between makeExitAction and
     * stopping the login.
     */
    private var isFinishingAfterLogin = false
    /**
     * Set by the stopped-state collector and cleared by onStart and onDestroy.
     */
    private var hasPendingEvents = false
    /**
     * Set to true before each runGame call in the popup handlers. Nothing in this class resets it.
     */
    final override var isLaunchingGame: Boolean = false
        private set
    override var fetchUrlOnResume: Boolean = true

    init {
        // Gives the biometrics helper this presenter as its navigator.
        biometricsHelper?.injectNavigator(this)
    }

    /**
     * The state is stored before dispatching, so handlers such as onStop see the new value. States
     * not listed fall into the else branch and change nothing.
     */
    fun setLoginState(event: LoginEvent) {
        Logger.v(LOGIN_TAG, "state: ${event.loginState}")
        loginState = event.loginState
        when (loginState) {
            LoginState.Loading -> view.showProgressView()
            LoginState.LoggedIn -> handleLoggedInState(event)
            LoginState.Error -> {
                view.hideProgressView()
                view.showError(event.data)
            }
            LoginState.ForgotPasswordSuccessResponse -> view.hideProgressView()
            LoginState.ShowFitToPlay -> view.showFitToPlay()
            LoginState.ShowTermsAndConditions -> view.showTermsAndConditions(event.data)
            LoginState.ShowCaptcha -> view.hideProgressView()
            LoginState.Show2FA -> view.hideProgressView()
            LoginState.NeedToResetPassword -> {
                view.hideProgressView()
                navigator?.showChangePasswordScreen(model.currentGame)
            }
            LoginState.LoggedOut -> onLoggedOut(event)
            LoginState.Cancel -> view.hideProgressView()
            LoginState.NameVerificationFail -> view.onNameVerificationFail()
            LoginState.ForceUpdate -> navigator?.navigateToForceUpdateScreen()
            LoginState.GamStopSelfExcluded -> onGamStopSelfExcluded(event)
            else -> {}
        }
    }

    /**
     * Both branches call onLoginProcessed and differ only in the progress view. With a password
     * "x" and stayOnPageAfterLogin false, the popups manager gets the event first and then the
     * progress view is shown.
     */
    open fun handleLoggedInState(loginEvent: LoginEvent) {
        val loginCredentials = middleLayer.repository.userInfo.loginCredentials
        val loginName = loginCredentials.loginName
        val password = loginCredentials.password
        var externalToken = loginCredentials.externalToken
        val umsAuthToken = loginCredentials.umsAuthToken

        middleLayer.settings.savedUserName = loginName

        middleLayer.settings.cookieUserName = loginName

        var loginWithCookies = false
        // For a cookie login the external token is cleared so it does not count toward the
        // credential check. loginWithCookies alone still passes that check.
        if (model is WebLoginModel) {
            loginWithCookies = model.isLoginWithCookies
            if (loginWithCookies) {
                externalToken = EMPTY_EXTERNAL_TOKEN
            }
        }

        // Hides progress early when the screen stays open after login.
        if (model.stayOnPageAfterLogin) {
            view.hideProgressView()
        }

        if (password.isNotBlank() || externalToken.isNotBlank() ||
            umsAuthToken.isNotBlank() || loginWithCookies
        ) {
            onLoginProcessed(loginEvent)
            if (!model.stayOnPageAfterLogin) {
                view.showProgressView()
            } else {
                view.hideProgressView()
            }
        } else {
            onLoginProcessed(loginEvent)
        }
    }

    open fun onGamStopSelfExcluded(loginEvent: LoginEvent) {
        view.onGamStopSelfExcluded(loginEvent.data)
    }

    /**
     * A cancel from one of the steps (terms, captcha, fit-to-play, 2FA) only hides progress and
     * keeps the screen open. "login_canceled" closes the screen as a cancel. Any other data closes
     * the screen normally.
     */
    open fun onLoggedOut(loginEvent: LoginEvent) {
        when (loginEvent.data) {
            "login_canceled_terms_and_conditions",
            "login_canceled_captcha",
            "login_canceled_fit_to_play",
            "login_canceled_2fa" -> view.hideProgressView()

            "login_canceled" -> navigator?.closeLoginScreen(isCancel = true)

            else -> navigator?.closeLoginScreen()
        }
    }

    /**
     * Saves the timestamp before the popups manager runs. The manager can later emit a launch-game
     * request or set the popups-shown flag.
     */
    override fun onLoginProcessed(loginEvent: LoginEvent) {
        middleLayer.biometricsLogin.saveNativeLoginTimestampIfRequired()
        loginPopupsManager.processLogin(loginEvent)
    }

    override fun setFitToPlay(fitToPlay: Boolean) {
        // Requires the view to also implement FitToPlayResultHandlerView. The cast fails
        // otherwise.
        middleLayer.userService.setFitToPlay(fitToPlay)
        (view as BaseLoginContract.FitToPlayResultHandlerView).setFitToPlay(fitToPlay)
    }

    override fun acceptTermsAndConditions(accepted: Boolean) {
        // Requires the view to also implement TermsAndConditionsResultHandlerView.
        middleLayer.userService.acceptTermsAndConditions(accepted)
        (view as BaseLoginContract.TermsAndConditionsResultHandlerView).acceptTermsAndConditions(
            accepted
        )
    }

    override fun closeLogin() {
        navigator?.closeLoginScreen()
    }

    override fun lockBackButton(locked: Boolean) {
        navigator?.lockBackButton(locked)
    }

    /**
     * No result is returned. The outcome arrives later through loginEventFlow and setLoginState.
     */
    fun doLogin(userName: String, password: String, customTokens: Map<String, String>, keepSession: Boolean = false) {
        middleLayer.userService.login(userName, password, customTokens, keepSession)
    }

    /**
     * Previous jobs are cancelled first, so repeated onStart calls never leave two collectors
     * running.
     */
    fun subscribeToLoginPopupsEvents() {
        launchGameJob.cancelSafely()
        popupsShownJob.cancelSafely()

        launchGameJob = loginPopupsManager.launchGameListener()
            .flowOn(Dispatchers.IO)
            .onEach { (game, source) ->
                try {
                    // Copies the model's analytics params and adds the popup's source. A null map
                    // yields one with only the game source key.
                    val params = model.analyticsParams.orEmpty().toMutableMap().apply {
                        this["{game_source}"] = source
                    }

                    isLaunchingGame = true
                    navigator?.run {
                        runGame(
                            LaunchGameParams(
                                game,
                                analyticsParams = params
                            )
                        )
                    }
                    // The login screen is closed after the launch request, even for a launch from
                    // a popup.
                    navigator?.closeLoginScreen()
                } catch (e: Throwable) {
                    Logger.e(LOGIN_TAG, e)
                }
            }
            .onCompletion { }
            .catch { Logger.e(LOGIN_TAG, it) }
            .launchIn(uiScope)

        // Only true values are handled, so resetting the flag to false triggers nothing.
        popupsShownJob = middleLayer.userService.isLoginPopupsShown
            .filter { it }
            .flowOn(Dispatchers.IO)
            .onEach {
                try {
                    if (!model.stayOnPageAfterLogin) {
                        // Example: if menuItemStyle is set, the screen closes as a cancel and
                        // makeExitAction runs at once. If it is null, isFinishingAfterLogin
                        // becomes true and onDestroy runs the exit action instead.
                        val isZeroStepLogin = model.menuItemStyle != null
                        isFinishingAfterLogin = !isZeroStepLogin
                        model.currentGame?.also { game ->
                            isLaunchingGame = true
                            navigator?.run {
                                runGame(
                                    LaunchGameParams(
                                        game.id,
                                        game as? LobbyGameInfo,
                                        analyticsParams = model.analyticsParams.orEmpty()
                                    )
                                )
                            }
                        }

                        // The after-login action runs only when there is no game to launch.
                        if (model.currentGame == null) {
                            model.afterLoginAction?.let {
                                navigator?.onAfterLoginAction(it)
                            }
                        }

                        navigator?.closeLoginScreen(isCancel = isZeroStepLogin)

                        if (isZeroStepLogin) {
                            makeExitAction()
                        }

                        view.close()
                    }

                    // Pending and popup messages are shown even when the screen stays open after
                    // login.
                    middleLayer.windowSessionManager.showPendingMessages()
                    navigator?.showPopupMessages()
                } catch (e: Throwable) {
                    Logger.e(LOGIN_TAG, e)
                }
            }
            .onCompletion { }
            .catch { Logger.e(LOGIN_TAG, it) }
            .launchIn(uiScope)
    }

    /**
     * Home and OpenCashier navigate and return. OpenUrl opens the external page and then also
     * fires the menu action when a wrapper exists. Any other action only fires the menu action.
     */
    fun makeExitAction() {
        val menuItemWrapper = model.menuItemStyle
        when (model.action) {
            ActionType.Home -> {
                navigator?.startMainScreen()
                return
            }

            ActionType.OpenUrl -> navigator?.showExternalPageNavigationStrategy(menuItemWrapper)
            ActionType.OpenCashier -> {
                navigator?.showDeposit()
                return
            }

            else -> {}
        }
        if (menuItemWrapper != null) {
            navigator?.fireMenuAction(menuItemWrapper)
        }
    }

    /**
     * Order matters: popups are subscribed, the stopped-state collector is cancelled, and any
     * pending event is replayed before live events are subscribed again.
     */
    override fun onStart() {
        middleLayer.baseLoginStarted = true

        subscribeToLoginPopupsEvents()
        biometricsHelper?.onStart()
        // Stops the collector from onStop so it cannot mark events as pending again.
        backgroundScope.cancelChildren()

        if (hasPendingEvents) {
            hasPendingEvents = false
            // Replays only the latest event, not every event missed while stopped.
            setLoginState(middleLayer.userService.latestLoginEvent)
        }

        subscribeToLoginEvents()
    }

    override fun headerClicked() {
        view.scrollContentUp()
    }

    fun subscribeToLoginEvents() {
        // Cancels any existing job so only one event subscription is live.
        loginEventsJob.cancelSafely()

        loginEventsJob = middleLayer.userService.loginEventFlow
            .filterNotNull()
            .flowOn(Dispatchers.IO)
            .onEach {
                try {
                    setLoginState(it)
                } catch (e: Throwable) {
                    Logger.e(LOGIN_TAG, e)
                }
            }
            .onCompletion { }
            .catch { Logger.e(LOGIN_TAG, it) }
            .launchIn(uiScope)
    }

    /**
     * Stops the login in progress unless the popups-shown handler marked the screen as finishing
     * after login.
     */
    override fun onDestroy() {
        backgroundScope.cancel()
        hasPendingEvents = false
        if (!isFinishingAfterLogin) {
            middleLayer.userService.stopLogin()
        } else {
            makeExitAction()
        }

    }

    /**
     * Live handling stops here, and baseLoginStarted mirrors the flag set in onStart.
     */
    override fun onStop() {
        middleLayer.baseLoginStarted = false
        loginEventsJob.cancelSafely()
        loginEventsJob = null
        // When already logged in, no collector is started, so events arriving while stopped are
        // not replayed on the next onStart.
        if (loginState != LoginState.LoggedIn) {
            // Remember that login events arrived while the screen was stopped
            middleLayer.userService.loginEventFlow
                .flowOn(Dispatchers.IO)
                .onEach {
                    try {
                        hasPendingEvents = true
                    } catch (e: Throwable) {
                        Logger.e(LOGIN_TAG, e)
                    }
                }
                .onCompletion { }
                .catch { Logger.e(LOGIN_TAG, it) }
                .launchIn(backgroundScope)
        }
    }

    companion object {
        const val EMPTY_EXTERNAL_TOKEN = ""
    }
}
