package com.bralevo.unified.commons.model.windowsession

/**
 * A popup the window session asks the lobby to show; the player's answer goes back for
 * [dialogId]. It travels in the popup's extras under [BUNDLE_KEY].
 */
interface WindowSessionNotification {

    val dialogId: String?

    companion object {
        const val BUNDLE_KEY = "window_session_notification"
    }
}
