/*
 * Extends the base biometric prompt presenter: a successful read becomes a login call with the
 * stored user string and the encrypted password from settings. The outcome arrives through the
 * user service's flows rather than as a return value. Both collectors are launched in onResume and
 * cancelled in onPause, so events are collected only while the dialog is resumed. A LoggedIn event
 * goes to the popups manager. Once the popups flag turns true, the after-login action runs and
 * both the login screen and this dialog close.
 */
package com.bralevo.unified.dialogs.biometrics.login.common

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.dialogs.biometrics.login.BaseBiometricsLoginDialogContract
import com.bralevo.unified.dialogs.biometrics.login.BaseBiometricsLoginDialogPresenter
import com.bralevo.unified.login.LOGIN_TAG
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.lifecycle.LifecycleCoroutineScope

/**
 * Native login with biometrics: once the device has read the user's biometrics, logs in with the
 * credentials kept for biometrics login. The login's steps (terms, fit to play, errors, the
 * after-login popups) are shown over the dialog; when the popups are done the after-login action
 * runs and the login screen closes. Declining, or a device that can't read biometrics, falls back
 * to the standard login.
 */
class CommonBiometricsLoginPresenter(
    private val view: CommonBiometricsLoginContract.View,
    model: BaseBiometricsLoginDialogContract.Model,
    private val router: CommonBiometricsLoginContract.Navigator?,
    private val middle: MiddleLayer,
    private val afterLoginAction: AfterLoginAction?,
    private val loginPopupsManager: LoginPopupsManager,
    coroutineScope: LifecycleCoroutineScope
) : BaseBiometricsLoginDialogPresenter(middle.biometricsManager, middle.biometricsLogin, view, model, coroutineScope),
    CommonBiometricsLoginContract.Presenter {

    /**
     * Set only when the after-login action launches a game; the view reads it through
     * isLaunchingGame.
     */
    private var launchingGame = false
    private var loginJobs: List<Job> = emptyList()

    override fun onResume() {
        // The base starts the prompt unless a read already succeeded or a prompt is in progress,
        // and reports a blocked device through onBiometricsBlocked.
        super.onResume()
        val userService = middle.userService
        // Replaces the list on every resume, so the earlier jobs must already have been cancelled
        // by onPause.
        loginJobs = listOf(
            userService.loginEventFlow.filterNotNull()
                .onEach { onLoginEvent(it) }
                .catch { Logger.e(LOGIN_TAG, it) }
                .launchIn(uiScope),
            userService.isLoginPopupsShown.filter { it }
                .onEach { onLoginFinished() }
                .catch { Logger.e(LOGIN_TAG, it) }
                .launchIn(uiScope)
        )
    }

    override fun onPause() {
        loginJobs.forEach { it.cancelSafely() }
        loginJobs = emptyList()
    }

    private fun onLoginEvent(event: LoginEvent) {
        when (event.loginState) {
            LoginState.LoggedIn -> {
                // Called before the popups start, so the timestamp step does not wait on the
                // popups finishing.
                biometricsLogin.saveNativeLoginTimestampIfRequired()
                loginPopupsManager.processLogin(event)
            }
            LoginState.ShowTermsAndConditions -> view.showTermsAndConditions(event.data)
            LoginState.ShowFitToPlay -> view.showFitToPlay()
            LoginState.Error -> view.showError(event.data)
            else -> {}
        }
    }

    private fun onLoginFinished() {
        // A true popups flag is not enough on its own; the user must still be logged in.
        if (!middle.userService.getUserState().isLoggedIn) return
        (afterLoginAction as? AfterLoginAction.LaunchGame)?.let {
            launchingGame = true
            // analyticParams may be null, in which case orEmpty passes an empty value.
            router?.runGame(LaunchGameParams(it.gameInfo.id, analyticsParams = it.analyticParams.orEmpty()))
        }
        // Runs for every action, including a game launch already routed through runGame above.
        afterLoginAction?.let { router?.onAfterLoginAction(it) }
        router?.closeLoginScreen()
        view.close()
    }

    override fun onBiometricsSuccess(result: String) {
        // The timestamp flag is set before the login starts.
        biometricsLogin.setSaveAuthenticationTimestamp(true)
        // The password comes from settings, not from the prompt; the empty map adds no extra
        // entries.
        middle.userService.login(result, middle.settings.encryptedPassword, emptyMap())
    }

    override fun onBiometricsCancel() {
        // A cancelled or declined prompt is handled as a request for the standard login.
        onShowStandardLoginClick()
    }

    override fun onBiometricsBlocked() {
        view.close()
        router?.onBiometricsError()
    }

    override fun onBiometricsUnexpectedResult() {
        // The dialog stays open after an unexpected error. The base has reset its prompting flag
        // and left detected false, so the next onResume prompts again.
        view.showTryAgainMessage()
    }

    override fun onShowStandardLoginClick() {
        view.close()
        router?.showStandardLogin(afterLoginAction, false)
    }

    override fun isLaunchingGame(): Boolean = launchingGame

    override fun onCancelClick() {
        view.close()
    }

    override fun onErrorButtonOkClicked() {
        // Dismissing a login error also falls back to the standard login.
        onShowStandardLoginClick()
    }

    override fun setFitToPlay(fitToPlay: Boolean) {
        middle.userService.setFitToPlay(fitToPlay)
    }

    override fun acceptTermsAndConditions(accepted: Boolean) {
        middle.userService.acceptTermsAndConditions(accepted)
    }
}
