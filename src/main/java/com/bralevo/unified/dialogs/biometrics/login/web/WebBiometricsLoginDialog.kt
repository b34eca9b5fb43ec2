/*
 * Shows the web flavour of the biometric login dialog and relays its outcomes to whoever hosts it.
 * newInstance stores the after-login action in the argument bundle. createPresenter builds a
 * WebBiometricsLoginPresenter from the middle layer's biometric services, the dialog itself as
 * view, the model and the lifecycle scope. The presenter reports each outcome back through the
 * View methods here. These forward to the Listener and, for blocked, cancelled and success, close
 * the dialog after a delay.
 */
package com.bralevo.unified.dialogs.biometrics.login.web

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.dialogs.biometrics.login.BaseBiometricsLoginDialog
import com.bralevo.unified.dialogs.biometrics.login.BaseBiometricsLoginDialogContract

@StabilityInferred(parameters = 1)
class WebBiometricsLoginDialog : BaseBiometricsLoginDialog<WebBiometricsLoginContract.Presenter>(), WebBiometricsLoginContract.View {

    companion object {
        fun newInstance(
            afterLogin: AfterLoginAction?
        ): WebBiometricsLoginDialog {
            return WebBiometricsLoginDialog().apply {
                arguments = createArguments().apply {
                    putParcelable("AFTER_LOGIN_ACTION", afterLogin)
                }
            }
        }
    }

    override fun createPresenter(middle: MiddleLayer, model: BaseBiometricsLoginDialogContract.Model): WebBiometricsLoginContract.Presenter {
        return WebBiometricsLoginPresenter(
            middle.biometricsManager,
            middle.biometricsLogin,
            this,
            model,
            lifecycleScope
        )
    }

    fun findListener(): Listener? {
        // The parent fragment is checked first, so a hosting fragment that implements Listener
        // wins over the activity. The result is null when neither implements it, and every safe
        // call below then does nothing.
        return parentFragment as? Listener ?: activity as? Listener
    }

    override fun onBiometricsBlocked() {
        findListener()?.onBiometricsBlocked()
        // The host is notified first, and the dialog is closed half a second later.
        handler.postDelayed({ close() }, 500)
    }

    override fun onBiometricsCanceled() {
        handler.postDelayed({ close() }, 500)
    }

    override fun onBiometricsSuccess(result: String) {
        findListener()?.onBiometricsSuccess(result)
        // Success stays on screen for 1500 ms, three times longer than blocked or cancelled.
        handler.postDelayed({ close() }, 1500)
    }

    override fun onBiometricsUnexpectedResult() {
        // No close is scheduled here, so the dialog stays open after an unexpected result.
        findListener()?.onBiometricsUnexpectedResult()
    }

    interface Listener {

        fun onBiometricsBlocked()

        fun onBiometricsSuccess(licenseCode: String)

        fun onBiometricsCancel()

        fun onBiometricsUnexpectedResult()

        fun onShowStandardLoginClicked()

        fun onCancelBiometricsClicked()
    }

    override fun onButtonClick(position: Int) {
        // Only positions 0 and 2 are forwarded; any other position, such as 1, is ignored.
        when (position) {
            0 -> findListener()?.onShowStandardLoginClicked()
            2 -> findListener()?.onCancelBiometricsClicked()
        }
    }
}
