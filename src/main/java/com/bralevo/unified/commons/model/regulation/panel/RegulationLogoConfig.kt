package com.bralevo.unified.commons.model.regulation.panel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Where the regulation logo of the panel shows: in the lobby logged in or out, and in games.
 */
@JsonClass(generateAdapter = true)
data class RegulationLogoConfig(
    @Json(name = "lobby_logged_in") val isLobbyLoggedInEnabled: Boolean = false,
    @Json(name = "lobby_logged_out") val isLobbyLoggedOutEnabled: Boolean = false,
    @Json(name = "in_game") val isInGameEnabled: Boolean = false
)
