/*
 * Performs the actual reconnect: forces the network layer to reconnect, waits until it reports
 * connected, then picks a user-service action from forceLogout and the user's current state.
 */
package com.bralevo.middle.reconnection

import kotlinx.coroutines.delay

internal suspend fun rawReconnectBody(
    manager: DefaultReconnectionManager,
    forceLogout: Boolean,
    tryReLogin: Boolean,
    tryIPChangeReLogin: Boolean,
) {
    manager.network.forceReconnect()
    // Polls every 500 ms with no bound of its own, so this suspends until connected or cancelled.
    while (manager.network.isConnectedFlow.value.not()) {
        delay(500)
    }
    val userService = manager.userService
    if (forceLogout) {
        userService.stopLogin()
        userService.backendLogout(true)
    } else {
        when {
            // Logged-in or errored users get a plain reconnect only when neither re-login flag is
            // set; otherwise they log in again.
            userService.isUserInLoggedInState() || userService.isUserInErrorState() -> {
                if (!tryReLogin && !tryIPChangeReLogin) {
                    userService.reconnect(true)
                } else {
                    userService.reLoginWith(true)
                }
            }
            // A login in progress is stopped and logged out only when tryReLogin is set;
            // tryIPChangeReLogin alone leaves it running.
            userService.isUserInLoginProcess() -> {
                if (tryReLogin) {
                    userService.stopLogin()
                    userService.backendLogout(true)
                }
            }
        }
    }
}
