package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The notifications the app schedules on the device, and how they are shown.
 */
@JsonClass(generateAdapter = true)
class LocalNotificationsConfig(
    @Json(name = "android_small_icon_color") val androidSmallIconColor: String? = null,
    @Json(name = "date_format") val dateFormat: String? = null,
    @Json(name = "time_range_format") val timeRangeFormat: String? = null,
    @Json(name = "notifications") val localNotifications: List<LocalNotification>? = null,
)
