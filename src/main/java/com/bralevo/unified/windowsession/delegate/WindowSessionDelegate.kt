package com.bralevo.unified.windowsession.delegate

import android.os.Bundle
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.windowsession.IWindowSessionManager

/**
 * Tells the window session manager when one of its popups has been answered, so it may show the
 * next one.
 */
class WindowSessionDelegate(private val windowSessionManager: IWindowSessionManager) {

    fun onAlertButtonClicked(requestId: Int, buttonId: Int, extra: Bundle?) {
        when (requestId) {
            AlertDialogConstants.ALERT_ID_WINDOW_SESSION,
            AlertDialogConstants.ALERT_ID_BONUS_MESSAGE,
            AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE,
            AlertDialogConstants.ALERT_ID_BONUS_MESSAGE_WITH_GAMES ->
                windowSessionManager.isAnyMessageOnScreenFlow().value = false
        }
    }
}
