/*
 * The contract between the native login screen and its presenter. The View shows field, local and
 * fit-to-play errors, the account check screen and the saved user name. The Presenter receives the
 * login attempt, remember-me changes and the screen's other actions.
 */
package com.bralevo.unified.login.nativelogin

import android.app.Activity
import com.bralevo.unified.login.BaseLoginContract

/** The native (user name and password) login screen. */
interface LoginContract {

    interface View : BaseLoginContract.View {
        fun showUserNameError(errorLabelText: String)
        fun showPasswordError(errorLabelText: String)
        fun showLocalError(errorLabelText: String)
        fun showFitToPlayError()
        fun showAccountCheckScreen()
        fun clearPassword()
        fun setUserName(userName: String)
        fun setRememberMeOption(isRememberMe: Boolean)
    }

    interface Presenter : BaseLoginContract.Presenter {
        /**
         * fitToPlayConfirmed carries the player's answer to the fit-to-play question along with
         * the credentials.
         */
        fun login(username: String, password: String, fitToPlayConfirmed: Boolean)
        fun forgotPasswordButtonClicked(userName: String)
        fun rememberMeOptionChanged(enabled: Boolean)
        fun loginViaFbClicked(activity: Activity)
        fun registrationButtonClicked()
        fun accountCheckYesClicked(activity: Activity)
        fun accountCheckNoClicked()
    }
}
