/*
 * Moshi-mapped marketing consent flag with a tag. Missing fields default to disabled, an empty tag
 * and a Long.MAX_VALUE start timestamp.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketingPreference(
    @Json(name = "enabled") val enabled: Boolean = false,
    @Json(name = "start_from_timestamp") val startFromTimestamp: Long = Long.MAX_VALUE,
    @Json(name = "tag") val tag: String = ""
)
