package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Names of the splash animations on the assets CDN; null keeps the bundled ones.
 */
@JsonClass(generateAdapter = true)
data class AppLoadingAnimations(
    @Json(name = "logo_animation")
    val logoAnimation: String? = null,
    @Json(name = "progress_indicator_animation")
    val progressIndicatorAnimation: String? = null
)
