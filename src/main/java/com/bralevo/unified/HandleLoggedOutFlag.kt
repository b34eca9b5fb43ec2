/*
 * Selects the logout menu item when the logged-out flag is true.
 */
package com.bralevo.unified

import com.bralevo.unified.navigation.strategy.selectMenuItemOnLogout
import com.bralevo.unified.utils.Logger

fun handleLoggedOutFlag(loggedOut: Any?, activity: MainActivity, logger: Logger) {
    try {
        // A null or non-Boolean value throws here, and the catch below swallows it.
        if (loggedOut as Boolean) {
            selectMenuItemOnLogout(activity.navigationStrategy)
        }
    } catch (throwable: Throwable) {
        // Failures while handling the flag are not reported
    }
}
