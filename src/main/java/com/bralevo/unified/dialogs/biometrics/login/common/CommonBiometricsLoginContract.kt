/*
 * Declares the presenter, navigator and view contracts that the common biometrics login dialog and
 * its host screens implement. The navigator gives empty default bodies to most inherited
 * navigation calls, so a host fragment or activity only overrides what it actually handles, while
 * a few overrides simply pass through to the base behaviour. The presenter extends the base
 * biometrics presenter with the terms-and-conditions and fit-to-play result handlers. The view
 * pairs with those handlers by adding the matching invokers and an error display.
 */
package com.bralevo.unified.dialogs.biometrics.login.common

import android.os.Bundle
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.dialogs.biometrics.login.BaseBiometricsLoginDialogContract
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.login.BaseLoginContract

interface CommonBiometricsLoginContract {

    /**
     * Receives user actions forwarded by the dialog: button clicks, alert results and lifecycle
     * queries.
     */
    interface Presenter : BaseBiometricsLoginDialogContract.Presenter,
        BaseLoginContract.TermsAndConditionsResultHandler,
        BaseLoginContract.FitToPlayResultHandler {

        fun onShowStandardLoginClick()

        /**
         * Read by the dialog in onDestroy; returning true keeps waiting messages disabled after
         * the dialog goes away.
         */
        fun isLaunchingGame(): Boolean

        fun onCancelClick()
        /**
         * Invoked after the OK button of the alert raised by View.showError is pressed.
         */
        fun onErrorButtonOkClicked()

    }

    /**
     * Implemented by the dialog's parent fragment or, failing that, its activity; every member
     * with an empty body is a no-op unless the host overrides it.
     */
    interface Navigator : BaseLoginContract.Navigator, HeaderContract.CloseableScreen {
        fun onBiometricsError() {}

        override fun launchApp(isAutoLaunch: Boolean) {}
        override fun startMainScreen() {}
        override fun goToBingoScreen() {}
        override fun processDeepLink(isSuccessLogin: Boolean) {}
        override fun showChangePasswordScreen(gameInfo: GameInfo?) {}
        override fun showPopupMessages() {}
        override fun showStandardLogin(afterLoginAction: AfterLoginAction?, fromUser: Boolean) {}
        override fun closeLoginScreen(isSuccessLogin: Boolean) {}
        /**
         * Overrides that only call super keep the base contract's default behaviour while
         * restating it here.
         */
        override fun onAfterLoginAction(action: AfterLoginAction) {
            super.onAfterLoginAction(action)
        }

        override fun showSearch() {}

        override fun reloadSportsPage(url: String) {
            super.reloadSportsPage(url)
        }

        override fun fireMenuAction(menuItemStyle: MenuItemWrapperStyle) {
            super.fireMenuAction(menuItemStyle)
        }

        override fun fireMenuAction(menuItemId: String) {
            super.fireMenuAction(menuItemId)
        }

        fun showMenuMyAccountFromNavigation(origin: String?, closeOnBack: Boolean) {}
        override fun showExternalPageNavigationStrategy(menuItemWrapperStyle: MenuItemWrapperStyle?) {}
        override fun showAutoLogin(username: String?, password: String?, token: String?, extend: String?, bundle: Bundle?) {}
        override fun navigateToForceUpdateScreen() {}
    }

    interface View : BaseBiometricsLoginDialogContract.View,
        BaseLoginContract.TermsAndConditionsInvoker,
        BaseLoginContract.FitToPlayInvoker {

        /**
         * Shows the message in an alert whose single OK button routes back to
         * Presenter.onErrorButtonOkClicked.
         */
        fun showError(errorMessage: String)
    }
}
