/*
 * Holds layout settings read from JSON by Moshi: two icon flags that default to false when absent,
 * and two required placeholder strings.
 */
package com.bralevo.middle.model.layouts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LayoutInfo(
    @Json(name = "gameIconWithBg")
    val isGameIconWithBg: Boolean = false,
    @Json(name = "gameIconWithName")
    val isGameIconWithName: Boolean = false,
    @Json(name = "placeholder_image")
    val placeholderImage: String,
    @Json(name = "placeholder_background_color")
    val placeholderBgColor: String,
){
}
