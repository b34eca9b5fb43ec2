package com.bralevo.unified.dialogs.biometrics.login

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.biometrics.BiometricsLogin
import com.bralevo.middle.biometrics.BiometricsManager
import com.bralevo.unified.commons.localization.I18N

/**
 * Runs the device's biometric prompt while the dialog is up (once per dialog: a read that
 * succeeded is kept in the model) and turns its outcome into the four results the dialogs handle.
 * A device that can no longer read biometrics counts as blocked. On success the result is the
 * user string stored with the biometrics credentials.
 */
abstract class BaseBiometricsLoginDialogPresenter(
    private val biometricsManager: BiometricsManager,
    protected val biometricsLogin: BiometricsLogin,
    private val baseView: BaseBiometricsLoginDialogContract.View,
    val model: BaseBiometricsLoginDialogContract.Model,
    protected val uiScope: LifecycleCoroutineScope
) : BaseBiometricsLoginDialogContract.Presenter {

    private var isPrompting = false

    abstract fun onBiometricsBlocked()
    abstract fun onBiometricsCancel()
    abstract fun onBiometricsSuccess(result: String)
    abstract fun onBiometricsUnexpectedResult()

    override fun onResume() {
        if (model.isDetected() || isPrompting) return
        if (!biometricsManager.canAuthenticate()) {
            onBiometricsBlocked()
            return
        }
        val host = baseView as? Fragment ?: return
        isPrompting = true
        biometricsManager.authenticate(
            host,
            I18N["LOBBY_BIOMETRIC_LOGIN_DIALOG_TITLE_APP_NAME_PLACEHOLDER"],
            I18N["LOBBY_BIOMETRIC_LOGIN_DIALOG_NEGATIVE_BUTTON"],
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    isPrompting = false
                    (model as? BaseBiometricsLoginModel)?.detected = true
                    baseView.showBiometricsDetected()
                    onBiometricsSuccess(biometricsLogin.getBiometricsUserString())
                }

                override fun onAuthenticationFailed() {
                    baseView.showTryAgainMessage()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    isPrompting = false
                    when (errorCode) {
                        BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> onBiometricsBlocked()
                        BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                        BiometricPrompt.ERROR_CANCELED -> onBiometricsCancel()
                        else -> onBiometricsUnexpectedResult()
                    }
                }
            })
    }

    override fun onPause() {}

    override fun onClose() {}
}
