/*
 * Runs the landing-page and end-of-login step on the given coroutine context, and cleans up if
 * that step throws. A cancellation only stops the login. Any other error stops the login and then
 * still finishes it, using the outer brokenGamesInfo and credentials rather than the inner pair.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.commons.model.LoginCredentials
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class LoginResponseActionExecute(
    private val context: CoroutineContext,
    private val userService: UserServiceImpl,
    private val brokenGamesInfo: BrokenGamesInfo,
    private val credentials: LoginCredentials,
    private val innerBrokenGamesInfo: BrokenGamesInfo,
    private val innerCredentials: LoginCredentials,
){
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Only the inner step switches context, so the catch below runs on the caller's
            // context.
            withContext(context) {
                LoginResponseActionExecuteInner(userService, innerBrokenGamesInfo, innerCredentials).invoke(this)
            }
        } catch (error: Throwable) {

            when(error){
                is CancellationException -> {
                    CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", error)
                    userService.stopLogin()
                }
                else -> {
                    userService.stopLogin()
                    when(error){
                        is CancellationException -> {
                        }
                        else -> {
                            // The outer pair is used here, and it can differ from the pair given
                            // to the inner step.
                            userService.onEndOfLogin(brokenGamesInfo, credentials)
                        }
                    }
                }
            }
        }
    }
}
