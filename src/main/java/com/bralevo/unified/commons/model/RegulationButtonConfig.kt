/*
 * Holds two regulation button flags mapped from snake_case JSON keys, each false when its key is
 * absent.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegulationButtonConfig(
    @Json(name = "bottom_panel_enabled")
    val isPanelEnabled: Boolean = false,
    @Json(name = "in_game_real_enabled")
    val isInGameRealEnabled: Boolean = false,
)
