package com.bralevo.middle.model.config.filters

/**
 * How the lobby filters games (GameContentConfig.filterMode); [value] is the config text and the
 * type of the filter sections shown in that mode.
 */
enum class FilterMode(val value: String) {
    FILTERS("filters"),
    SORT_FILTERS("sort_filters"),
    NONE("none"),
}
