/*
 * Holds two flags read from the JSON keys registration_enabled and pas_enabled; each is false when
 * its key is absent.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Iovation(
    @Json(name = "registration_enabled") val isRegistrationEnabled: Boolean = false,
    @Json(name = "pas_enabled") val isPasEnabled : Boolean = false
)
