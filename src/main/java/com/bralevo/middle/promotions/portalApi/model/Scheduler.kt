package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonClass

/**
 * schedulerType is compared against the SCHEDULER_TYPE_* values. details falls back to an empty
 * list when the key is absent.
 */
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
		/**
		 * These are the values conditionType is compared against.
		 */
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

		/**
		 * The quoted 'Z' is a literal letter, so this pattern reads no offset by itself.
		 */
		const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
		const val SERVER_TIME_FORMAT = "HH:mm"
	}


}
