package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A game integration interface of the config (keyed by the integration type's lower-case name)
 * with the features the lobby asks the game for.
 */
@JsonClass(generateAdapter = true)
class GameIntegrationInterface(
    @Json(name = "features")
    val features: GameIntegrationInterfaceFeatures? = null
)
