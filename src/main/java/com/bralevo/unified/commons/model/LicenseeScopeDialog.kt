package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The licence scope dialog shown at login.
 */
@JsonClass(generateAdapter = true)
data class LicenseeScopeDialog(
    @Json(name = "enabled")
    val enabled: Boolean = false
)
