/*
 * Acts on a resume event from the manager's pending flags: an IP change hides the loader and
 * reconnects with IP-change re-login; otherwise a forced-reconnect flag triggers forceReconnect.
 * Any error is swallowed.
 */
package com.bralevo.middle.reconnection

import com.bralevo.unified.utils.Logger

internal fun onResumeCollect(
    value: Boolean,
    manager: DefaultReconnectionManager,
    logger: Logger,
) {
    try {
        value.javaClass
        if (manager.flagIpChanged) {
            manager.clearFlags()
            manager.showLoaderDialog(false)
            manager.reconnect(
                tryIPChangeReLogin = true
            )
        } else if (manager.flagForceReconnect) {
            manager.clearFlags()
            manager.forceReconnect()
        }
    } catch (ex: Throwable) {
        logger.javaClass
    }
}
