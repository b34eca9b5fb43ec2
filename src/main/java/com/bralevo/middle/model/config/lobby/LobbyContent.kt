package com.bralevo.middle.model.config.lobby

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The sections of the lobby's layout by id, in config order.
 */
@JsonClass(generateAdapter = true)
class LobbyContent(
    @Json(name = "sections") val sectionsObject: OrderedJSONObject<Section>? = null,
)
