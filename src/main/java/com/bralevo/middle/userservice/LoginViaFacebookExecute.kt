/*
 * Runs the Facebook sign-in on the given context, then logs into the user service with the
 * returned user name and session token. Any failure, including a cancellation, is sent to
 * loginEventFlow as an Error LoginEvent instead of being thrown.
 */
package com.bralevo.middle.userservice

import android.app.Activity
import com.bralevo.unified.utils.coroutines.onNext
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class LoginViaFacebookExecute(
    private val context: CoroutineContext,
    private val userService: UserServiceImpl,
    private val activity: Activity,
){
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val result = withContext(context) {
                LoginViaFacebookExecuteInner(userService, activity).invoke(this)
            }
            // This call runs back on the caller's context with an empty extra map, and its
            // failures are also caught below.
            userService.loginByExternalToken(result.userName, result.sessionToken, HashMap())
        } catch (error: Throwable) {
            userService.loginEventFlow.onNext(when(error){
                is CancellationException -> LoginEvent(LoginState.Error, CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", error).localizedMessage ?: "")
                else -> LoginEvent(LoginState.Error, error.localizedMessage ?: "")
            })
        }
    }
}
