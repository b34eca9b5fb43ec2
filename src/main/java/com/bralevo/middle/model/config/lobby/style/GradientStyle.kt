package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A gradient: its colours in order, and the direction they run in (a GradientDrawable orientation
 * name such as "TOP_BOTTOM" or "LEFT_RIGHT").
 */
@JsonClass(generateAdapter = true)
class GradientStyle {
    @Json(name = "colors:colors_")
    var colorsColors_: OrderedJSONObject<String>? = null

    @Json(name = "string:orientation")
    var gradientOrientation: String = "TOP_BOTTOM"
}
