package com.bralevo.unified.commons.analytics

/** The part of the app's analytics that games and screens use. */
interface SimpleAnalytics {
    fun sendEvent(event: AnalyticsEvent)

    /** Remembers when the named event started, for its duration placeholder. */
    fun saveEventStartTime(eventName: String, time: Long)

    /** Reports the screen now shown. */
    fun tagScreen(screen: AnalyticsEvent)
}
