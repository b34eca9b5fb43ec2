/*
 * Lets through only the first event for each pair of target service and success flag. Accepted
 * events are kept in a list held by this singleton object, so the memory lasts for the whole
 * process.
 */
package com.bralevo.middle.analytics.mixpanel.middleware

import com.bralevo.middle.mixpanel.MixPanelConnectionEvent
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.utils.Logger

object SingleMessageMixPanelMiddleware : MixPanelMiddleware() {

    private val messageList = mutableListOf<MixPanelConnectionEvent>()

    override fun checkCurrent(event: MixPanelConnectionEvent, sdkInfo: SdkInfo): Boolean {
        // Search is linear over all accepted events. A repeated pair returns false and is not
        // added again.
        val hasSentServiceCall = messageList.any {
            it.details.targetService == event.details.targetService && it.details.success == event.details.success
        }
        Logger.v("hasSentServiceCall", hasSentServiceCall.toString())
        if (hasSentServiceCall) {
            return false
        }
        messageList.add(event)
        return true
    }
}
