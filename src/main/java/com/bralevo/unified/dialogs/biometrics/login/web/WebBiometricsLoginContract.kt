package com.bralevo.unified.dialogs.biometrics.login.web

import com.bralevo.unified.dialogs.biometrics.login.BaseBiometricsLoginDialogContract

/** The biometrics prompt of the web login: its results go back to the web page's helper. */
interface WebBiometricsLoginContract {

    interface View : BaseBiometricsLoginDialogContract.View {
        fun onBiometricsBlocked()
        fun onBiometricsCanceled()
        fun onBiometricsSuccess(result: String)
        fun onBiometricsUnexpectedResult()
    }

    interface Presenter : BaseBiometricsLoginDialogContract.Presenter
}
