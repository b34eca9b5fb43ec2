package com.bralevo.middle.model.config.lobby

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A lobby section showing the games of one category in a grid of [tileId] tiles.
 */
@JsonClass(generateAdapter = true)
open class OpenedCategorySection(
    @Json(name = "string:category_id")
    var categoryId: String = "",
    @Json(name = "string:tile_id")
    open var tileId: String = "",
) : Section()
