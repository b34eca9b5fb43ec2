/*
 * Each Unit value triggers navigation to the activity's settings location.
 */
package com.bralevo.unified

import com.bralevo.unified.utils.Logger

class NavigateToSettings37(
    private val activity: MainActivity,
    private val logger: Logger,
) {
    fun onValue(obj: Unit) {
        // Any Throwable is caught, so failures never propagate to the caller.
        try {
            activity.navigateToSettingsLocation()
        } catch (t: Throwable) {
            logger::class.java
        }
    }
}
