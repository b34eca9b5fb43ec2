/*
 * Sends one multi-step analytics event for a failed request with the given time, error message,
 * target host and flow id, but no IP.
 */
package com.bralevo.middle.userservice.pas

import com.bralevo.unified.commons.analytics.Events
import okhttp3.HttpUrl

fun Pas.logRequestFailed(time: Long, e: Throwable, url: HttpUrl, flowIdPart: String) {
    analytics.sendEvent(
        Events.multiStepEvent("pas_request_to_service_failed", time).apply {
            withPlaceholder("{details}", e.message)
            withPlaceholder("{targetHost}", url.host)
            withPlaceholder("{flowId}", flowIdPart)
        })
}
