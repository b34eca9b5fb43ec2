/*
 * Tells pas that the terms and conditions were declined, then logs out through backendLogout
 * instead of resuming login. Any failure, with a cancellation wrapped in a new
 * CancellationException that keeps the original as its cause, goes to handleException.
 */
package com.bralevo.middle.userservice

import kotlinx.coroutines.CancellationException

internal suspend fun UserServiceImpl.acceptTermsAndConditionsDeclined() {
    try {
        pas.sendValidateTermsAndConditions(false)
        backendLogout(false, "login_canceled_terms_and_conditions", false)
    } catch (throwable: Throwable) {
        // Tag cancellations with the class that launched the work
        val error = if (throwable is CancellationException) {
            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, throwable)
        } else {
            throwable
        }
        handleException(error)
    }
}
