package com.bralevo.middle.userservice

import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.CancellationException

/**
 * Acceptance is sent before login resumes; if the send fails, login does not resume and the error
 * goes to handleException.
 */
internal suspend fun UserServiceImpl.acceptTermsAndConditionsAccepted() {
    try {
        pas.sendValidateTermsAndConditions(true)
        // Show loading while login resumes after validation
        loginEventFlow.onNext(LoginEvent(LoginState.Loading))
        resumeLoginAfterValidation()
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
