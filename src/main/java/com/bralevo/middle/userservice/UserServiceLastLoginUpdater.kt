package com.bralevo.middle.userservice

import com.bralevo.middle.model.user.LastLoginInfo
import com.bralevo.unified.utils.Logger

/**
 * Each emission overwrites lastUserLogin, so the most recent info wins.
 */
private suspend fun UserServiceImpl.userServiceLastLoginUpdater(logger: Logger, info: LastLoginInfo) {
    try {
        lastUserLogin = info.lastLoginDate
    } catch (e: Throwable) {
        // failures are swallowed so the collection keeps running
    }
}
