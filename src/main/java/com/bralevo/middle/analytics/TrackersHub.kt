/*
 * Passes every call on to each registered tracker in registration order. The hub keeps the merged
 * player data, so trackers added later start with it. URL rewriting chains the trackers, while
 * webview data takes the first non-empty answer.
 */
package com.bralevo.middle.analytics

import android.app.Application
import com.bralevo.middle.model.user.LastLoginInfo
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands every event to each configured tracker; a tracker that fails is logged and the others
 * still get the event.
 */
class TrackersHub {

    /**
     * Copy-on-write lets trackers be added or cleared while a pass over them reads its own
     * snapshot.
     */
    private val trackers = CopyOnWriteArrayList<AbstractTracker>()

    var userData: TrackerData = TrackerData.EMPTY
        private set

    fun addTracker(tracker: AbstractTracker) {
        trackers.add(tracker)
        // A tracker added after player data arrived is brought up to date at once.
        tracker.updateWithTrackerData(userData)
    }

    /**
     * userData is kept, so trackers added afterwards still receive it.
     */
    fun clearTrackers() = trackers.clear()

    fun init(application: Application) = each { it.init(application) }

    fun sendEvent(event: AnalyticsEvent) = each { it.sendEvent(event) }

    fun tagScreen(screen: AnalyticsEvent) = each { it.tagScreen(screen) }

    fun sendPendingEvents() = each { it.sendPendingEvents() }

    fun saveEvents() = each { it.saveEvents() }

    fun stop() = each { it.stop() }

    fun onLogout() {
        // Only the hub's copy is emptied here; each tracker's own data is left to its onLogout.
        userData = TrackerData.EMPTY
        each { it.onLogout() }
    }

    fun updateWithTrackerData(data: TrackerData) {
        userData = data.mergeInto(userData)
        // Trackers get the partial update, not the merged value, and merge it into their own data.
        each { it.updateWithTrackerData(data) }
    }

    fun onLastLoginChanged(lastLogin: LastLoginInfo) =
        updateWithTrackerData(TrackerData.Builder().lastLogin(lastLogin.toString()).build())

    fun onSessionTimerOffsetChanged(offset: Long) =
        updateWithTrackerData(TrackerData.Builder().sessionTimerOffset(offset).build())

    /** The first tracker's data for the page, if any has some. */
    fun getSpecificDataToInjectToWebView(urlId: String): String =
        trackers.map { it.getSpecificDataToInjectToWebView(urlId) }.firstOrNull { it.isNotEmpty() }.orEmpty()

    /**
     * Each tracker rewrites the URL the previous one returned.
     */
    fun replaceUrlParameters(urlId: String, url: String): String =
        trackers.fold(url) { current, tracker -> tracker.replaceUrlParameters(urlId, current) }

    private inline fun each(action: (AbstractTracker) -> Unit) {
        trackers.forEach {
            try {
                action(it)
            } catch (e: Exception) {
                // Only Exception is caught; Errors still propagate out of the loop.
                Logger.e(e)
            }
        }
    }
}
