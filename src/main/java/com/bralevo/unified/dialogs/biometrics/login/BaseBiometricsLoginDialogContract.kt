package com.bralevo.unified.dialogs.biometrics.login

import android.os.Parcelable

/** The biometrics login dialog: the prompt shown while the device reads the user's biometrics. */
interface BaseBiometricsLoginDialogContract {

    interface View {
        fun close()
        fun setUserMessage(userinfo: String)
        fun showBiometricsDetected()
        fun showTryAgainMessage()
    }

    interface Presenter {
        fun onResume()
        fun onPause()
        fun onClose()
    }

    /** Kept with the dialog's saved state. */
    interface Model : Parcelable {
        fun isDetected(): Boolean
    }
}
