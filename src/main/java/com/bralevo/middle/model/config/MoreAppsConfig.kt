/*
 * Holds the two app lists read from more_items and main_screen_more_items; a missing key gives an
 * empty list.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.AppInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoreAppsConfig(
    @Json(name = "more_items") val appsInfo: List<AppInfo> = emptyList(),
    @Json(name = "main_screen_more_items") val mainScreenAppsInfo: List<AppInfo> = emptyList(),
)
