/*
 * Single boolean flag read from "showTrustDeviceOption", false when the key is absent.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionValidationBy2FAData(
    @Json(name = "showTrustDeviceOption") val showTrustDeviceOption: Boolean = false
    )
