package com.bralevo.unified.commons.dialogs.realitycheck

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert

/**
 * The reality-check popup: the server's message with a continue and a stop button (those its
 * actions allow). It cannot be dismissed otherwise, so play waits for the answer, which reaches
 * the screen's AlertButtonListener under ALERT_ID_REALITY_CHECK.
 */
class RealityCheckDialogs {

    fun show(activity: FragmentActivity, configuration: RealityCheckDialogConfiguration) {
        val manager = activity.supportFragmentManager
        if (manager.findFragmentByTag(TAG) != null) return
        val builder = Alert.builder()
            .requestId(AlertDialogConstants.ALERT_ID_REALITY_CHECK)
            .message(configuration.message)
            .extras(Bundle().apply { putString(KEY_DIALOG_ID, configuration.dialogId) })
        val hasContinue = configuration.hasContinueButton()
        if (hasContinue) {
            builder.positiveButton(I18N["LOBBY_POPUP_CONTINUE"])
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
        }
        if (configuration.hasStopButton()) {
            // A single button is the positive one; it keeps the stop id.
            if (hasContinue) {
                builder.negativeButton(I18N["LOBBY_POPUP_STOP"])
                    .negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
            } else {
                builder.positiveButton(I18N["LOBBY_POPUP_STOP"])
                    .positiveButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
            }
        }
        builder.show(manager, TAG)
    }

    companion object {
        const val TAG = "RealityCheckDialog"
        const val KEY_DIALOG_ID = "dialogId"
    }
}
