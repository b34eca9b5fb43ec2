/*
 * Holds two feature flags read from JSON, both off by default; isInLobbyDisabled is derived and
 * has no JSON key.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RealityCheckConfig(
    @Json(name = "in_game_enabled")
    val isInGameEnabled: Boolean = false,
    @Json(name = "in_lobby_enabled")
    val isInLobbyEnabled: Boolean = false
) {
    val isInLobbyDisabled: Boolean
        get() = !isInLobbyEnabled
}
