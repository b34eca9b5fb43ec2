/*
 * Builds AnalyticsEvent instances with their time placeholders filled in, and holds the last
 * visited screen and subpage as process-wide mutable state. just, multiStepEvent and gameEvent
 * layer placeholders on top of one another. visitScreen sets the state that isLastVisitedScreen
 * and lastVisitedScreen read.
 */
package com.bralevo.unified.commons.analytics

object Events {
    var currentScreen = ""
    var subPage: String? = null
    fun just(action: String): AnalyticsEvent {
        return AnalyticsEvent(action).apply {
            withPlaceholder("{date}", System.currentTimeMillis().toString())
            withPlaceholder("{timestamp}", System.currentTimeMillis().toString())
        }
    }

    fun screen(screenName: String): AnalyticsEvent {
        return AnalyticsEvent(screenName).apply {
            withPlaceholder("{date}", System.currentTimeMillis().toString())
        }
    }

    fun multiStepEvent(stepAction: String, timeMark: Long?): AnalyticsEvent {
        // A null timeMark counts as 0, so {time} becomes 0 and the elapsed value is the whole
        // current epoch time in milliseconds.
        val startTime = timeMark ?: 0L
        return just(stepAction).apply {
            val timeCompleted = System.currentTimeMillis()
            val timeElapsed = timeCompleted - startTime
            withPlaceholder("{time}", startTime.toString())
            withPlaceholder("{timeCompleted}", timeCompleted.toString())
            withPlaceholder("{timeElapsed}", timeElapsed.toString())
            // Integer division truncates; for example, 2,750 ms elapsed gives 2 for both load-time
            // placeholders.
            val timeElapsedInSec = timeElapsed / 1_000
            withPlaceholder("{app_load_time}", timeElapsedInSec.toString())
            withPlaceholder("{game_launching_time}", timeElapsedInSec.toString())
        }
    }

    fun gameEvent(action: String, gameName: String, gameId: String): AnalyticsEvent {
        return just(action).apply {
            withPlaceholder("{gameName}", gameName)
            withPlaceholder("{gameId}", gameId)
        }
    }

    fun isLastVisitedScreen(screenName: String?, subpage: String?): Boolean {
        if (screenName == Events.currentScreen) {
            // Null and empty subpages count as equal here, so visitScreen("home", "") followed by
            // isLastVisitedScreen("home", null) returns true.
            return if (subpage.isNullOrEmpty() && Events.subPage.isNullOrEmpty()) {
                true
            } else subpage == Events.subPage
        }
        return false
    }

    fun lastVisitedScreen() = Events.currentScreen

    fun visitScreen(screenName: String, subpage: String?) {
        currentScreen = screenName
        Events.subPage = subpage
    }
}
