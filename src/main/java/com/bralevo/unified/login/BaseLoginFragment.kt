/*
 * Builds the base login screen, which reads its launch arguments once to set up the presenter and
 * then adjusts the back button, menu, waiting messages and landing page as the fragment moves
 * through its lifecycle. The nested Builder writes the argument keys, and createPresenter reads
 * them back to work out the start action, exit action, back-button blocking, game, analytics
 * parameters and biometrics model before handing them to the subclass's own createPresenter. The
 * loginPopupsManager is set in createPresenter, and the destroy, alert and save callbacks use it
 * afterwards. Showing or hiding progress locks or unlocks the back button, both here and in the
 * presenter.
 */
package com.bralevo.unified.login

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.bralevo.instrumentationtesting.InstrumentedTestingEvent
import com.bralevo.middle.instrumentedtests.AutoTestManager
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.MenuActivity
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.dialogs.biometrics.BiometricsDialog.BiometricsDialogListener
import com.bralevo.unified.dialogs.biometrics.BiometricsDialogs
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.login.BaseLoginContract.BaseLoginContainer
import com.bralevo.unified.login.BaseLoginContract.Presenter
import com.bralevo.unified.login.BaseLoginContract.View
import com.bralevo.unified.login.biometrics.BiometricsHelper
import com.bralevo.unified.login.biometrics.BiometricsHelper.BiometricsDialogsView
import com.bralevo.unified.login.biometrics.BiometricsHelper.Model
import com.bralevo.unified.login.biometrics.BiometricsModel
import com.bralevo.unified.login.biometrics.OfferBiometricsResult
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.login.loginpopups.LoginPopupsManagerImpl
import com.bralevo.unified.utils.coroutines.launchWhenResumedOnce
import com.bralevo.unified.waitingmessages.WaitingMessagesManager
import java.util.HashMap

