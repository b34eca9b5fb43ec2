/*
 * Sends one multi-step analytics event for a successful request, tagged with host, IP and flow id.
 */
package com.bralevo.middle.userservice.pas

import com.bralevo.unified.commons.analytics.Events
import okhttp3.HttpUrl

fun Pas.logRequestSucceeded(time: Long, url: HttpUrl, ip: String?, flowIdPart: String) {
    analytics.sendEvent(
        Events.multiStepEvent("pas_request_to_service_success", time).apply {
            // Here the details placeholder holds the encoded URL path, not an error message.
            withPlaceholder("{details}", url.encodedPath)
            withPlaceholder("{targetHost}", url.host)
            withPlaceholder("{targetIp}", ip)
            withPlaceholder("{flowId}", flowIdPart)
        }
    )
}
