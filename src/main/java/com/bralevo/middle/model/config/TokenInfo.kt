package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The system id and service type that ask the login service for one kind of token.
 */
@JsonClass(generateAdapter = true)
data class TokenInfo(
    @Json(name = "systemId") val systemId: String,
    @Json(name = "serviceType") val serviceType: String,
)
