package com.bralevo.unified.bingo

/** Owner of the bingo room timers: when they were started and which has run out. */
interface TimerFinishListener {
    /** When the timers' delays started counting, in epoch milliseconds. */
    fun getStartedTime(): Long

    fun onFinishTicking(id: String)
}
