/*
 * Holds the web bingo lobby settings read from JSON. Every property has a default, so any key may
 * be missing, and each toggle is off unless the JSON sets it.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebBingoLobbyConfig(
    @Json(name = "enabled") val enabled: Boolean = false,
    @Json(name = "close_commands_ids") val closeCommandIds: List<Int> = emptyList(),
    @Json(name = "handle_ui_messages_by_native") val handleUiMessagesByNative: Boolean = false,
    @Json(name = "ims_logout_enabled") val imsLogoutEnabled: Boolean = false,
)
