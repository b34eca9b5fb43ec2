/*
 * Runs userService.loginProcess(true) on the caller's coroutine and sends any failure to
 * receiver.handleException. Before that, a cancellation is wrapped so its message names a class
 * taken from the current thread's stack trace.
 */
package com.bralevo.middle.userservice

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class LoginByTempTokenLaunchCatching(
    private val userService: UserServiceImpl,
    private val receiver: UserServiceImpl,
){
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            userService.loginProcess(true)
        } catch (error: Throwable) {

            // Tag cancellation with the calling class name
            val exceptionWithStack = when(error){
                is CancellationException -> CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", error)
                else -> error
            }

            // The cancellation is handed to the handler like any other error and is not rethrown.
            receiver.handleException(exceptionWithStack)
        }
    }
}
