/*
 * Records the requested reconnect kind on the manager, waits for connectivity if none is present,
 * then calls rawReconnect.
 */
package com.bralevo.middle.reconnection

import com.bralevo.unified.commons.AndroidUtils

import kotlinx.coroutines.withTimeout

internal suspend fun reconnectTask(
    manager: DefaultReconnectionManager,
    tryReLogin: Boolean,
    tryIPChangeReLogin: Boolean,
    forceLogout: Boolean,
) {
    manager.tryReLoginProcessing = tryReLogin
    manager.tryIPChangeReLoginProcessing = tryIPChangeReLogin
    manager.forceLogoutProcessing = forceLogout
    if (!AndroidUtils.hasConnection(manager.context)) {
        // If connectivity does not arrive within 8 seconds, withTimeout throws
        // TimeoutCancellationException and rawReconnect is skipped.
        withTimeout(8000L) {
            com.bralevo.middle.reconnection.waitForConnection(manager)
        }
    }
    manager.rawReconnect(tryReLogin, tryIPChangeReLogin, forceLogout)
}
