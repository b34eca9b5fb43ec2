/*
 * Declines fit-to-play. It sends false to pas, then logs out on the backend with a cancel reason,
 * and other failures fall back to forceLogout.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CancellationException

internal suspend inline fun UserServiceImpl.setFitToPlayDeclined() {
    try {
        pas.sendValidateFitToPlay(false) // main workflow
        backendLogout(false, "login_canceled_fit_to_play", false)
    } catch (e: Throwable) {
        // A cancellation is rethrown, so forceLogout runs only for other errors.
        if (e is CancellationException) {
            throw CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
        }
        Logger.javaClass
        // Any failure ends the session locally
        forceLogout()
    }
}
