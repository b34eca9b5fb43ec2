/*
 * Counts down to a deadline set by the started time from timerFinishListener plus delayInMillis,
 * ticking once a second through an Android CountDownTimer. Each tick formats the remaining time as
 * a clock string and passes it, with a flag for under one minute, to timerListener. This happens
 * only while that listener reports this timer's id; otherwise the listener is detached. When the
 * countdown ends, timerFinishListener receives the id. Every start path cancels the running timer
 * before creating a new one, so each instance runs at most one.
 */
package com.bralevo.unified.bingo

import android.os.CountDownTimer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

class BingoTimer(
    val id: String,
    private val timerFinishListener: TimerFinishListener,
    private var delayInMillis: Long,
    private var countDownTimer: CountDownTimer? = null,
    var timerListener: TimerListener? = null,
    private val adjustTime: Boolean = true
) {

    /**
     * Deadline minus now; for example, started 1000, delay 60000 and now 31000 give 30000. The
     * value turns negative once the deadline has passed.
     */
    val leftTimeInMillis: Long
        get() = (delayInMillis - System.currentTimeMillis()) + timerFinishListener.getStartedTime()

    fun timeReached(): Boolean = leftTimeInMillis <= 0

    fun fullStop() {
        stop()
        timerListener = null
    }

    fun initTimer(): CountDownTimer {

        // The length is fixed when the timer is built, so a later update takes effect only through
        // startTimer.
        val totalTimeToTick = leftTimeInMillis
        val oneSecond: Long = 1000

        return object : CountDownTimer(totalTimeToTick, oneSecond) {
            override fun onFinish() {
                timerFinishListener.onFinishTicking(id)
            }

            fun getTimeFormat(millis: Long): String {
                val hasHours = TimeUnit.MILLISECONDS.toHours(millis) > 0
                return when {
                    // For example, 3,600,000 ms gives one hour and "HH:mm:ss", while 59,000 ms
                    // gives "mm:ss" unless adjustTime is false.
                    !adjustTime || hasHours -> FULL_TIMER_FORMAT
                    else -> SHORT_TIMER_FORMAT
                }
            }

            override fun onTick(millisUntilFinished: Long) {

                if (timerListener?.getGameId() == id) {
                    val calendar = GregorianCalendar()

                    // Start from midnight so the formatted time of day equals the remaining time
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)

                    // With 90,000 ms remaining, the calendar reads 00:01:30, which formats as
                    // "01:30".
                    calendar.timeInMillis += millisUntilFinished

                    timerListener?.let {
                        val timeText =
                            SimpleDateFormat(getTimeFormat(millisUntilFinished)).format(calendar.time)
                        val shouldAlert = millisUntilFinished < TimeUnit.MINUTES.toMillis(1)

                        it.onTick(timeText, shouldAlert)
                    }
                } else {
                    // A listener now bound to another game is dropped, so later ticks skip it.
                    timerListener = null
                }
            }
        }
    }

    /**
     * Only cancels and stores the new delay; a start call is needed to resume ticking.
     */
    fun update(delay: Long) {
        stop()
        delayInMillis = delay
    }

    /**
     * A non-null listener replaces the old one; null keeps the current listener.
     */
    fun start(listener: TimerListener? = null) {
        listener?.let {
            fullStop()
            timerListener = it
        }

        startTimer()
    }

    fun startTimer() {
        stop()
        countDownTimer = initTimer()

        countDownTimer?.start()
    }

    fun stop() = countDownTimer?.cancel()

    companion object {
        const val FULL_TIMER_FORMAT = "HH:mm:ss"
        const val SHORT_TIMER_FORMAT = "mm:ss"
    }
}
