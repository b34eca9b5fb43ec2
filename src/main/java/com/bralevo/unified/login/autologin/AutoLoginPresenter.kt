/*
 * Drives an automatic login screen. The setters load credentials, tokens and URLs, and onCreate
 * reads them to start one login call on the user service. onResume subscribes to two service
 * flows. Each login event is routed by setLoginState to the view or navigator. Once the
 * popups-shown flag turns true, processLogin closes the screen, runs a game or navigates, and
 * sends analytics. The setters must therefore run before onCreate.
 */
package com.bralevo.unified.login.autologin

import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.instrumentationtesting.InstrumentedTestingEvent
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.instrumentedtests.AutoTestManager
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.header.BaseHeaderContract
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.ui.BasePresenter
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

@StabilityInferred(parameters = 0)
class AutoLoginPresenter(
	view: AutoLoginContract.View,
	navigator: AutoLoginContract.Navigator,
	val middleLayer: MiddleLayer,
	val model: AutoLoginContract.ViewModel,
	val loginPopupsManager: LoginPopupsManager,
	val uiScope: CoroutineScope
) : BasePresenter<AutoLoginContract.View, AutoLoginContract.Navigator>(view, navigator), AutoLoginContract.Presenter {

	companion object {
		/**
		 * Compared for exact equality with afterSignupUrl; only a match records the statistics
		 * screen.
		 */
		const val REGISTRATION_CONFIRMATION_URL_TEMPLATE: String = "UN_registration_confirmation"
	}

	var username: String? = null
	var password: String? = null
	var temptoken: String? = null
	var externalToken: String? = null
	var customTokens = HashMap<String, String>()
	var gameInfo: GameInfo? = null
	var redirectUrl: String? = null
	var afterSignupUrl: String? = null
	var stayOnPageAfterLogin: Boolean = false
	var trackRegistration: Boolean = false
	/**
	 * Set only when processLogin runs with a game and stayOnPageAfterLogin is false; reported
	 * through isLaunchingGame.
	 */
	private var launchingGame: Boolean = false
	/**
	 * Kept so each onResume can cancel the previous collectors before starting new ones; otherwise
	 * repeated resumes would handle every event several times.
	 */
	private var loginEventJob: Job? = null
	private var loginPopupsJob: Job? = null


	/**
	 * The auto-login screen is removed before any navigation. The analytics event and dismiss run
	 * even when stayOnPageAfterLogin is true.
	 */
	fun processLogin() {
		if (!stayOnPageAfterLogin) {
			if (gameInfo != null) {
				launchingGame = true
			}
		}
		navigator?.removeAutoLoginScreen()
		if (!stayOnPageAfterLogin) {
			gameInfo?.let { navigator?.runGame(LaunchGameParams(it.id)) }

			// The after-signup URL wins over redirectUrl only when trackRegistration is also true;
			// with trackRegistration false, redirectUrl is checked instead.
			if (afterSignupUrl != null && trackRegistration) {
				sendRegistrationConfirmationAnalyticsEvent(afterSignupUrl)
				showDefaultAfterLoginPage()
				navigator?.navigateToRedirectUrl(requireNotNull(afterSignupUrl))
			} else if (!redirectUrl.isNullOrEmpty()) {
				navigator?.navigateToRedirectUrl(requireNotNull(redirectUrl))
			} else {
				showDefaultAfterLoginPage()
			}
			AutoTestManager.pushTestingEvent(InstrumentedTestingEvent.LOGIN_PROCESS_FINISHED)
		}
		val event = Events.just("autologin")
		event.withPlaceholder("{username}", username)
		middleLayer.analytics.sendEvent(event)
		view.dismiss()
	}

	override fun onCreate() {
		// Login starts only with no state yet or after logout, so recreating the presenter after a
		// login does not log in again.
		if (model.loginState == null || model.loginState == LoginState.LoggedOut) {
			val userService = middleLayer.userService
			temptoken.orEmpty().let { tempTokenNotEmpty ->
				password.orEmpty().let { passwordNotEmpty ->
					externalToken.orEmpty().let { externalTokenNotEmpty ->
						when {
							// Precedence is password, then temp token, then external token, then
							// cookies; orEmpty makes null and "" equivalent. Example: password
							// null and temptoken "x" gives loginByTempToken. username!! throws if
							// no username was set.
							passwordNotEmpty.isNotEmpty() -> userService.login(username!!, passwordNotEmpty, customTokens)
							tempTokenNotEmpty.isNotEmpty() -> userService.loginByTempToken(username!!, tempTokenNotEmpty, customTokens)
							externalTokenNotEmpty.isNotEmpty() -> userService.loginByExternalToken(username!!, externalTokenNotEmpty, customTokens)
							else -> userService.loginWithCookies(username!!, customTokens)
						}
					}
				}
			}
		}
	}

	override fun onResume() {
		var userService = middleLayer.userService
		loginEventJob?.cancel()
		loginPopupsJob?.cancel()

		// flowOn moves the upstream to IO while collection runs in uiScope. The inner try keeps
		// the flow alive when one event fails, and catch logs upstream errors.
		loginEventJob = userService
			.loginEventFlow
			.filterNotNull()
			.flowOn(Dispatchers.IO)
			.onEach { event: LoginEvent ->
				try {
					setLoginState(event)
				} catch (t: Throwable) {
					Logger.e("", t)
				}
			}
			.onCompletion { }
			.catch {
				Logger.e("", it)
			}
			.launchIn(uiScope)

		// finish the login once the after-login popups have been shown
		loginPopupsJob = userService
			.isLoginPopupsShown
			.filter { it }
			.flowOn(Dispatchers.IO)
			.onEach { _: Boolean ->
				try {
					processLogin()
				} catch (t: Throwable) {
					Logger.e("", t)
				}
			}
			.onCompletion { }
			.catch {
				Logger.e("", it)
			}
			.launchIn(uiScope)
	}

	fun setLoginState(loginEvent: LoginEvent) {
		// Stored before dispatch, so states with no branch are still recorded and onCreate's check
		// sees the latest state.
		model.loginState = loginEvent.loginState
		when (loginEvent.loginState) {
			LoginState.Error -> {
				navigator?.goToMainScreen()
				navigator?.showStandardLogin()
			}

			LoginState.LoggedIn -> {
				middleLayer.biometricsLogin.saveNativeLoginTimestampIfRequired()
				// A successful login is not finished here; completion waits for the popups-shown
				// flow collected in onResume.
				loginPopupsManager.processLogin(loginEvent)
			}

			LoginState.ShowFitToPlay -> {
				view.showFitToPlay()
			}

			LoginState.ShowTermsAndConditions -> {
				view.showTermsAndConditions(loginEvent.data)
			}

			LoginState.LoggedOut -> {
				navigator?.goToMainScreen()
				// After logout the standard login is reopened only if the popups manager asks for
				// it.
				if (loginPopupsManager.showLoginAfterLogout) {
					navigator?.showStandardLogin()
				}
			}

			LoginState.Loading -> {
				view.showProgressView()
			}

			LoginState.ForceUpdate -> {
				navigator?.navigateToForceUpdateScreen()
			}

			else -> {
			}
		}
	}

	override fun isLaunchingGame(): Boolean {
		return launchingGame
	}

	override fun acceptTermsAndConditions(accepted: Boolean) {
		middleLayer.userService.acceptTermsAndConditions(accepted)
		view.acceptTermsAndConditions(accepted)
		// The service and view are told of the choice either way; declining also closes the
		// screen.
		if (!accepted) {
			navigator?.closeCurrentScreen()
		}
	}

	override fun setFitToPlay(fitToPlay: Boolean) {
		middleLayer.userService.setFitToPlay(fitToPlay)
		view.setFitToPlay(fitToPlay)
		if (!fitToPlay) {
			navigator?.closeCurrentScreen()
		}
	}

	fun setAfterSignUpUrl(afterSignupUrl: String?) {
		this.afterSignupUrl = afterSignupUrl
	}

	fun setTokens(tokenMap: HashMap<String, String>?) {
		// A null map becomes a fresh empty map, so the login calls always receive a non-null map.
		customTokens = tokenMap ?: HashMap<String, String>()
	}

	fun setLoginData(username: String?, password: String?, temptoken: String?, externalToken: String?) {
		this.username = username
		this.password = password
		this.temptoken = temptoken
		this.externalToken = externalToken
	}

	fun sendRegistrationConfirmationAnalyticsEvent(url: String?) {
		if (url == REGISTRATION_CONFIRMATION_URL_TEMPLATE) {
			middleLayer.statistics.onScreenOpened("registration_confirmation")
		}
	}

	/**
	 * Yields null when the navigator is neither a login container nor a header navigator, or is
	 * null.
	 */
	fun showDefaultAfterLoginPage(): Unit? {
		return if (navigator is BaseLoginContract.BaseLoginContainer) {
			(navigator as BaseLoginContract.BaseLoginContainer).showLandingPage(middleLayer.landingPageHelper.getState())
		} else {
			(navigator as? BaseHeaderContract.Navigator)?.goToMainScreen()
		}
	}

}
