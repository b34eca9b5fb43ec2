/*
 * Runs the login screen and acts as the navigator that its login fragments and biometrics dialog
 * call back into. On a fresh start it shows either a native biometrics dialog or a web or native
 * login fragment chosen by LoginFragmentFactory. Results go back to the caller through setResult:
 * finishIntent gathers an after-login action or game launch params, and closeLoginScreen or
 * showLandingPage add a landing page before finishing. Back handling depends on disableBack,
 * isBackButtonLocked and the callback from blockBackPress, which isBackDisabled and lockBackButton
 * keep in step.
 */
package com.bralevo.unified.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.features.landingpage.LandingPageState
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.BaseActivity
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.ext.blockBackPress
import com.bralevo.unified.commons.fa.FAHelper
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.dialogs.biometrics.BiometricsDialogs
import com.bralevo.unified.dialogs.biometrics.login.common.CommonBiometricsLoginContract
import com.bralevo.unified.externalpage.ExternalPageActivity
import com.bralevo.unified.login.autologin.AutoLoginContract
import com.bralevo.unified.login.autologin.AutoLoginFragment
import com.bralevo.unified.login.changepassword.ChangePasswordContract
import com.bralevo.unified.login.changepassword.ChangePasswordFragment
import com.bralevo.unified.login.forgotpassword.ForgotPasswordContract
import com.bralevo.unified.login.nativelogin.LoginFragment
import com.bralevo.unified.login.weblogin.WebLoginFragment
import com.bralevo.unified.navigation.BackPressedNavigator
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.extentions.applyBackground

