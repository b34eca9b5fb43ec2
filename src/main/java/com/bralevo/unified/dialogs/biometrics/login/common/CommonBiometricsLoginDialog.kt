/*
 * Shows the biometric login prompt as a dialog and wires it to a presenter, a navigator found on
 * the parent fragment or activity, and an optional AfterLoginAction read from the fragment
 * arguments. Alert clicks first go to the login popups manager, then are mapped by request id to
 * presenter calls for fit-to-play, terms acceptance or error dismissal. Dialog buttons either
 * switch to standard login or may finish the host activity. While the dialog exists, waiting
 * messages are disabled; they are re-enabled on destroy unless the activity is only being
 * recreated or a game is launching.
 */
package com.bralevo.unified.dialogs.biometrics.login.common

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.dialogs.biometrics.login.BaseBiometricsLoginDialog
import com.bralevo.unified.dialogs.biometrics.login.BaseBiometricsLoginDialogContract
import com.bralevo.unified.login.BaseLoginFragment
import com.bralevo.unified.login.showFitToPlayDialog
import com.bralevo.unified.login.showTermsAndConditions
import com.bralevo.unified.utils.FragmentArgumentDelegate
import com.bralevo.unified.waitingmessages.WaitingMessagesManager

class CommonBiometricsLoginDialog :
    BaseBiometricsLoginDialog<CommonBiometricsLoginContract.Presenter>(),
    CommonBiometricsLoginContract.View, AlertButtonListener {

    companion object {
        /**
         * Bundle key under which newInstance stores the AfterLoginAction that createPresenter and
         * dismissExternally read back.
         */
        const val AFTER_LOGIN_ACTION = "AFTER_LOGIN_ACTION"

        /**
         * Request id of the error alert, letting onAlertButtonClicked tell it apart from the
         * fit-to-play and terms alerts.
         */
        const val alertIdError = 1001

        fun newInstance(
            afterLoginAction: AfterLoginAction?,
            closeLoginAfterBiometricsDialogCancel: Boolean = false
        ): CommonBiometricsLoginDialog {
            val parameters = createArguments()
            parameters.putParcelable(AFTER_LOGIN_ACTION, afterLoginAction)
            return CommonBiometricsLoginDialog().apply {
                this.closeLoginAfterBiometricsDialogCancel = closeLoginAfterBiometricsDialogCancel
                arguments = parameters
            }
        }
    }


    /**
     * Resolved on first access, so it needs an attached context; onCreate is the first place it is
     * touched.
     */
    val middle: MiddleLayer by lazy { (requireContext().applicationContext as LobbyApplication).middleLayer }

    /**
     * Kept through FragmentArgumentDelegate rather than a plain field; read only by
     * closeLoginIfNeed.
     */
    var closeLoginAfterBiometricsDialogCancel: Boolean by FragmentArgumentDelegate()

    override fun createPresenter(
        middle: MiddleLayer,
        model: BaseBiometricsLoginDialogContract.Model
    ): CommonBiometricsLoginContract.Presenter {
        // The parent fragment takes precedence over the activity; if neither implements Navigator
        // the presenter receives a null router.
        val navigator =
            (parentFragment as? CommonBiometricsLoginContract.Navigator)
                ?: (activity as? CommonBiometricsLoginContract.Navigator)
        val afterLoginAction: AfterLoginAction? = arguments?.let {
            // On API 33 and above the typed getParcelable is used; older versions fall back to the
            // deprecated untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(AFTER_LOGIN_ACTION, AfterLoginAction::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable(AFTER_LOGIN_ACTION)
            }
        }

        return CommonBiometricsLoginPresenter(
            view = this,
            model = model,
            router = navigator,
            middle = middle,
            afterLoginAction = afterLoginAction,
            loginPopupsManager = loginPopupsManager,
            coroutineScope = lifecycleScope
        )
    }

    override fun showError(errorMessage: String) {
        Alert.builder().apply {
            requestId(alertIdError)
            message(errorMessage)
            positiveButton(I18N.get("LOBBY_BUTTON_OK"))
        }.show(childFragmentManager, null)
    }

    override fun showTermsAndConditions(politicsHtml: String) {
        showTermsAndConditions(this, middle, politicsHtml)
    }

    override fun showFitToPlay() {
        showFitToPlayDialog(this, middle)
    }

    /**
     * Hands control to the standard login with the same AfterLoginAction, then dismisses in a way
     * that does not throw if the host state was already saved.
     */
    override fun dismissExternally() {
        val navigator =
            (parentFragment as? CommonBiometricsLoginContract.Navigator)
                ?: (activity as? CommonBiometricsLoginContract.Navigator)
        val afterLoginAction: AfterLoginAction? = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(AFTER_LOGIN_ACTION, AfterLoginAction::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable(AFTER_LOGIN_ACTION)
            }
        }
        navigator?.showStandardLogin(afterLoginAction)
        dismissAllowingStateLoss()
    }

    /**
     * The popups manager sees every alert click before the request-id mapping below, including ids
     * this dialog does not handle.
     */
    override fun onAlertButtonClicked(requestId: Int, buttonID: Int, data: Bundle?) {
        this.loginPopupsManager.onLoginPopupButtonPressed(requestId, buttonID, data)
        // Button 0 accepts
        when (requestId) {
            BaseLoginFragment.ALERT_ID_FIT_TO_PLAY -> presenter.setFitToPlay(buttonID == 0)
            BaseLoginFragment.ALERT_ID_TERMS_AND_CONDITIONS -> presenter.acceptTermsAndConditions(buttonID == 0)
            alertIdError -> presenter.onErrorButtonOkClicked()
        }
    }

    /**
     * Button 0 switches to standard login and button 2 may close the host; any other id is ignored
     * here.
     */
    override fun onButtonClick(buttonId: Int) {
        when (buttonId) {
            0 -> presenter.onShowStandardLoginClick()
            2 -> closeLoginIfNeed()
        }
    }

    /**
     * Finishes the whole host activity, not just the dialog, and only when the factory was called
     * with the flag set to true.
     */
    fun closeLoginIfNeed() {
        if (closeLoginAfterBiometricsDialogCancel) {
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        middle.waitingMessagesManager.state = WaitingMessagesManager.WaitingMessagesState.Disabled
    }

    override fun onDestroy() {
        super.onDestroy()
        // With a null activity the comparison is false, so nothing is re-enabled. During a
        // rotation it also stays disabled, because the recreated dialog's onCreate disables it
        // again.
        if (activity?.isChangingConfigurations == false && !presenter.isLaunchingGame()) {
            middle.waitingMessagesManager.state = WaitingMessagesManager.WaitingMessagesState.Enabled
        }
    }

}
