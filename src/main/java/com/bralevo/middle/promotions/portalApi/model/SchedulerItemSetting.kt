/*
 * Pairs a condition type with its duration text, both required strings.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SchedulerItemSetting (
	val conditionType: String,
	val conditionDuration: String
)
