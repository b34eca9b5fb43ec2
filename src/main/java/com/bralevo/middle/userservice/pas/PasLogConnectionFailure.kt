/*
 * Reports a failed connection as two analytics events: a detailed one with the error message,
 * host, IP and flow id, then a plain one.
 */
package com.bralevo.middle.userservice.pas

import com.bralevo.unified.commons.analytics.Events
import okhttp3.HttpUrl

fun Pas.logConnectionFailure(e: Exception, url: HttpUrl, ip: String?, flowIdPart: String) {
    analytics.sendEvent(
        Events.just("pas_connection_failure").apply {
            withPlaceholder("{details}", e.message)
            withPlaceholder("{targetHost}", url.host)
            withPlaceholder("{targetIp}", ip)
            withPlaceholder("{flowId}", flowIdPart)
        })
    // Sent on every call, right after the detailed event.
    analytics.sendEvent(Events.just("pas_connection_failure_on_all_domains"))
}
