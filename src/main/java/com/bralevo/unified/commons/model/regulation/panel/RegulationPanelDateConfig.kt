/*
 * Holds two lobby flags, both off by default, and a date pattern string that falls back to
 * DEFAULT_FORMAT when the key is absent.
 */
package com.bralevo.unified.commons.model.regulation.panel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegulationPanelDateConfig(
    @Json(name = "lobby_logged_in") val isLobbyLoggedInEnabled: Boolean = false,
    @Json(name = "lobby_logged_out") val isLobbyLoggedOutEnabled: Boolean = false,
    @Json(name = "format") val format: String = DEFAULT_FORMAT
) {
    companion object {
        const val DEFAULT_FORMAT = "dd/MM/yyyy"
    }
}
