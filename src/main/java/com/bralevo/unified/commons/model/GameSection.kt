/*
 * Models one UI section: its id, a list of strings and an optional filter for FilteredItem.
 */
package com.bralevo.unified.commons.model

import com.bralevo.unified.commons.model.filter.Filter
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only sectionId is required in JSON; gameList and filter default to an empty list and null.
 */
@JsonClass(generateAdapter = true)
data class GameSection(
    @Json(name = "string:ui_section_id")
    val sectionId: String,
    @Json(name = "game_list")
    var gameList: List<String> = emptyList(),
    @Json(name = "filter:filter_")
    override var filter: Filter? = null
) : FilteredItem
