/*
 * Runs a biometric login dialog that restores or creates a parcelable model, records the
 * after-login action on the user service, builds a popups manager and hands the model to a
 * presenter made by the subclass. Pause, resume and close are passed on to that presenter. The
 * model and the popups state are written to the saved bundle, so a recreated dialog gets them back
 * in onCreate.
 */
package com.bralevo.unified.dialogs.biometrics.login

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.biometrics.BiometricsDialog
import com.bralevo.unified.login.LoginViewModel
import com.bralevo.unified.login.loginpopups.LoginPopupsManager

abstract class BaseBiometricsLoginDialog<P : BaseBiometricsLoginDialogContract.Presenter>: BiometricsDialog(), BaseBiometricsLoginDialogContract.View {

    companion object {
        fun createArguments(): Bundle = BiometricsDialog.Builder().apply {
            requestId(AlertDialogConstants.ALERT_ID_LOGIN_BIOMETRICS)
            setLogo(true)
            setTitle(I18N["LOBBY_BIOMETRIC_LOGIN_DIALOG_TITLE_APP_NAME_PLACEHOLDER"])
            setNegativeButton(I18N["LOBBY_BIOMETRIC_LOGIN_DIALOG_NEGATIVE_BUTTON"])
            setTryLoginByBiometrics(true)
        }.bundle
    }

    private val modelKey = "modelKey"
    private val loginViewModel: LoginViewModel by viewModels()
    private lateinit var modelBase: BaseBiometricsLoginModel
    lateinit var loginPopupsManager: LoginPopupsManager
    lateinit var presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        // With no saved state a fresh model is built; after recreation the model stored by
        // onSaveInstanceState is reused.
        modelBase = savedInstanceState?.getParcelable(modelKey) ?: BaseBiometricsLoginModel()

        requireContext().applicationContext.let { context ->
            val middleLayer = (context as LobbyApplication).middleLayer
            val afterLoginAction: AfterLoginAction? = arguments?.getParcelable("AFTER_LOGIN_ACTION")
            // Stored even when null, which replaces any earlier action.
            middleLayer.userService.lastAfterLoginAction = afterLoginAction
            // Only a LaunchGame action reaches the popups manager as game; any other action gives
            // null.
            val launchAction = afterLoginAction as? AfterLoginAction.LaunchGame
            // Receives the activity's fragment manager and the saved bundle, so popups state kept
            // by onSaveInstanceState can come back.
            loginPopupsManager = loginViewModel.getLoginPopupsManager(
                    childFragmentManager = requireActivity().supportFragmentManager,
                    game = launchAction,
                    bundle = savedInstanceState,
            )
            // Created last, once the model and popups manager exist; onPause, onResume and close
            // all need it set.
            presenter = createPresenter(middleLayer, modelBase)
        }
    }

    abstract fun createPresenter(middleLayer: MiddleLayer, modelBase: BaseBiometricsLoginDialogContract.Model): P

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the popups manager from this dialog's lifecycle.
        lifecycle.removeObserver(loginPopupsManager)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(modelKey, modelBase)
        loginPopupsManager.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override val shadowColor: Int = R.color.transparent

    override fun close() {
        // The presenter hears of the close before dismissal; dismissExternally dismisses without
        // calling it.
        presenter.onClose()
        dismissAllowingStateLoss()
    }

    open fun dismissExternally() {
        dismissAllowingStateLoss()
    }

    override fun setUserMessage(userinfo: String) {
        // Both placeholders get the same value, so "Hi [username]" with "user1" becomes "Hi
        // user1".
        setMessage(I18N["LOBBY_BIOMETRIC_LOGIN_DIALOG_MESSAGE"].replace("[userInfo]", userinfo).replace("[username]", userinfo))
    }

    override fun showBiometricsDetected() {
        setBiometricsDetected()
    }

    override fun showTryAgainMessage() {
        // When the arguments hold this key, the title and buttons stay unchanged.
        if (arguments?.containsKey("try_login_by_biometrics") == true) {
            return
        }
        setTitle(I18N["LOBBY_BIOMETRIC_ERROR_DIALOG_TITLE"])
        setPositiveButton(I18N["LOBBY_BIOMETRIC_ERROR_DIALOG_POSITIVE_BUTTON"])
    }
}
