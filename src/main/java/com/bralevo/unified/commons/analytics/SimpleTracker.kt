package com.bralevo.unified.commons.analytics

/** Something events can be sent to. */
interface SimpleTracker {
    fun sendEvent(event: AnalyticsEvent)
}
