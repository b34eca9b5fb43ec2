package com.bralevo.htcmd

import com.bralevo.middle.analytics.Analytics
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdConstants

/** portalEvent: the page's event parameter is sent as an analytics event of that name. */
class HtcmdPortalEventHandler(analytics: Analytics) :
    HtcmdAnalyticsEventHandler(HtcmdConstants.ACTION_PORTAL_EVENT, analytics) {
    override fun onCommand(command: Htcmd) {
        command[HtcmdConstants.PARAM_EVENT]?.let { analytics.sendEvent(Events.just(it)) }
    }
}
