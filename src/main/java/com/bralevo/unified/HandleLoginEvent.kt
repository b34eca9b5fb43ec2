/*
 * Selects the logout menu item when a login event reports the LoggedOut state. A non-LoginEvent
 * argument throws on the cast, and the catch swallows it.
 */
package com.bralevo.unified

import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.navigation.strategy.selectMenuItemOnLogout
import com.bralevo.unified.utils.Logger

fun handleLoginEvent(event: Any?, activity: MainActivity, logger: Logger) {
    try {
        val loginEvent = event as LoginEvent
        // An event whose data equals either cancellation string leaves the menu selection
        // unchanged.
        if (loginEvent.loginState == LoginState.LoggedOut &&
            loginEvent.data != "login_canceled" &&
            loginEvent.data != "login_canceled_2fa"
        ) {
            selectMenuItemOnLogout(activity.navigationStrategy)
        }
    } catch (throwable: Throwable) {
        // Failures while handling the event are not reported
    }
}
