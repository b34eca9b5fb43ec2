package com.bralevo.middle.analytics

import android.content.Intent
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.analytics.SimpleAnalytics
import com.bralevo.unified.commons.analytics.SimpleTracker

/**
 * The app's analytics: events go to the trackers the licensee SDK config names. Sending an event,
 * timing one (saveEventStartTime) and tagging a screen come from SimpleAnalytics/SimpleTracker.
 */
interface Analytics : SimpleAnalytics, SimpleTracker {
    var lastTaggedScreen: AnalyticsEvent?
    val tracker: TrackersHub

    fun init(initialIntent: Intent, canTrackUserActivity: Boolean)

    /** Sends the event, or keeps it while analytics is not ready (and tracking is allowed). */
    fun trySendEvent(event: AnalyticsEvent)

    fun sendUrlEvent(urlId: String, url: String?)

    fun removeEventStartTime(eventName: String): Long?

    fun sendPendingEvents()

    fun saveEvents()

    fun setEnabled(enabled: Boolean)

    fun getSpecificDataToInjectToWebView(urlId: String): String

    fun replaceUrlParameters(urlId: String, url: String): String

    fun updateCustomerId(customerId: String?)

    /** Sends the event [action] with the given placeholder values. */
    fun traceEvent(action: String, placeholders: Map<String, String?>) {
        val event = Events.just(action)
        placeholders.forEach { (key, value) -> event.withPlaceholder(key, value ?: "") }
        sendEvent(event)
    }
}
