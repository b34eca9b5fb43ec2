/*
 * Holds the Xenia games settings: an on/off flag that is off by default, and a pattern string that
 * defaults to "xenia".
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XeniaGamesConfig(
    @Json(name = "enabled") val isEnabled: Boolean = false,
    @Json(name = "pattern") val pattern: String = "xenia"
)
