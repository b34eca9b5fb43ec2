/*
 * Restore-username flags read from JSON, both defaulting to false when their keys are absent.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RestoreUsername(
    @Json(name = "enabled")
    val isEnabled: Boolean = false,
    @Json(name = "birthday_required")
    val isBirthdayRequired: Boolean = false
)
