package com.bralevo.middle.windowsession

import com.bralevo.system.common.types.galaxy.ShowMessageNotificationInfo
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification

/**
 * The window session of a logged-in user and the notifications the server sends through it.
 */
interface WindowSessionService : WindowSessionFlows {

    class WindowSessionException(message: String) : Exception(message)

    fun acceptDialog(choice: Boolean, dialog: WindowSessionNotification)

    suspend fun restartWindowSession()

    /** Stops listening to the session's notifications; a later login or restart starts a new one. */
    fun stopWindowSession()

    fun showTestMessage(message: ShowMessageNotificationInfo)

    fun subscribe()
}
