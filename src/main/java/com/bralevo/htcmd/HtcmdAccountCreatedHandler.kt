/*
 * Handles "accountCreated" by setting the analytics customer id to the command's userId. It then
 * sends an "account_created" event with the username and userId filled into its placeholders.
 */
package com.bralevo.htcmd

import com.bralevo.middle.analytics.Analytics
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.webkit.Htcmd

class HtcmdAccountCreatedHandler(analytics: Analytics) : HtcmdAnalyticsEventHandler("accountCreated", analytics) {

    override fun onCommand(htcmd: Htcmd) {
        val userId = htcmd["userId"]
        val username = htcmd["username"]
        // The customer id is updated before the event is sent.
        analytics.updateCustomerId(userId)
        analytics.sendEvent(Events.just("account_created").apply {
            withPlaceholder("{username}", username)
            withPlaceholder("{userId}", userId)
        })
    }
}
