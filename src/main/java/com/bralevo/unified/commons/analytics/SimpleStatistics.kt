package com.bralevo.unified.commons.analytics

/**
 * The part of the usage statistics that the lobby's screens report to: a screen was opened.
 */
interface SimpleStatistics {
    fun onScreenOpened(screenName: String, page: String? = null)
}
