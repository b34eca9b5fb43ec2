package com.bralevo.unified.dialogs.phoneverification

import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.LobbyApplication

/** The phone verification progress dialog (with a loader); resumes once the dialog is closed. */
object PhoneVerificationProgressDialog {

    suspend fun show(activity: FragmentActivity) =
        (activity.applicationContext as LobbyApplication).middleLayer.lobby.commonDialogs.showPhoneVerificationProcess(activity)
}
