/*
 * Drives the native login screen by checking input before handing credentials to the base
 * presenter's doLogin, and by sending Facebook login and the account-check dialog's Yes choice to
 * the user service. Registration and forgot-password requests go to the navigator. Remember-me and
 * the saved username are kept in middleLayer.settings and pushed back into the view on resume.
 * After the base class processes a login, the player's user id is passed to analytics.
 */
package com.bralevo.unified.login.nativelogin

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.BaseLoginModel
import com.bralevo.unified.login.BaseLoginPresenter
import com.bralevo.unified.login.biometrics.BiometricsHelper
import com.bralevo.unified.login.loginpopups.LoginPopupsManager

class LoginPresenter(
    view: LoginContract.View,
    biometricsHelper: BiometricsHelper,
    navigator: BaseLoginContract.Navigator?,
    middleLayer: MiddleLayer,
    model: BaseLoginModel,
    loginPopupsManager: LoginPopupsManager,
    uiScope: LifecycleCoroutineScope
) :
    BaseLoginPresenter<LoginContract.View, BaseLoginContract.Navigator, BaseLoginModel>(
        middleLayer,
        biometricsHelper,
        view,
        navigator,
        model,
        loginPopupsManager,
        uiScope
    ),
    LoginContract.Presenter {

    override var fetchUrlOnResume = true

    /**
     * Runs the base handling first and then sets the analytics customer id from the repository;
     * the id is null when playerInfoData is absent.
     */
    override fun onLoginProcessed(loginEvent: LoginEvent) {
        super.onLoginProcessed(loginEvent)
        middleLayer.analytics.updateCustomerId(middleLayer.repository.userInfo.playerInfoData?.userId)
    }

    /**
     * After the base self-exclusion handling, the password field is cleared.
     */
    override fun onGamStopSelfExcluded(loginEvent: LoginEvent) {
        super.onGamStopSelfExcluded(loginEvent)
        view.clearPassword()
    }

    override fun forgotPasswordButtonClicked(userName: String) {
        navigator?.let {
            it.showForgotPasswordScreen(model.currentGame, userName)
        }
    }

    override fun login(username: String, password: String, fitToPlayConfirmed: Boolean) {
        // Checks run in order: the fit-to-play confirmation (only when the licensee requires it),
        // then password validity. Progress is shown and doLogin called only when both pass.
        if (middleLayer.repository.configs.licenseeSettings.isFitToPlayRequiredBeforeLogin && !fitToPlayConfirmed) {
            view.showFitToPlayError()
        } else if (!model.isPasswordValid(password)) {
            view.showPasswordError(I18N["LOBBY_LOGIN_INCORRECT_USERNAME_OR_PASSWORD"])
        } else {
            view.showProgressView()
            // The credentials go to doLogin with a new empty HashMap.
            doLogin(username, password, HashMap(), fitToPlayConfirmed)
        }
    }

    override fun rememberMeOptionChanged(enabled: Boolean) {
        middleLayer.settings.isRememberMeEnabled = enabled
    }

    override fun loginViaFbClicked(activity: Activity) {
        view.showProgressView()
        doFacebookLogin(activity)
    }

    fun doFacebookLogin(activity: Activity) {
        middleLayer.userService.loginViaFacebook(activity)
    }

    override fun onResume() {
        view.setUserName(middleLayer.settings.savedUserName)
        view.setRememberMeOption(middleLayer.settings.isRememberMeEnabled)
    }

    override fun registrationButtonClicked() {
        navigator?.let {
            it.showRegistration(model.currentGame, true)
        }
    }

    /**
     * The Yes choice takes the same path as loginViaFbClicked: show progress, then start Facebook
     * login.
     */
    override fun accountCheckYesClicked(activity: Activity) {
        view.showProgressView()
        doFacebookLogin(activity)
    }

    /**
     * Requires a non-null navigator: the !! throws if it is null, whereas the other navigator
     * calls are skipped in that case.
     */
    override fun accountCheckNoClicked() {
        navigator!!.closeCurrentScreen()
        navigator!!.showRegistration(null)
    }
}
