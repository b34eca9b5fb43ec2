package com.bralevo.unified.commons.model.regulation.panel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The session timers of the regulation panel: where they show, whether the game session timer runs
 * in real mode, whether the login timer counts from the server's time, and their format.
 */
@JsonClass(generateAdapter = true)
data class RegulationPanelTimerConfig(
    @Json(name = "lobby_logged_in") val isLobbyLoggedInEnabled: Boolean = false,
    @Json(name = "lobby_logged_out") val isLobbyLoggedOutEnabled: Boolean = false,
    @Json(name = "game_real") val isGameRealEnabled: Boolean = false,
    @Json(name = "game_fun") val isGameFunEnabled: Boolean = false,
    @Json(name = "game_demo") val isGameDemoEnabled: Boolean = false,
    @Json(name = "game_session_real") val isGameSessionRealEnabled: Boolean = false,
    @Json(name = "time_based_on_server") val isTimeBasedOnServer: Boolean = false,
    @Json(name = "format") val format: String = DEFAULT_FORMAT
) {
    companion object {
        const val DEFAULT_FORMAT = "HH:mm:ss"
    }
}
