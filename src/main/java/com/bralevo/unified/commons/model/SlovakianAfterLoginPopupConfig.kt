/*
 * Popup settings: enabled defaults to false and continue_button_delay defaults to 5 when absent.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SlovakianAfterLoginPopupConfig(
    @Json(name = "enabled") val isEnabled: Boolean = false,
    @Json(name = "continue_button_delay") val continueButtonDelay: Long = 5L,
)
