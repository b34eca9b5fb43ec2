package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Where the licensee's CMS answers.
 */
@JsonClass(generateAdapter = true)
data class CmsConfig(
    @Json(name = "api_url") val apiUrl: String? = null,
)
