package com.bralevo.middle.reconnection

import com.bralevo.unified.commons.AndroidUtils
import kotlinx.coroutines.delay

/** After a reconnect: closes the reconnection dialogs and reports a re-login as done. */
internal suspend fun reconnectLaunchCatching(
    manager: DefaultReconnectionManager,
    tryReLogin: Boolean,
    tryIPChangeReLogin: Boolean,
    forceLogout: Boolean,
) {
    try {
        manager.hideDialogs()
        if ((tryReLogin || tryIPChangeReLogin) && !forceLogout && manager.userService.isUserInLoggedInState()) {
            manager.reLoginDoneSharedFlow.emit(true)
        }
    } catch (e: Throwable) {
        manager.onReconnectionError(e)
    }
}

/** Suspends until the device has a network again, checking twice a second. */
internal suspend fun waitForConnection(manager: DefaultReconnectionManager) {
    while (!AndroidUtils.hasConnection(manager.context)) {
        delay(500)
    }
}
