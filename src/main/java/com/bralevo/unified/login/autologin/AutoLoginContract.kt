package com.bralevo.unified.login.autologin

import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.ui.IPresenter
import com.bralevo.unified.ui.IView

/** Auto-login screen: logs in with the credentials it was opened with, then hands over to the host. */
interface AutoLoginContract {

    interface View : IView, BaseLoginContract.FitToPlayInvoker, BaseLoginContract.TermsAndConditionsInvoker,
        BaseLoginContract.FitToPlayResultHandlerView, BaseLoginContract.TermsAndConditionsResultHandlerView {
        fun showProgressView()
        fun hideProgressView()
        fun dismiss()
    }

    interface Presenter : IPresenter, BaseLoginContract.FitToPlayResultHandler,
        BaseLoginContract.TermsAndConditionsResultHandler {
        fun isLaunchingGame(): Boolean
    }

    interface Navigator : HeaderContract.Navigator {
        fun removeAutoLoginScreen()
        fun runGame(params: LaunchGameParams)
        fun navigateToRedirectUrl(url: String)
    }

    /** What survives the screen's recreation. */
    interface ViewModel {
        var loginState: LoginState?
    }
}

/** Told when an auto-login has finished. */
interface AutoLoginListener {
    fun onAutoLoginFinished()
}
