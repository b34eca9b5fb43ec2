/*
 * Holds the promotions configuration read from JSON: the id, the aspect width and height for each
 * orientation, a date pattern, the promotion list, a category section and the visible-item
 * settings for phone and tablet.
 */
package com.bralevo.middle.model.config.promotions

import com.bralevo.middle.model.config.lobby.Section
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so a key missing from the JSON leaves that field empty, zero or null.
 */
@JsonClass(generateAdapter = true)
data class PromotionsContent(
    @Json(name = "id") val id: String = "",
    @Json(name = "aspect_width_portrait") val aspectWidthPortrait: Int = 0,
    @Json(name = "aspect_height_portrait") val aspectHeightPortrait: Int = 0,
    @Json(name = "aspect_width_landscape") val aspectWidthLandscape: Int = 0,
    @Json(name = "aspect_height_landscape") val aspectHeightLandscape: Int = 0,
    @Json(name = "date_format") val dateFormat: String = "yyyy-MM-dd'T'HH:mm",
    @Json(name = "promotions") var promotions: List<PromotionRaw>? = null,
    @Json(name = "promotions_categories") var categoriesSection: Section? = null,
    @Json(name = "phone") val phone: VisibleItems? = null,
    @Json(name = "tablet") val tablet: VisibleItems? = null,
) {
    companion object {
        const val KEY_CONTENT = "content"
    }
}
