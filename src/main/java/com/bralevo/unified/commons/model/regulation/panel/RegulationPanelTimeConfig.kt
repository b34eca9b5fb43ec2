package com.bralevo.unified.commons.model.regulation.panel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The clock of the regulation panel: where it shows (lobby logged in or out, in games per mode)
 * and its format.
 */
@JsonClass(generateAdapter = true)
data class RegulationPanelTimeConfig(
    @Json(name = "lobby_logged_in") val isLobbyLoggedInEnabled: Boolean = false,
    @Json(name = "lobby_logged_out") val isLobbyLoggedOutEnabled: Boolean = false,
    @Json(name = "game_real") val isGameRealEnabled: Boolean = false,
    @Json(name = "game_fun") val isGameFunEnabled: Boolean = false,
    @Json(name = "game_demo") val isGameDemoEnabled: Boolean = false,
    @Json(name = "format") val format: String = DEFAULT_FORMAT
) {
    companion object {
        const val DEFAULT_FORMAT = "HH:mm"
    }
}
