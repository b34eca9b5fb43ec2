package com.bralevo.middle.userservice

import android.os.SystemClock
import com.bralevo.unified.utils.Logger

private suspend fun UserServiceImpl.userServiceSessionStartUpdater(logger: Logger, sessionStart: Long) {
    try {
        // sessionStart counts as time already elapsed, e.g. 500000 minus 120000 gives 380000 ms
        // since boot.
        lastUserSessionStartTime = SystemClock.elapsedRealtime() - sessionStart
    } catch (e: Throwable) {
        // failures are swallowed so the collection keeps running
    }
}
