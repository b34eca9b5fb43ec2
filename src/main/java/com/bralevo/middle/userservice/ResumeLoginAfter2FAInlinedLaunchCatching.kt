/*
 * Resumes login after 2FA. It emits Loading on loginEventFlow, then calls
 * resumeLoginAfterValidation, and passes any failure to receiver.handleException.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.CancellationException

internal suspend inline fun UserServiceImpl.resumeLoginAfter2FAInlinedLaunchCatching(receiver: UserServiceImpl) {
    try {
        loginEventFlow.onNext(LoginEvent(LoginState.Loading)) // main workflow
        resumeLoginAfterValidation()
    } catch (e: Throwable) {
        // A cancellation is wrapped with the class name found at stack index 2 and keeps the
        // original as its cause.
        val error = if (e is CancellationException) {
            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
        } else {
            e
        }
        receiver.handleException(error)
    }
}
