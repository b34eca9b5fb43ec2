/*
 * Passes an event only if its target service is in the trackedTargetServices of the SdkInfo given
 * to that call. Rejected events are logged with the service and the tracked list.
 */
package com.bralevo.middle.analytics.mixpanel.middleware

import com.bralevo.middle.mixpanel.MixPanelConnectionEvent
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.utils.Logger

object TrackedTargetServicesMixPanelMiddleware : MixPanelMiddleware() {

    override fun checkCurrent(event: MixPanelConnectionEvent, sdkInfo: SdkInfo): Boolean {
        val trackedTargetServices = sdkInfo.trackedTargetServices
        val isTracked = trackedTargetServices.contains(event.details.targetService)
        if (!isTracked) {
            Logger.v(event.details.targetService, trackedTargetServices.toString())
        }
        return isTracked
    }
}
