/*
 * Adapts the shared biometric login presenter to the web dialog's view. Each outcome callback from
 * the base presenter is passed one-to-one to the matching View method. onResume adds a single
 * extra step: it closes the view when the model reports isDetected.
 */
package com.bralevo.unified.dialogs.biometrics.login.web

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.biometrics.BiometricsLogin
import com.bralevo.middle.biometrics.BiometricsManager
import com.bralevo.unified.dialogs.biometrics.login.BaseBiometricsLoginDialogContract
import com.bralevo.unified.dialogs.biometrics.login.BaseBiometricsLoginDialogPresenter

@StabilityInferred(parameters = 0)
internal class WebBiometricsLoginPresenter(
    biometricsManager: BiometricsManager,
    biometricsLogin: BiometricsLogin,
    val view: WebBiometricsLoginContract.View,
    model: BaseBiometricsLoginDialogContract.Model,
    uiScope: LifecycleCoroutineScope
) : BaseBiometricsLoginDialogPresenter(
    biometricsManager, biometricsLogin, view, model, uiScope
),
    WebBiometricsLoginContract.Presenter {

    override fun onBiometricsBlocked() {
        view.onBiometricsBlocked()
    }

    override fun onBiometricsCancel() {
        // The presenter's onBiometricsCancel maps to the view's onBiometricsCanceled; the two
        // names differ.
        view.onBiometricsCanceled()
    }

    override fun onBiometricsSuccess(result: String) {
        view.onBiometricsSuccess(result)
    }

    override fun onBiometricsUnexpectedResult() {
        view.onBiometricsUnexpectedResult()
    }

    override fun onResume() {
        // super runs first so the base presenter's resume handling happens before the detection
        // check can close the view.
        super.onResume()
        if (model.isDetected()) {
            view.close()
        }
    }
}
