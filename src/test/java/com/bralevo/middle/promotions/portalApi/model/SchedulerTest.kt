/*
 * Converts Scheduler rules into date filters with convertToDateFilter and tests local times
 * against them; a time passes only when every filter matches it.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.bralevo.middle.promotions.portalApi.model.Scheduler.SchedulerDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.text.SimpleDateFormat

class SchedulerTest {

    /**
     * Parses the test times in the JVM's default time zone.
     */
    private val at = SimpleDateFormat("yyyy-MM-dd HH:mm")

    private fun matches(scheduler: Scheduler, vararg times: String) =
        times.map { time -> scheduler.convertToDateFilter().all { it.match(at.parse(time)) } }

    @Test
    fun timeOfTheDayAndDateRangesDecideWhenAPromotionShows() {
        val hours = Scheduler("timeOfTheDay", listOf(SchedulerDetails("between", "09:00 17:30")))
        // Both ends are inclusive: 09:00 and 17:30 match, while 08:59 and 17:31 do not, whatever
        // the date.
        assertEquals(listOf(false, true, true, false), matches(hours, "2026-12-16 08:59", "2026-12-16 09:00", "2026-12-17 17:30", "2026-12-16 17:31"))
        // a window across midnight holds the late evening and the early morning
        val nights = Scheduler("timeOfTheDay", listOf(SchedulerDetails("between", "22:00 02:00")))
        assertEquals(listOf(true, true, false), matches(nights, "2026-12-16 23:30", "2026-12-17 01:15", "2026-12-17 12:00"))

        val until = Scheduler("date", listOf(SchedulerDetails("before", "2026-12-24T00:00:00.000Z")))
        assertEquals(listOf(true, false), matches(until, "2026-12-23 23:59", "2026-12-24 00:01"))

        val sundays = Scheduler("dayOfTheWeek", listOf(SchedulerDetails("on", "1")))
        // 2026-12-20 is a Sunday and 2026-12-21 a Monday.
        assertEquals(listOf(true, false), matches(sundays, "2026-12-20 12:00", "2026-12-21 12:00"))
    }

    @Test
    fun anUnknownConditionFailsTheWholeConversion() {
        val scheduler = Scheduler("timeOfTheDay", listOf(SchedulerDetails("after", "10:00"), SchedulerDetails("around", "11:00")))
        // The valid after rule does not save it: the unknown around condition throws for the whole
        // list.
        assertThrows(IllegalArgumentException::class.java) { scheduler.convertToDateFilter() }
    }
}
