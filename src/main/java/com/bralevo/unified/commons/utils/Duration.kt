package com.bralevo.unified.commons.utils

import android.os.SystemClock

/**
 * Named stopwatches: start and end mark a span, duration gives its length in milliseconds.
 */
object Duration {

    private val starts = HashMap<String, Long>()
    private val durations = HashMap<String, Long>()

    @Synchronized
    fun start(name: String) {
        starts[name] = SystemClock.elapsedRealtime()
        durations.remove(name)
    }

    /** Ends the span; an end without a start records nothing. */
    @Synchronized
    fun end(name: String) {
        val start = starts.remove(name) ?: return
        durations[name] = SystemClock.elapsedRealtime() - start
    }

    /** The length of the last ended span, or 0 when none has ended. */
    @Synchronized
    fun duration(name: String): Long = durations[name] ?: 0L
}
