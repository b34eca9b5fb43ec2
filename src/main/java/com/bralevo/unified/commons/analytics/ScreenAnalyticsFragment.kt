package com.bralevo.unified.commons.analytics

/** A screen that reports itself when it comes back on top of the back stack. */
interface ScreenAnalyticsFragment {
    fun onScreenOpened()
}
