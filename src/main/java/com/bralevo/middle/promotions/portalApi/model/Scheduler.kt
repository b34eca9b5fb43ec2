/*
 * Holds a scheduler's type and its list of conditions as read from JSON, and turns them into
 * DateFilter values. convertToDateFilter picks a parser by schedulerType. It then maps each
 * detail's conditionType to a filter with both bounds, only a start or only an end.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.bralevo.middle.promotions.DateFilter
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.TimeZone

@JsonClass(generateAdapter = true)
data class Scheduler(
		val schedulerType: String, //date, timeOfTheDay, dayOfTheWeek
		val details: List<SchedulerDetails> = emptyList()
) {
	@JsonClass(generateAdapter = true)
	data class SchedulerDetails (
			val conditionType: String,
			val conditionDuration: String
	) {
		companion object {
			const val TYPE_BEFORE = "before"
			const val TYPE_AFTER = "after"
			const val TYPE_BETWEEN = "between"
		}
	}

	companion object {
		const val SCHEDULER_TYPE_DATE_RANGE = "date"
		const val SCHEDULER_TYPE_TIME_OF_THE_DAY = "timeOfTheDay"
		const val SCHEDULER_TYPE_DAY_OF_THE_WEEK = "dayOfTheWeek"

		const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
		const val SERVER_TIME_FORMAT = "HH:mm"
	}


}

fun Scheduler.convertToDateFilter(): List<DateFilter> {
    val result = mutableListOf<DateFilter>()
    // The branches match literal strings equal to the SCHEDULER_TYPE_ constants, and any other
    // schedulerType returns an empty list. For dayOfTheWeek, conditionDuration must be an integer,
    // or toInt throws NumberFormatException.
    when (schedulerType) {
        "dayOfTheWeek" -> details.forEach { result.add(DateFilter.DayOfTheWeekFilter(it.conditionDuration.toInt())) }
        "timeOfTheDay" -> {
            // No time zone is set here, so times are parsed in the JVM default zone, unlike the
            // date branch.
            val timeFormat = SimpleDateFormat("HH:mm")
            details.forEach {
                val filter = when (it.conditionType) {
                    "between" -> {
                        // A between value holds two times separated by one space; for example,
                        // "09:00 17:30" gives parts ["09:00", "17:30"], and any text after a
                        // second space is ignored.
                        val parts = it.conditionDuration.split(" ")
                        DateFilter.TimeOfTheDayFilter(timeFormat.parse(parts[0]), timeFormat.parse(parts[1]))
                    }

                    "after" -> DateFilter.TimeOfTheDayFilter(timeFormat.parse(it.conditionDuration), null)
                    "before" -> DateFilter.TimeOfTheDayFilter(null, timeFormat.parse(it.conditionDuration))
                    else -> throw IllegalArgumentException("Invalid condition type")
                }
                result.add(filter)
            }
        }

        "date" -> {
            // 'Z' is quoted, so it is matched as a literal character; the time zone is set to
            // UTC explicitly.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            details.forEach {
                val filter = when (it.conditionType) {
                    "between" -> {
                        // This uses the same two-part layout as the time branch, with each part
                        // parsed in UTC; an unparsable part throws ParseException.
                        val parts = it.conditionDuration.split(" ")
                        DateFilter.DateRangeFilter(dateFormat.parse(parts[0]), dateFormat.parse(parts[1]))
                    }

                    "after" -> DateFilter.DateRangeFilter(dateFormat.parse(it.conditionDuration), null)
                    "before" -> DateFilter.DateRangeFilter(null, dateFormat.parse(it.conditionDuration))
                    else -> throw IllegalArgumentException("Invalid condition type")
                }
                result.add(filter)
            }
        }
    }
    return result
}
