package com.bralevo.unified.notifications

/**
 * Holds back bonus messages and reality checks while the app hands the screen to an outside page
 * (a custom tab opened for a result). The screen that gets the result back lifts the block.
 */
object ServerNotificationBlocker {
    @Volatile
    @JvmStatic
    var bonusMessagesAndRealityCheckBlocked: Boolean = false
}
