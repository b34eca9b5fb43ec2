/*
 * Carries an optional password policy string, null when the JSON has no "passwordPolicy" key.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionValidationByPasswordChangeData(
    @Json(name = "passwordPolicy") val passwordPolicy: String? = null
)
