package com.bralevo.unified.bingo

/** A view showing one bingo room's countdown. */
interface TimerListener {
    fun getGameId(): String?

    /** [shouldAlert] is true under the last minute. */
    fun onTick(timeText: String, shouldAlert: Boolean)
}
