package com.bralevo.middle.promotions

import java.util.Calendar
import java.util.Date

/**
 * When a scheduled promotion may be shown (built by Scheduler.convertToDateFilter). A null bound is open.
 * Data classes, because PromotionsImpl keys its pending filters by them.
 */
sealed class DateFilter {

    abstract fun match(now: Date): Boolean

    data class DateRangeFilter(val from: Date?, val to: Date?) : DateFilter() {
        override fun match(now: Date) = (from == null || !now.before(from)) && (to == null || !now.after(to))
    }

    /** [day] in Calendar's numbering: Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    data class DayOfTheWeekFilter(val day: Int) : DateFilter() {
        override fun match(now: Date) = Calendar.getInstance().apply { time = now }.get(Calendar.DAY_OF_WEEK) == day
    }

    /** The bounds are times of the day ("HH:mm"); only their hours and minutes count. */
    data class TimeOfTheDayFilter(val from: Date?, val to: Date?) : DateFilter() {
        override fun match(now: Date): Boolean {
            val minute = minuteOfDay(now)
            if (from != null && to != null && minuteOfDay(from) > minuteOfDay(to)) return minute >= minuteOfDay(from) || minute <= minuteOfDay(to)
            return (from == null || minute >= minuteOfDay(from)) && (to == null || minute <= minuteOfDay(to))
        }

        private fun minuteOfDay(date: Date) =
            Calendar.getInstance().apply { time = date }.let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
    }
}
