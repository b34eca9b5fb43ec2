package com.bralevo.middle.analytics

import com.bralevo.middle.model.sdk.EventParam
import com.bralevo.middle.model.sdk.SdkInfo

/**
 * A tracker of events and tags only: screens and logouts mean nothing to it and parameters are
 * used as configured.
 */
abstract class BaseTracker(info: SdkInfo?) : AbstractTracker(info) {

    override fun tagTrackerScreen(screen: ScreenTag) {}

    override fun onLogout() {}

    override fun replaceTrackerSpecificPlaceholders(event: EventParam): EventParam = event
}
