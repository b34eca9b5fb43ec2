package com.bralevo.middle.model.config.lobby.footer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Which footer the lobby shows and the ids of its items.
 */
@JsonClass(generateAdapter = true)
class LobbyFooterConfig(
    @Json(name = "type") val type: String = FooterType.NONE,
    @Json(name = "items") val items: List<String> = emptyList(),
)
