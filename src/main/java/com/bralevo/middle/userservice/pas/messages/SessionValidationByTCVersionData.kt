/*
 * Holds two optional strings, tcVersionUrl and termVersionReference, both null by default, and
 * asks Moshi to use a generated JSON adapter.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionValidationByTCVersionData(
    @Json(name = "tcVersionUrl") val tcVersionUrl: String? = null,
    @Json(name = "termVersionReference") val termVersionReference: String? = null
)
