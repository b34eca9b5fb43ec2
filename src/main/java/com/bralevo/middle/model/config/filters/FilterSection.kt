package com.bralevo.middle.model.config.filters

import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One group of filters in the filter dialog: its name and its rules in config order.
 */
@JsonClass(generateAdapter = true)
class FilterSection(
    @Json(name = "content") val content: OrderedJSONObject<ContentRule>,
    @Json(name = "string:name") val name: String = "",
    @Json(name = "string:type") val type: String = "",
) {
    companion object {
        const val CATEGORIES_SECTION_NAME = "categories"

        /** The sort-filters categories shown as one filter section. */
        fun createCategoriesFilterSection(content: OrderedJSONObject<ContentRule>) =
            FilterSection(content, CATEGORIES_SECTION_NAME)
    }
}
