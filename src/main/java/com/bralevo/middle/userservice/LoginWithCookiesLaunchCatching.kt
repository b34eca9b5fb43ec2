/*
 * Restores a session from stored cookies, then runs the follow-up steps in a fixed order:
 * force-update check, login URLs, server time offset, broken-games status and pending cookie
 * handling. The steps run one after another, so a throw skips the rest and goes to
 * handleException, with cancellations rewrapped first.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.commons.AndroidUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class LoginWithCookiesLaunchCatching(
    private val userService: UserServiceImpl,
    private val receiver: UserServiceImpl,
){
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val context = userService.context

            // With no connection, the reconnection manager's login process is stopped and none of
            // the steps below run.
            if (!AndroidUtils.hasConnection(context)) {
                userService.middleLayer.reconnectionManager.stopProcessLogin()

                return
            }

            val credentials = userService.loginCredentials
            userService.loginWithCookies(credentials)

            userService.checkForceUpdate()

            userService.getUrls.loadLoginUrls()

            userService.umsService.getServerTimeOffset()

            // The broken-games status becomes the receiver of with and is passed to
            // loginResponseAction along with true.
            with(userService.getBrokenGamesStatus()) {
                userService.loginResponseAction(this, true)
            }

            userService.pas.handlePendingLoginCookies()

        } catch (error: Throwable) {

            // Tag cancellation with the calling class name
            val exceptionWithStack = when(error){
                is CancellationException -> CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", error)
                else -> error
            }

            receiver.handleException(exceptionWithStack)
        }
    }
}
