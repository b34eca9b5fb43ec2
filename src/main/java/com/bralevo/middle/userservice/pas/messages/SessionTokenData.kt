package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A PAS session token and when it was created. */
@JsonClass(generateAdapter = true)
class SessionTokenData(
    @Json(name = "sessionToken") val sessionToken: String? = null,
    @Json(name = "creationTime") val creationTime: Time? = null
) {
    @JsonClass(generateAdapter = true)
    class Time(
        @Json(name = "timestamp") val timestamp: String? = null
    )
}
