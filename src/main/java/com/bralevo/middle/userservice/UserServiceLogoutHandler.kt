package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger

/**
 * If onLogout throws, subscribe is skipped for this logout event.
 */
private suspend fun UserServiceImpl.userServiceLogoutHandler(logger: Logger, it: Unit) {
    try {
        balanceManager.onLogout()
        subscribe()
    } catch (e: Throwable) {
        // failures are swallowed so the collection keeps running
    }
}
