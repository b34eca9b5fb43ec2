/*
 * Runs resumeLoginProcess and reports any failure to onError instead of throwing it. A
 * cancellation is rewrapped with a stack class name and keeps the original as its cause.
 */
package com.bralevo.middle.userservice

import kotlinx.coroutines.CancellationException

internal suspend inline fun UserServiceImpl.resumeLoginInlinedLaunchCatching(onError: (Throwable) -> Unit) {
    // Inlined process for Context.launchCatching extension
    try {
        resumeLoginProcess() // Normal workflow
    } catch (e: Throwable) {
        if (e is CancellationException) {
            onError(CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e))
        } else {
            onError(e)
        }
    }
}
