package com.bralevo.unified.view

import android.content.Context
import android.os.SystemClock
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Shows how long the user's session has lasted, ticking every second while logged in and
 * attached. The start time is on the elapsed-realtime clock; logged out it shows "00:00".
 */
class SessionTimeTextView(context: Context) : TextView(context) {
    private var dateFormat = utcFormat("HH:mm:ss")
    private var isLoggedIn = false
    private var sessionStartTime = 0L
    private val ticker = object : Runnable {
        override fun run() {
            text = dateFormat.format(Date(SystemClock.elapsedRealtime() - sessionStartTime))
            postDelayed(this, TimeTextView.TICK_MILLIS)
        }
    }

    fun setFormat(format: String) {
        dateFormat = runCatching { utcFormat(format) }.getOrDefault(dateFormat)
        refresh()
    }

    fun setSessionTimerState(isLoggedIn: Boolean, sessionStartTime: Long) {
        this.isLoggedIn = isLoggedIn
        this.sessionStartTime = sessionStartTime
        refresh()
    }

    private fun refresh() {
        removeCallbacks(ticker)
        if (!isLoggedIn) text = LOGGED_OUT_TEXT else if (isAttachedToWindow) ticker.run()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refresh()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(ticker)
        super.onDetachedFromWindow()
    }

    /** Formatting a duration as a UTC date shows it as hours, minutes and seconds. */
    private fun utcFormat(format: String) =
        SimpleDateFormat(format, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    companion object {
        const val LOGGED_OUT_TEXT = "00:00"
    }
}
