package com.bralevo.unified.login

import com.bralevo.middle.features.landingpage.LandingPageState
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.unified.common.IMenuActionHandler
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.ui.IView
import com.bralevo.unified.webview.WebViewSchemeHandler

/** Log tag of the login screens. */
const val LOGIN_TAG = "Login"

/**
 * Contract shared by the login screens (native, web, biometrics): BaseLoginPresenter drives the
 * View, the Navigator is the host screen and the Model holds what the screen was opened with.
 */
interface BaseLoginContract {

    interface FitToPlayInvoker {
        fun showFitToPlay()
    }

    interface TermsAndConditionsInvoker {
        fun showTermsAndConditions(rawHtml: String)
    }

    interface FitToPlayResultHandler {
        fun setFitToPlay(fitToPlay: Boolean)
    }

    interface TermsAndConditionsResultHandler {
        fun acceptTermsAndConditions(accepted: Boolean)
    }

    /** Views told of the user's answer; the default does nothing. */
    interface FitToPlayResultHandlerView {
        fun setFitToPlay(fitToPlay: Boolean) {}
    }

    interface TermsAndConditionsResultHandlerView {
        fun acceptTermsAndConditions(accepted: Boolean) {}
    }

    interface View : IView, FitToPlayInvoker, TermsAndConditionsInvoker, FitToPlayResultHandlerView,
        TermsAndConditionsResultHandlerView {
        fun showProgressView()
        fun hideProgressView()
        fun showError(message: String)
        fun onGamStopSelfExcluded(message: String)
        fun onNameVerificationFail()
        fun scrollContentUp()
        fun close()

        /** Whether the menu marks the item of this screen's action. */
        val shouldHighlightMenuItem: Boolean
            get() = true

        /** The action run when the screen is left after login. */
        val exitAction: ActionType?
            get() = null
    }

    interface Presenter : HeaderContract.Presenter, FitToPlayResultHandler, TermsAndConditionsResultHandler {
        val isLaunchingGame: Boolean
        var fetchUrlOnResume: Boolean
        fun onLoginProcessed(loginEvent: LoginEvent)
        fun closeLogin()
        fun lockBackButton(locked: Boolean)
    }

    interface Model {
        val currentGame: GameInfo?
        val stayOnPageAfterLogin: Boolean
        val analyticsParams: Map<String, String>?
        val menuItemStyle: MenuItemWrapperStyle?
        val afterLoginAction: AfterLoginAction?
        val action: ActionType?
    }

    /** Login actions the menu and the login screens can ask of the host. */
    interface MenuActionHandler {
        fun showForgotPasswordScreen(gameInfo: GameInfo?, userName: String?)
    }

    interface Navigator : HeaderContract.Navigator, IMenuActionHandler, MenuActionHandler {
        fun showChangePasswordScreen(gameInfo: GameInfo?)
        fun closeLoginScreen(isCancel: Boolean = false)
        fun lockBackButton(locked: Boolean)
        fun runGame(params: LaunchGameParams)
        fun onAfterLoginAction(action: AfterLoginAction) {}
        fun showPopupMessages()
        fun startMainScreen()
        fun showExternalPageNavigationStrategy(menuItemWrapperStyle: MenuItemWrapperStyle?)
    }

    /** The screen that holds the login fragments. */
    interface BaseLoginContainer : Navigator, HeaderContract.Navigator, WebViewSchemeHandler {
        fun getMenuItemStyle(menuItemId: String): MenuItemWrapperStyle?
        fun getWelcomeInlineMenuItemStyle(menuItemId: String, menuKey: String): MenuItemWrapperStyle?
        fun showLandingPage(landingPage: LandingPageState)
    }
}
