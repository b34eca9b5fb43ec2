package com.bralevo.unified.waitingmessages

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.windowsession.BonusNotification
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification
import com.bralevo.unified.messages.IBonusManager

/**
 * Answers the waiting-message and bonus popups of a screen: sends the player's choice to the
 * server and lets the next waiting message follow.
 */
class WaitingMessagesDelegate(
    private val waitingMessagesManager: WaitingMessagesManager,
    private val bonusManager: IBonusManager,
    private val fragmentManager: FragmentManager,
) {

    @Suppress("DEPRECATION")
    fun onAlertButtonClicked(requestId: Int, buttonId: Int, extra: Bundle?) {
        val accepted = buttonId == AlertDialogConstants.BUTTON_ACCEPT_ID ||
                buttonId == AlertDialogConstants.BUTTON_POSITIVE_ID
        // Waiting messages carry their dialog id; window session bonuses carry the notification.
        val dialogId = extra?.getString(KEY_DIALOG_ID)
        val bonus = extra?.getParcelable<BonusNotification>(WindowSessionNotification.BUNDLE_KEY)
        when (requestId) {
            AlertDialogConstants.ALERT_ID_WAITING_MESSAGE -> waitingMessagesManager.onAlertDialogClosed(false)

            AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE -> {
                (dialogId ?: bonus?.dialogId)?.let { bonusManager.sendBonusMessageResponse(it, accepted) }
                if (dialogId != null) waitingMessagesManager.onAlertDialogClosed(false)
            }

            AlertDialogConstants.ALERT_ID_LIMITS_ACCEPTABLE_MESSAGE -> if (dialogId != null) {
                if (accepted) bonusManager.sendAcceptPendingLimitsSubmitDialog(dialogId)
                waitingMessagesManager.onAlertDialogClosed(false)
            }

            // A bonus message may be followed by the list of games its bonus applies to.
            AlertDialogConstants.ALERT_ID_BONUS_MESSAGE ->
                if (bonus?.bonusInstanceCode != null) bonusManager.showMessageDetails(extra, fragmentManager)
        }
    }

    companion object {
        const val KEY_DIALOG_ID = "dialogId"
    }
}
