package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Whether games may be played for fun, logged in and logged out.
 */
@JsonClass(generateAdapter = true)
data class DemoMode(
    @Json(name = "logged_in_enabled")
    val isLoggedInEnabled: Boolean = false,
    @Json(name = "logged_out_enabled")
    val isLoggedOutEnabled: Boolean = false
)
