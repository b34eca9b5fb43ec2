/*
 * Runs the steps for a logout notification in order: it stops reconnect re-login, switches to the
 * logged-out state with a reason string, then emits false on notificationLogoutFlow.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.CancellationException

internal suspend inline fun UserServiceImpl.processNotificationLogoutInlinedLaunchCatching(receiver: Logger) {
    // Inlined content from Context.launchCatching
    try {
        // Normal workflow
        middleLayer.reconnectionManager.stopProcessingReconnectReLogin()
        switchStateToLoggedOut("login_umsgw_umslogoutnotification")
        notificationLogoutFlow.onNext(false)
    } catch (e: Throwable) {
        if (e is CancellationException) {
            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
        }
        receiver.javaClass
    }
}
