package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The default language and the languages the licensee offers.
 */
@JsonClass(generateAdapter = true)
class LanguagesConfig(
    @Json(name = "default_language") val defaultLanguage: String? = null,
    @Json(name = "languages") val languages: List<String> = emptyList(),
)
