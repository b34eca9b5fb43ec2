/*
 * Refreshes the activity's bottom navigation whenever a Boolean arrives, whatever its value.
 */
package com.bralevo.unified

import com.bralevo.unified.utils.Logger

class RefreshBottomNavigation33(
    private val activity: MainActivity,
    private val logger: Logger,
) {
    fun onValue(value: Boolean) {
        try {
            activity.refreshBottomNavigationView()
        } catch (t: Throwable) {
            logger::class.java
            // Failures go to the logger with a tag and message and are not rethrown.
            logger.e("RefreshBottomNavigation", "Failed to refresh bottom navigation", t)
        }
    }
}
