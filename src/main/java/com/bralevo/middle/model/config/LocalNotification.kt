package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One notification the app schedules on the device.
 */
@JsonClass(generateAdapter = true)
data class LocalNotification(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "date") val date: String? = null,
)
