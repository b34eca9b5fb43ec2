package com.bralevo.middle.analytics.statistics

import com.bralevo.unified.commons.analytics.SimpleStatistics

/**
 * Usage statistics: the screens a user opens and the login sessions they belong to.
 */
interface Statistics : SimpleStatistics {
    fun onSessionStart(loginName: String)

    fun onSessionEnd()
}
