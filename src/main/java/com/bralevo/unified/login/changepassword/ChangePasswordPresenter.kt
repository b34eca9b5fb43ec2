/*
 * Drives a change-password screen. submitNewPassword checks the three fields and asks the user
 * service to change the password. onResume collects the service's login events and turns each one
 * into a view update through setState. A LoggedIn event marks the password as changed, which then
 * blocks the back button, and the last event is handed to the login popups manager when the
 * success message is confirmed. onStart waits for the service to report its login popups as shown
 * and, if the user is logged in, starts the given game when there is one and closes the screen.
 */
package com.bralevo.unified.login.changepassword

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.header.HeaderPresenter
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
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

class ChangePasswordPresenter(
    view: ChangePasswordContract.View,
    navigator: ChangePasswordContract.Navigator,
    private val middleLayer: MiddleLayer,
    private val gameInfo: GameInfo?,
    private val loginPopupsManager: LoginPopupsManager,
    private val uiScope: CoroutineScope
) : HeaderPresenter<ChangePasswordContract.View, ChangePasswordContract.Navigator>(
    view,
    navigator
), ChangePasswordContract.Presenter {

    /**
     * Set only by a LoggedIn event and never reset, so once true the back button stays inert for
     * this presenter.
     */
    private var isPasswordChanged = false
    /**
     * Holds the last event passed to setState; successMessageOkClick asserts it is non-null, so
     * that click must come after at least one event.
     */
    private var lastLoginEvent: LoginEvent? = null
    private var loginEventJob: Job? = null

    override fun onResume() {
        // Cancelling the previous job keeps repeated resumes from stacking duplicate collectors on
        // the same flow.
        loginEventJob?.cancel()
        loginEventJob = middleLayer.userService.loginEventFlow.filterNotNull()
            .flowOn(Dispatchers.IO)
            .onEach { event ->
                // a failing event is dropped so that collection goes on
                try {
                    setState(event)
                } catch (e: Throwable) {
                }
            }
            .onCompletion {
            }.catch {
            }
            .launchIn(uiScope)
    }

    override fun backButtonClicked() {
        // After a successful change, back does nothing, so the screen is left through the success
        // message and the login popups.
        if (!isPasswordChanged) {
            super.backButtonClicked()
        }
    }

    override fun onStart() {
        // filter { it } passes only true values, so a false emission triggers nothing.
        middleLayer.userService.isLoginPopupsShown
            .filter { it }
            .flowOn(Dispatchers.IO)
            .onEach {
                // a failing event is dropped so that collection goes on
                try {
                    if (middleLayer.userService.getUserState().isLoggedIn) {
                        // With no gameInfo the screen only closes; with one, runGame is called
                        // before closeChangePasswordScreen.
                        gameInfo?.let {
                            navigator?.runGame(LaunchGameParams(it.id))
                        }
                        navigator?.closeChangePasswordScreen()
                    }
                } catch (e: Throwable) {
                }
            }
            .onCompletion {
            }.catch {
            }
            .launchIn(uiScope)
    }

    private fun setState(event: LoginEvent) {
        lastLoginEvent = event
        // Show2FA and ShowCaptcha only hide the progress view, and states not listed fall to the
        // else branch and change nothing.
        when (event.loginState) {
            LoginState.Loading -> {
                view.showProgressView()
            }
            LoginState.ShowTermsAndConditions -> {
                view.showTermsAndConditions(event.data)
            }
            LoginState.ShowFitToPlay -> {
                view.showFitToPlay()
            }
            LoginState.Show2FA -> {
                view.hideProgressView()
            }
            LoginState.ShowCaptcha -> {
                view.hideProgressView()
            }
            LoginState.Error -> {
                view.showError(I18N.get("LOBBY_FORGOT_PASSWORD_SERVER_ERROR"))
            }
            LoginState.LoggedIn -> {
                isPasswordChanged = true
                view.showSuccessMessage(I18N.get("LOBBY_CHANGE_PASSWORD_SUCCESS"))
            }
            else -> {}
        }
    }

    /**
     * Updates the user service first, then mirrors the same value on the view;
     * acceptTermsAndConditions below follows the same order.
     */
    override fun setFitToPlay(fitToPlay: Boolean) {
        middleLayer.userService.setFitToPlay(fitToPlay)
        view.setFitToPlay(fitToPlay)
    }

    override fun successMessageOkClick() {
        // The !! throws if no login event has reached setState yet.
        loginPopupsManager.processLogin(lastLoginEvent!!)
    }

    override fun acceptTermsAndConditions(clarinetVerificationEnabled: Boolean) {
        middleLayer.userService.acceptTermsAndConditions(clarinetVerificationEnabled)
        view.acceptTermsAndConditions(clarinetVerificationEnabled)
    }

    override fun submitNewPassword(
        oldPassword: String,
        newPassword: String,
        reEnterNewPassword: String
    ) {
        // Checks run in order and only the first failing one is reported, so with both old and new
        // passwords empty only the old-password error shows.
        when {
            oldPassword.isEmpty() -> {
                view.showOldPasswordError(I18N.get("LOBBY_CHANGE_PASSWORD_ALL_FIELDS_EMPTY"))
            }
            newPassword.isEmpty() -> {
                view.showNewPasswordError(I18N.get("LOBBY_CHANGE_PASSWORD_NEW_PASSWORD_EMPTY"))
            }
            reEnterNewPassword.isEmpty() -> {
                view.showReEnterNewPasswordError(I18N.get("LOBBY_CHANGE_PASSWORD_RE_PASSWORD_EMPTY"))
            }
            // Comparison is exact and case-sensitive, so "Abc" and "abc" count as different.
            !newPassword.equals(reEnterNewPassword) -> {
                view.showError(I18N.get("LOBBY_CHANGE_PASSWORD_PASSWORDS_NOT_EQUAL"))
            }
            else -> {
                // The outcome arrives as a later event on loginEventFlow, handled by setState, not
                // as a return value here.
                view.showProgressView()
                middleLayer.userService.changePassword(
                    oldPassword,
                    newPassword
                )
            }
        }
    }
}
