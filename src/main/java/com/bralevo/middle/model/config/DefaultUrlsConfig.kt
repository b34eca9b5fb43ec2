package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The licensee's default URLs by name.
 */
@JsonClass(generateAdapter = true)
class DefaultUrlsConfig(
    @Json(name = "urls") val urls: Map<String, String> = emptyMap(),
)
