package com.bralevo.middle.model.config

import com.bralevo.middle.model.config.filters.FilterSection
import com.bralevo.middle.model.config.lobby.CategoryContentRule
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The lobby's filter sections, sort-filter categories, sorting rules, the order (and titles) of
 * the horizontal game sections and the promotion categories' rules.
 */
@JsonClass(generateAdapter = true)
class FiltersConfig(
    @Json(name = "filter_rules") val filterRules: OrderedJSONObject<FilterSection>? = null,
    @Json(name = "sort_filters_content") val sortFiltersContent: OrderedJSONObject<ContentRule>? = null,
    @Json(name = "sorting_rules") val sortingRules: OrderedJSONObject<ContentRule>? = null,
    @Json(name = "game_sections_rules") val gameSectionsRules: OrderedJSONObject<ContentRule>? = null,
    @Json(name = "promotions_categories") val promotionsCategories: OrderedJSONObject<CategoryContentRule>? = null,
)
