/*
 * Language settings parsed from JSON; when a key is absent, the selector is off, the language list
 * is empty and the default language is null.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanguageConfig(
    @Json(name = "language_selector_enabled") val isLanguageSelectorEnabled: Boolean = false,
    @Json(name = "supported_languages") val supportedLanguages: List<String> = emptyList(),
    @Json(name = "default_language") val defaultLanguage: String? = null
)
