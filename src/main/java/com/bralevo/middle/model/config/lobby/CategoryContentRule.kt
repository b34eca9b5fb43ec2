/*
 * Adds two flags to ContentRule, both false unless the config sets them, plus
 * categoryOrderPreferences, which starts as null.
 */
package com.bralevo.middle.model.config.lobby

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CategoryContentRule : ContentRule(), NonWageredPlayerRule {
    @Json(name = "boolean:hide_category_if_empty")
    var hideCategoryIfEmpty = false

    @Json(name = "boolean:show_for_non_wagered_player_only")
    override var showForNonWageredPlayerOnly = false

    var categoryOrderPreferences: CategoryOrderPreferences? = null
}
