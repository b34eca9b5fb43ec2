/*
 * Keeps the login session in memory. onSessionStart records the login name and start time, screen
 * events read the name, and onSessionEnd reports the duration and clears the name.
 */
package com.bralevo.middle.analytics.statistics

import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.analytics.Events

/**
 * Reports opened screens as "screen_opened" analytics events. While a user is logged in the
 * events carry the login name and the session duration is reported as "session_end" on logout.
 */
class StatisticsImpl(private val settings: Settings, private val analytics: Analytics) : Statistics {

    /**
     * Null means no session. It decides both the {login} value and whether onSessionEnd reports
     * anything.
     */
    private var loginName: String? = null
    private var sessionStartTime = 0L

    override fun onScreenOpened(screenName: String, page: String?) {
        val event = Events.just(SCREEN_OPENED)
            .withPlaceholder("{screen}", screenName)
            .withPlaceholder("{page}", page ?: "")
            .withPlaceholder("{login}", loginName ?: "")
            .withPlaceholder("{launch_counter}", settings.appLaunchCounter.toString())
        analytics.sendEvent(event)
    }

    override fun onSessionStart(loginName: String) {
        // A second start overwrites the name and start time without ending the first session.
        this.loginName = loginName
        sessionStartTime = System.currentTimeMillis()
    }

    override fun onSessionEnd() {
        // Ending without a started session sends nothing, so a repeated end is ignored.
        val login = loginName ?: return
        // Whole seconds, rounded down: a session of 90 500 ms reports 90.
        val seconds = (System.currentTimeMillis() - sessionStartTime) / 1000
        analytics.sendEvent(
            Events.just(SESSION_END)
                .withPlaceholder("{login}", login)
                .withPlaceholder("{duration}", seconds.toString())
        )
        loginName = null
    }

    companion object {
        const val SCREEN_OPENED = "screen_opened"
        const val SESSION_END = "session_end"
    }
}