abstract class BaseLoginFragment<P : Presenter, N : BaseLoginContainer> :
    HeaderFragment<P, N>(),
    View,
    AlertButtonListener,
    BiometricsDialogListener,
    BiometricsDialogsView {

    /**
     * These argument keys are shared by Builder.setupArgs and createPresenter, so a key changed in
     * one place must change in the other. The ALERT_ID values are dialog ids that come back
     * through onAlertButtonClicked.
     */
    companion object {
        const val AFTER_LOGIN_ACTION = "AFTER_LOGIN_ACTION"
        const val GAME_KEY = "GAME"
        const val FIRE_MENU_ACTION = "fireMenuAction"
        const val FIRE_MENU_KEY = "fireMenuKey"
        const val SHOW_CASHIER = "showDeposit"
        const val EXIT_ACTION_KEY = "exitAction"
        const val ANALYTICS_PARAMS = "analyticsParams"
        const val BLOCK_BACK_BUTTON = "blockBackButton"
        const val BLOCK_MENU = "blockMenu"
        const val BIOMETRICS_MODEL_KEY = "biometricsModelKey"
        const val ALERT_ID_FIT_TO_PLAY = 999
        const val ALERT_ID_TERMS_AND_CONDITIONS = 1000
        const val ALERT_ID_NAME_FAIL_VERIFICATION = 1001
    }

    /**
     * Set in createPresenter, so onDestroy, onAlertButtonClicked and the save and restore
     * callbacks need the presenter to have been created first.
     */
    lateinit var loginPopupsManager: LoginPopupsManager
    /**
     * Nullable, but onSaveInstanceState and both biometrics dialog callbacks dereference it with
     * !!, so it must be assigned before those run.
     */
    var biometricsHelper: BiometricsHelper? = null
    var isBlockBackButton = false
        private set
    /**
     * Set only by close and cleared by resetLandingPage, so the landing page is reset at most once
     * for each close.
     */
    private var needResetLandingPage = false
    /**
     * True while progress is shown; onBackButtonClicked ignores presses while it is set.
     */
    private var isBackButtonLocked = false
    /**
     * viewModels() scopes this to the fragment, so it is kept across configuration changes.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    abstract fun createPresenter(
        savedState: Bundle?,
        gameInfo: GameInfo?,
        menuItemStyle: MenuItemWrapperStyle?,
        analyticsParams: Map<String, String>?,
        biometricsModel: Model,
        loginPopupsManager: LoginPopupsManager,
        afterLoginAction: AfterLoginAction?
    ): P

    override var action: ActionType? = null
    override var shouldHighlightMenuItem: Boolean = true
    override var exitAction: ActionType? = null

    override val fragmentScope: FragmentScope
        get() = FragmentScope.OUT_OF_SCOPE
    override val screenName: String?
        get() = "login"

    /**
     * Resolves every launch option from the arguments, then delegates to the abstract overload
     * that builds the concrete presenter.
     */
    override fun createPresenter(savedState: Bundle?): P {
        val afterLoginAction = if (arguments != null) requireArguments()
            .getParcelable<AfterLoginAction>(AFTER_LOGIN_ACTION)
        else null
        middle.userService.lastAfterLoginAction = afterLoginAction
        // Only a LaunchGame action goes to the popups manager; any other action, or none, passes
        // null.
        val launchGameAction = afterLoginAction as? AfterLoginAction.LaunchGame
        loginPopupsManager = loginViewModel.getLoginPopupsManager(
            requireActivity().supportFragmentManager,
            launchGameAction,
            savedState
        )
        val fireMenuAction = requireArguments().getString(FIRE_MENU_ACTION)
        val fireMenuKey = requireArguments().getString(FIRE_MENU_KEY)
        var menuItemStyle: MenuItemWrapperStyle? = null
        // Menu style lookup, for example: with fireMenuAction "x" and no direct style for it, but
        // fireMenuKey "k", the welcome inline style for ("x", "k") is tried. If either lookup
        // finds a style, its action type becomes the start action and menu highlighting is turned
        // off.
        if (fireMenuAction != null) {
            menuItemStyle =
                (navigator as BaseLoginContainer).getMenuItemStyle(fireMenuAction)
            if (menuItemStyle == null) {
                menuItemStyle = fireMenuKey?.let {
                    (navigator as BaseLoginContainer).getWelcomeInlineMenuItemStyle(
                        fireMenuAction, it
                    )
                }
            }
            if (menuItemStyle != null) {
                action = menuItemStyle.actionType
                shouldHighlightMenuItem = false
            }
        }
        // Fallback when no menu style set an action: SHOW_CASHIER true gives OpenCashier,
        // otherwise Home.
        if (action == null) {
            action = if (requireArguments().getBoolean(SHOW_CASHIER)) {
                ActionType.OpenCashier
            } else {
                ActionType.Home
            }
        }
        isBlockBackButton =
            requireArguments().getBoolean(BLOCK_BACK_BUTTON, false)
        val exitActionName = requireArguments().getString(EXIT_ACTION_KEY)
        // The builder stores the enum name, so valueOf maps it back; a name that is not an
        // ActionType constant makes valueOf throw IllegalArgumentException.
        exitAction = exitActionName?.let { ActionType.valueOf(it) }
        // The builder stores a HashMap copy, so this cast matches it; if the key is absent, the
        // value is null.
        val analyticsParams = requireArguments().getSerializable(
            ANALYTICS_PARAMS
        ) as HashMap<String, String>?
        val game = requireArguments().getParcelable<GameInfo>(GAME_KEY)
        // On recreation, the model saved by onSaveInstanceState is restored, with a fresh model as
        // fallback. Only a first creation turns on saving the authentication timestamp.
        val biometricsModel: Model = if (savedState != null) {
            savedState.getParcelable<Model>(BIOMETRICS_MODEL_KEY) ?: BiometricsModel()
        } else {
            val model = BiometricsModel()
            middle.biometricsLogin.isSaveAuthenticationTimestamp = true
            model
        }
        return createPresenter(
            savedState,
            game,
            menuItemStyle,
            analyticsParams,
            biometricsModel,
            loginPopupsManager,
            afterLoginAction
        )
    }

    override fun onBackButtonClicked() {
        if (!isBackButtonLocked) {
            super.onBackButtonClicked()
        }
    }

    /**
     * Marks the landing page for reset, which happens later in onDestroy through resetLandingPage,
     * then shows the landing page in its current state and reports the end of login to the test
     * manager.
     */
    override fun close() {
        needResetLandingPage = true
        val navigator = navigator as BaseLoginContainer
        navigator.showLandingPage(middle.landingPageHelper.state)
        AutoTestManager.pushTestingEvent(InstrumentedTestingEvent.LOGIN_PROCESS_FINISHED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Waiting messages stay disabled for as long as the login screen exists; onDestroy decides
        // whether to turn them back on.
        middle.waitingMessagesManager.state =
            WaitingMessagesManager.WaitingMessagesState.Disabled
    }

    override fun onDestroy() {
        resetLandingPage()
        super.onDestroy()
        val activity = getFragmentActivity()
        // Messages are not re-enabled during a configuration change, since the fragment is
        // recreated, or while the presenter is launching a game, so they stay disabled in those
        // cases.
        if (activity != null && !activity.isChangingConfigurations) {
            val presenter = presenter
            if (presenter != null && !presenter.isLaunchingGame) {
                middle.waitingMessagesManager.state =
                    WaitingMessagesManager.WaitingMessagesState.Enabled
            }
        }
        loginPopupsManager.resetBiometricsHelper()
    }

    /**
     * For both fit-to-play and terms dialogs, result 0 means accept; for example, result 0 on
     * ALERT_ID_FIT_TO_PLAY calls setFitToPlay(true). Every id except 1 and 2 is then also passed
     * to the popups manager, including the two handled here.
     */
    override fun onAlertButtonClicked(id: Int, result: Int, arg: Bundle?) {
        when (id) {
            ALERT_ID_FIT_TO_PLAY -> {
                presenter?.setFitToPlay(result == 0)
            }

            ALERT_ID_TERMS_AND_CONDITIONS -> {
                presenter!!.acceptTermsAndConditions(
                    result == 0
                )
            }
        }
        if (id != 1 && id != 2) {
            loginPopupsManager.onLoginPopupButtonPressed(id, result, arg)
        }
    }

    override fun onPause() {
        super.onPause()
        // With BLOCK_MENU set, onResume disables the menu and onPause asks the activity to
        // re-check it; both steps act only when the host is a MenuActivity.
        val isBlockMenu = arguments != null && requireArguments().getBoolean(BLOCK_MENU)
        if (isBlockMenu) {
            val activity = getFragmentActivity()
            (activity as? MenuActivity)?.validateMenuState()
        }
    }

    override fun onResume() {
        super.onResume()
        if (arguments != null && requireArguments().getBoolean(BLOCK_MENU)) {
            val activity = getFragmentActivity()
            (activity as? MenuActivity)?.disableMenu()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that createPresenter reads on recreation.
        outState.putParcelable(BIOMETRICS_MODEL_KEY, biometricsHelper!!.model)
        loginPopupsManager.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        (loginPopupsManager as LoginPopupsManagerImpl).fragmentManager = childFragmentManager
    }

    override fun onSetupDialogContinueClick() {
        biometricsHelper!!.onSetupDialogContinueClick()
    }

    override fun onOfferBiometricsResult(result: OfferBiometricsResult) {
        biometricsHelper!!.onOfferBiometricsResult(result)
    }

    /**
     * Keeps the presenter's lock and the local back-button flag in step; showProgressView and
     * hideProgressView both go through here.
     */
    fun changeProgress(isBackButtonLocked: Boolean) {
        val presenter = presenter
        presenter?.lockBackButton(isBackButtonLocked)
        this.isBackButtonLocked = isBackButtonLocked
    }

    override fun onStop() {
        super.onStop()
        val presenter = presenter
        // Unlocks the presenter's back button whenever the fragment stops; the local flag is left
        // as it is.
        presenter?.lockBackButton(false)
    }

    /**
     * Does nothing unless close has run, and clears the flag so that repeated calls reset only
     * once.
     */
    fun resetLandingPage() {
        if (needResetLandingPage) {
            middle.landingPageHelper.reset()
            needResetLandingPage = false
        }
    }

    override fun showProgressView() {
        changeProgress(true)
    }

    override fun hideProgressView() {
        changeProgress(false)
    }

    override fun showSetupBiometricsDialog() {
        // Deferred until the lifecycle is resumed and run only once, so the dialog is not shown
        // while the fragment is in the background.
        launchWhenResumedOnce(lifecycle) { BiometricsDialogs.showSetupDialog(childFragmentManager) }
    }

    override fun showBiometricsEnabledDialog(status: Boolean) {
        BiometricsDialogs.showBiometricsEnabledDialog(status, childFragmentManager)
    }

    override fun showFitToPlay() {
        // The dialog replaces the progress state, so progress is hidden, which unlocks the back
        // button.
        showFitToPlayDialog(this, middle)
        hideProgressView()
    }

    override fun showTermsAndConditions(rawHtml: String) {
        showTermsAndConditions(this, middle, rawHtml)
        hideProgressView()
    }

    override fun onGamStopSelfExcluded(message: String) {
        hideProgressView()
        showGamStopSelfExcludedAlert(this, message)
    }

    override fun onNameVerificationFail() {
        hideProgressView()
        showNameVerificationFailAlert(this)
    }

    /**
     * Each setter returns this cast to the caller's B; the cast is unchecked, so B must match the
     * builder's real class.
     */
    abstract class Builder<F : BaseLoginFragment<*, *>> :
        HeaderFragment.Builder<F>() {
        private var menuItemId: String? = null
        private var menuKey: String? = null
        private var showCashier = false
        private var afterLoginAction: AfterLoginAction? = null
        private var exitAction: ActionType? = null
        private var blockBackButton = false
        private var blockMenu = false
        private var gameInfo: GameInfo? = null
        private var analyticsParams: Map<String, String?>? = null
        /**
         * Every key is written except ANALYTICS_PARAMS, which is left out when no map was set. The
         * map is copied into a HashMap so that it can be stored with putSerializable.
         */
        override fun setupArgs(args: Bundle) {
            super.setupArgs(args)
            args.putParcelable(AFTER_LOGIN_ACTION, afterLoginAction)
            args.putParcelable(GAME_KEY, gameInfo)
            args.putString(FIRE_MENU_ACTION, menuItemId)
            args.putString(FIRE_MENU_KEY, menuKey)
            args.putBoolean(SHOW_CASHIER, showCashier)
            args.putString(EXIT_ACTION_KEY, if (exitAction != null) exitAction!!.name else null)
            args.putBoolean(BLOCK_BACK_BUTTON, blockBackButton)
            args.putBoolean(BLOCK_MENU, blockMenu)
            if (analyticsParams != null) {
                args.putSerializable(ANALYTICS_PARAMS, HashMap(analyticsParams!!))
            }
        }

        fun <B : Builder<F>> showCashier(): B {
            showCashier = true
            return this as B
        }

        fun <B : Builder<F>> withMenuItem(menuItemId: String): B {
            this.menuItemId = menuItemId
            return this as B
        }

        fun <B : Builder<F>> withMenuKey(menuKey: String): B {
            this.menuKey = menuKey
            return this as B
        }

        fun <B : Builder<F>> withExitAction(exitAction: ActionType?): B {
            this.exitAction = exitAction
            return this as B
        }

        fun <B : Builder<F>> blockBackButton(): B {
            blockBackButton = true
            return this as B
        }

        fun <B : Builder<F>> blockMenu(): B {
            blockMenu = true
            return this as B
        }

        fun <B : Builder<F>> withAfterLoginAction(afterLoginAction: AfterLoginAction?): B {
            this.afterLoginAction = afterLoginAction
            return this as B
        }

        fun <B : Builder<F>> withGameInfo(gameInfo: GameInfo): B {
            this.gameInfo = gameInfo
            return this as B
        }

        fun <B : Builder<F>> withAnalyticsParams(analyticsParams: Map<String, String?>?): B {
            this.analyticsParams = analyticsParams
            return this as B
        }

        /**
         * Derives options from the after-login action. LaunchGame sets the game and replaces any
         * analytics params set earlier; OpenDeposit turns on the cashier and the menu;
         * MenuItemAction sets the menu item and adds the menu only if withMenuOnLogin is true.
         * noSearch is set in every case.
         */
        override fun build(): F {
            // Copied to a local val so the is-checks below can smart-cast it.
            val afterLoginAction = afterLoginAction
            if (afterLoginAction is AfterLoginAction.LaunchGame) {
                withGameInfo<Builder<F>>(afterLoginAction.gameInfo)
                analyticsParams = afterLoginAction.analyticParams
            } else if (afterLoginAction == AfterLoginAction.OpenDeposit) {
                showCashier = true
                withMenu()
            } else if (afterLoginAction is AfterLoginAction.MenuItemAction) {
                withMenuItem<Builder<F>>(afterLoginAction.menuItemId)
                if (afterLoginAction.withMenuOnLogin) {
                    withMenu()
                }
            }

            noSearch = true
            return super.build()
        }
    }
}