class LoginActivity : BaseActivity(),
    CommonBiometricsLoginContract.Navigator,
    AutoLoginContract.Navigator,
    ForgotPasswordContract.Navigator,
    ChangePasswordContract.Navigator,
    BaseLoginContract.BaseLoginContainer,
    BackPressedNavigator {

    companion object {

        /**
         * Extra keys for both directions: the start intent carries AFTER_LOGIN_ACTION, while
         * result intents use AFTER_LOGIN_ACTION and LANDING_PAGE.
         */
        const val AFTER_LOGIN_ACTION = "afterLoginAction"
        const val DISABLE_BACK = "disableBack"
        const val FORCE_NATIVE_LOGIN = "forceNativeLogin"
        const val LANDING_PAGE = "landing_page"
        const val CLOSE_LOGIN_AFTER_BIOMETRICS_CANCEL = "closeLoginAfterBiometricsCancel"

        const val EXIT_ACTION = "exitAction"

        /**
         * FORCE_NATIVE_LOGIN is not put here, so onCreate reads it as false for an intent built by
         * this function.
         */
        fun getIntent(
            context: Context,
            disableBack: Boolean = false,
            closeLoginAfterBiometricsCancel: Boolean = false,
            action: AfterLoginAction? = null,
            type: ActionType? = null
        ) = Intent(context, LoginActivity::class.java).apply {

            putExtra(DISABLE_BACK, disableBack)
            putExtra(CLOSE_LOGIN_AFTER_BIOMETRICS_CANCEL, closeLoginAfterBiometricsCancel)
            putExtra(AFTER_LOGIN_ACTION, action)
            putExtra(EXIT_ACTION, type)
        }
    }

    @IdRes
    override fun getFragmentContainerId() = R.id.content_layout

    @IdRes
    override fun getPopupFragmentContainerId() = R.id.popup_content_layout

    /**
     * Replaced by onAfterLoginAction or runGame, so the later call wins; closeCurrentScreen sends
     * it with RESULT_CANCELED and closeLoginScreen with RESULT_OK.
     */
    private var finishIntent: Intent? = null
    private var onBackPressedCallback: OnBackPressedCallback? = null

    private var forceNativeLogin = false
    private var disableBack = false
    private var closeLoginAfterBiometricsCancel = false
    private var afterLoginAction: AfterLoginAction? = null
    private var exitAction: ActionType? = null

    /**
     * Looks in the main menu config first and falls back to the tab bar style; returns null when
     * neither has the id.
     */
    override fun getMenuItemStyle(menuItemId: String): MenuItemWrapperStyle? =
        middleLayer.repository.menuConfig.getMenuItemStyleById(menuItemId)
            ?: middleLayer.repository.menuConfig.tabBarMenuStyle?.getMenuItemStyleById(menuItemId)

    override fun setupRegulationPanel() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Read on every creation, recreation included, so these fields come from the start intent,
        // not from saved state.
        intent.extras?.run {
            disableBack = getBoolean(DISABLE_BACK, false)
            closeLoginAfterBiometricsCancel = getBoolean(CLOSE_LOGIN_AFTER_BIOMETRICS_CANCEL, false)
            forceNativeLogin = getBoolean(FORCE_NATIVE_LOGIN, false)
            afterLoginAction = getParcelable(AFTER_LOGIN_ACTION)
            exitAction = getParcelable(EXIT_ACTION)
        }

        // Runs only on first creation, since on recreation the fragment manager restores the
        // dialog or fragment and showing it again would add a second copy; cancel stays the result
        // unless a later call sets another.
        if (savedInstanceState == null) {
            setResult(RESULT_CANCELED)
            if (middleLayer.biometricsLogin.shouldLoginWithNativeBiometrics()) {
                // With no action from the intent, the dialog gets AfterLoginAction.None.
                BiometricsDialogs.showCommonLoginDialog(
                    afterLoginAction ?: AfterLoginAction.None,
                    closeLoginAfterBiometricsCancel,
                    supportFragmentManager
                )
            } else {
                showLoginFragment()
            }
        }
        // The callback starts enabled or not from isBackDisabled at this point; lockBackButton
        // later changes its isEnabled.
        onBackPressedCallback = blockBackPress(isBackDisabled())

        findViewById<View>(android.R.id.content).rootView.applyBackground(
            middleLayer.lobbyRepository.commonStyles.requireConfigStyle("screen_login:login")
        )
    }

    // Also treats a blocked UI as a reason to disable back navigation.
    fun isBackDisabled(): Boolean {
        // Once true, disableBack stays true for the activity's life. For example, if the UI is
        // blocked on the first call, back stays blocked after it unblocks, and later login
        // fragments are built without withBack.
        if (!disableBack) {
            disableBack = FAHelper.isUiBlocked().value
        }
        // Back is blocked when the screen disables it or while the back button is locked.
        return disableBack || isBackButtonLocked
    }

    override fun lockBackButton(isBackButtonLocked: Boolean) {
        this.isBackButtonLocked = isBackButtonLocked
        // The value is recomputed so that the callback matches the new lock together with
        // disableBack.
        onBackPressedCallback?.isEnabled = isBackDisabled()
    }

    override fun onBiometricsError() {
        showLoginFragment()
    }

    override fun onReconnectionDialogClose() {
        finish()
    }

    override fun onAlertButtonClicked(
        dialogId: Int,
        buttonId: Int,
        params: Bundle?,
    ) {
        (supportFragmentManager.findFragmentByTag("biometrics_dialog_tag") as? AlertButtonListener)
            ?.onAlertButtonClicked(dialogId, buttonId, params)
        super.onAlertButtonClicked(dialogId, buttonId, params)
    }

    override fun handleBackPress() {
        // The started fragment's back callback comes here before the blocking one of onCreate,
        // so back stays blocked while that one is enabled.
        if (onBackPressedCallback?.isEnabled == true) return
        // Pushed screens such as change password are popped one at a time, and the activity closes
        // only when the back stack is empty.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            closeCurrentScreen()
        }
    }

    override fun closeChangePasswordScreen() {
        // The guard skips the pop once the activity is finishing; stored biometrics credentials
        // are cleared only when shouldOfferBiometrics is true.
        if (!isFinishing) {
            if (middleLayer.biometricsLogin.shouldOfferBiometrics()) {
                middleLayer.biometricsLogin.clearCredentials()
            }
            supportFragmentManager.popBackStack()
        }
    }

    override fun startMainScreen() {
        if (!isFinishing) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun goToBingoScreen() = finish()

    override fun enqueueClosingCurrentScreen() {
        // Finishes after any shared-element exit transition instead of at once.
        ActivityCompat.finishAfterTransition(this)
    }

    override fun goToMainScreen() = finish()

    override fun showChangePasswordScreen(gameInfo: GameInfo?) {
        addFragment(ChangePasswordFragment.newInstance(gameInfo), true)
    }


    override fun closeCurrentScreen() {
        // The age dialog is always closed first. If closing a market preference dialog succeeds,
        // the activity stays open; otherwise it finishes as cancelled with finishIntent, which may
        // be null.
        closeAgeVerificationDialogIfExists()
        if (!closeMarketPreferenceDialogIfExists()) {
            setResult(RESULT_CANCELED, finishIntent)
            finish()
        }
    }

    override fun onAfterLoginAction(action: AfterLoginAction) {
        finishIntent = Intent().apply {
            putExtra(AFTER_LOGIN_ACTION, action)
        }
    }

    override fun removeAutoLoginScreen() {
        // Pops immediately down to and including the entry named in showAutoLogin, with every
        // entry above it.
        supportFragmentManager.popBackStackImmediate(
            "autoLoginFragment",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    override fun showLandingPage(landingPage: LandingPageState) {
        // A screen that already finished keeps the result it finished with (a game to launch after
        // login), as the system ignores a second finish.
        if (isFinishing) return
        setResult(RESULT_OK, Intent().apply {
            putExtra(LANDING_PAGE, landingPage)
        })
        finish()
    }

    override fun closeForgotPasswordScreen() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Native and web builders both get a back button unless back is disabled, and only the native
     * one takes fillCredentials. For any other builder type fragment is null, and the !! throws a
     * NullPointerException.
     */
    fun showLoginFragment(isFillCredentials: Boolean = false) {
        val builder = LoginFragmentFactory.builder(
            middleLayer.repository, middleLayer.getUrls, forceNativeLogin
        )
        val fragment = when (builder) {
            is WebLoginFragment.Builder -> {
                if (!disableBack) {
                    builder.withBack()
                }
                builder.withExitAction<WebLoginFragment.Builder>(exitAction)
                builder.withAfterLoginAction<WebLoginFragment.Builder>(afterLoginAction)
                builder.build()
            }
            is LoginFragment.Builder -> {
                if (!disableBack) {
                    builder.withBack()
                }
                builder.fillCredentials(isFillCredentials)
                builder.withExitAction<LoginFragment.Builder>(exitAction)
                builder.withAfterLoginAction<LoginFragment.Builder>(afterLoginAction)
                builder.build()
            }
            else -> null
        }
        replaceFragment(fragment!!)
    }

    /**
     * A null finishIntent becomes a fresh Intent holding only the landing page; otherwise the
     * landing page is added next to the stored action or game params.
     */
    override fun closeLoginScreen(isLoginActionOnly: Boolean) {
        // The landing page (decided once the login's popups, the scope dialog among them, are done)
        // goes with finishIntent: showLandingPage comes after this finish, too late for a result.
        setResult(RESULT_OK, (finishIntent ?: Intent()).putExtra(LANDING_PAGE, middleLayer.landingPageHelper.state))
        finish()
    }

    override fun showAutoLogin(
        repositoryTag: String?,
        username: String?,
        password: String?,
        token: String?,
        active: Bundle?,
    ) {
        // The "autoLoginFragment" name is the back stack name that removeAutoLoginScreen pops by.
        addFragment(
            AutoLoginFragment.newInstance(repositoryTag, username, password, token, active),
            "autoLoginFragment",
            false,
            true,
        )
    }

    override fun showDeposit() = Unit

    override fun navigateToRedirectUrl(url: String) {
        // Utils picks how to open the url from the client type; when it calls the lambda, the page
        // url opens in ExternalPageActivity and the other two arguments are ignored.
        Utils.openUrlWithMode(
            this,
            middleLayer.getUrls,
            url,
            middleLayer.repository.getConfigs().licenseeSettings.clientType
        ) { pageUrl, _, _ ->
            Intent(this, ExternalPageActivity::class.java).apply {
                putExtra("com.bralevo.unified.url", pageUrl)
                action = "com.bralevo.unified.externalpage.sample"
            }.let { startActivity(it) }
        }
    }

    override fun runGame(launchGameParams: LaunchGameParams) {
        // The game does not start here: the params wait under "gameParamsResult" for the caller,
        // which gets them when closeLoginScreen or closeCurrentScreen finishes, and they replace
        // any after-login action stored earlier.
        finishIntent = Intent().apply {
            putExtra("gameParamsResult", launchGameParams)
        }
    }

    override fun showSearch(clientId: String?) = Unit

    /**
     * The fragment takes the afterLoginAction field from the start intent, not this parameter.
     */
    override fun showStandardLogin(afterLoginAction: AfterLoginAction?, fillCredentials: Boolean) {
        showLoginFragment(fillCredentials)
    }

    override fun navigateToForceUpdateScreen() {
        startForceUpdateScreen()
    }

    override fun showMenu() = Unit

    // Members that both BaseActivity and the biometrics navigator's empty defaults provide; the
    // activity's own behaviour is kept.
    override fun showSearch() = super<BaseActivity>.showSearch()
    override fun launchApp(isAutoLaunch: Boolean) = super<BaseActivity>.launchApp(isAutoLaunch)
    override fun reloadSportsPage(url: String) = super<BaseActivity>.reloadSportsPage(url)
    override fun showPopupMessages() = super<BaseActivity>.showPopupMessages()
    override fun fireMenuAction(menuItemStyle: MenuItemWrapperStyle) = super<BaseActivity>.fireMenuAction(menuItemStyle)
    override fun fireMenuAction(menuItemId: String) = super<BaseActivity>.fireMenuAction(menuItemId)
    override fun showExternalPageNavigationStrategy(menuItemWrapperStyle: MenuItemWrapperStyle?) =
        super<BaseActivity>.showExternalPageNavigationStrategy(menuItemWrapperStyle)
    override fun showMenuMyAccountFromNavigation(origin: String?, closeOnBack: Boolean) =
        super<BaseActivity>.showMenuMyAccountFromNavigation(origin, closeOnBack)
    override fun processDeepLink(isSuccessLogin: Boolean) = super<BaseActivity>.processDeepLink(isSuccessLogin)
}
