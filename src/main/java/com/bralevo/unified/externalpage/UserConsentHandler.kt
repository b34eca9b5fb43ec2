/*
 * Handles the "userConsent" command by switching analytics and the tracking-activity setting
 * together.
 */
package com.bralevo.unified.externalpage

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler

internal class UserConsentHandler(private val middleLayer: MiddleLayer) :
    HtcmdCommandEventHandler("userConsent") {
    override fun onCommand(command: Htcmd) {
        // Only the value 1 enables; "0", non-numbers or a missing key disable both.
        val trackingEnabled = (command["allowToTrack"]?.toIntOrNull() == 1)
            middleLayer.analytics.setEnabled(trackingEnabled)
                middleLayer.settings.allowTrackingActivity = trackingEnabled
        }
}
