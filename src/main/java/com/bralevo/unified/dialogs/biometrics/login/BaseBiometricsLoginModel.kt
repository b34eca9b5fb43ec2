package com.bralevo.unified.dialogs.biometrics.login

import kotlinx.android.parcel.Parcelize

/** Whether the device has already read the user's biometrics in this dialog. */
@Parcelize
data class BaseBiometricsLoginModel(var detected: Boolean = false) : BaseBiometricsLoginDialogContract.Model {
    override fun isDetected(): Boolean = detected
}
