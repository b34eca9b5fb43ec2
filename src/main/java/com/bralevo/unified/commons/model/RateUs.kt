/*
 * Holds one flag read from "android_enabled", false when that key is absent.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RateUs(
    @Json(name = "android_enabled") val isEnabled: Boolean = false,
)
