/*
 * Declares the change-password screen's contract. The Presenter takes the three password fields
 * and the success message's OK. The View shows progress, a success message, a general error or one
 * error per field, and handles the fit-to-play and terms checkpoints as the login screens do. The
 * Navigator can launch a game or close the screen.
 */
package com.bralevo.unified.login.changepassword

import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.ui.IView

interface ChangePasswordContract {

    interface View : IView, BaseLoginContract.FitToPlayInvoker, BaseLoginContract.TermsAndConditionsInvoker,
        BaseLoginContract.FitToPlayResultHandlerView, BaseLoginContract.TermsAndConditionsResultHandlerView {
        fun showProgressView()
        fun hideProgressView()
        fun showSuccessMessage(message: String)
        fun showError(message: String)
        fun showOldPasswordError(message: String)
        fun showNewPasswordError(message: String)
        fun showReEnterNewPasswordError(message: String)
    }

    interface Presenter : HeaderContract.Presenter, BaseLoginContract.FitToPlayResultHandler,
        BaseLoginContract.TermsAndConditionsResultHandler {
        fun successMessageOkClick()
        fun submitNewPassword(oldPassword: String, newPassword: String, reEnterNewPassword: String)
    }

    interface Navigator : HeaderContract.Navigator {
        fun runGame(params: LaunchGameParams)
        fun closeChangePasswordScreen()
    }
}
