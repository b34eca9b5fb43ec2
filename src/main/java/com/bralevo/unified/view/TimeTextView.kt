package com.bralevo.unified.view

import android.content.Context
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Shows the server's clock in the given format, ticking every second while attached: the device
 * time minus the offset by which the device is ahead, in the server's time zone.
 */
open class TimeTextView(context: Context) : TextView(context) {
    private var dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private var timeOffset = 0L
    private val ticker = object : Runnable {
        override fun run() {
            text = dateFormat.format(Date(System.currentTimeMillis() - timeOffset))
            postDelayed(this, TICK_MILLIS)
        }
    }

    fun setFormat(format: String?) {
        val zone = dateFormat.timeZone
        dateFormat = runCatching { SimpleDateFormat(format, Locale.getDefault()) }.getOrDefault(dateFormat)
        dateFormat.timeZone = zone
        refresh()
    }

    /** An empty or unknown id keeps the device's zone. */
    fun setTimeZone(timeZoneId: String) {
        if (timeZoneId.isNotEmpty()) {
            TimeZone.getTimeZone(timeZoneId).takeIf { it.id != "GMT" || timeZoneId == "GMT" }
                ?.let { dateFormat.timeZone = it }
        }
        refresh()
    }

    fun setTimeOffset(offset: Long) {
        timeOffset = offset
        refresh()
    }

    private fun refresh() {
        removeCallbacks(ticker)
        if (isAttachedToWindow) ticker.run()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refresh()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(ticker)
        super.onDetachedFromWindow()
    }

    companion object {
        const val TICK_MILLIS = 1000L
    }
}
