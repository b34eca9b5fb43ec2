/*
 * Reloads login URLs, then starts the notification logout in uiScopeNonCancelable. The logout job
 * belongs to that scope rather than to the caller's coroutine.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

internal suspend inline fun UserServiceImpl.notificationLogoutInlinedLaunchCatching(receiver: Logger) {
    // Inlined process for Context.launchCatching extension
    try {
        // A failure here does not stop the logout: the catch block falls through to the launch
        // below.
        getUrls.loadLoginUrls()
    } catch (e: Throwable) {
        try {
            if (e is CancellationException) {
                CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
            }
            receiver.javaClass
        } catch (e1: Throwable) {
            // The logout is still processed before the error is rethrown
            uiScopeNonCancelable.launch(EmptyCoroutineContext) {
                processNotificationLogoutInlinedLaunchCatching(Logger)
            }
            throw e1
        }
    }
    // launch returns at once, so this function can finish before the logout steps run.
    uiScopeNonCancelable.launch(EmptyCoroutineContext) {
        processNotificationLogoutInlinedLaunchCatching(Logger) // main workflow
    }
}
