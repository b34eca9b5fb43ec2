/*
 * Holds one overlay entry that links a tab bar reference id to a style id; both default to empty
 * strings.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TabbarOverlayItem(
    @Json(name = "tabbar_reference_id") val tabbarRefId: String = "",
    @Json(name = "style_id") val styleId: String = ""
)
