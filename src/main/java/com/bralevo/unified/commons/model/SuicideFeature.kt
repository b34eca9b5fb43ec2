package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Retiring this app: when enabled, the player is sent to the store app named by
 * googleStorePackageName and this app removes itself.
 */
@JsonClass(generateAdapter = true)
class SuicideFeature(
    @Json(name = "enabled")
    val isEnabled: Boolean = false,
    @Json(name = "googleStorePackageName")
    val googleStorePackageName: String = "",
)
