/*
 * Accepts fit-to-play. It sends true to pas, emits Loading, then resumes login, and any failure
 * goes to receiver.handleException.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.CancellationException

internal suspend inline fun UserServiceImpl.setFitToPlayAccepted(receiver: UserServiceImpl) {
    try {
        // If sending fails, Loading is not emitted and login is not resumed.
        pas.sendValidateFitToPlay(true) // main workflow
        loginEventFlow.onNext(LoginEvent(LoginState.Loading))
        resumeLoginAfterValidation()
    } catch (e: Throwable) {
        // A cancellation keeps its type so that handleException can tell it apart.
        val error = if (e is CancellationException) {
            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
        } else {
            e
        }
        receiver.handleException(error)
    }
}
