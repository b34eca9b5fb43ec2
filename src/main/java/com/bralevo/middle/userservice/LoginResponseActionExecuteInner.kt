/*
 * Fetches the landing page, then finishes the login with the given broken-games info and
 * credentials. Because of this order, onEndOfLogin runs only after obtainLandingPage returns
 * without throwing.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.commons.model.LoginCredentials
import kotlinx.coroutines.CoroutineScope

internal class LoginResponseActionExecuteInner(
    private val userService: UserServiceImpl,
    private val brokenGamesInfo: BrokenGamesInfo,
    private val credentials: LoginCredentials,
){
    suspend operator fun invoke(scope: CoroutineScope) {
        userService.landingPageHelper.obtainLandingPage()
        userService.onEndOfLogin(brokenGamesInfo, credentials)
    }
}
