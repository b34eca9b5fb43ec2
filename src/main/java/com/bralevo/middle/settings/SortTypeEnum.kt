package com.bralevo.middle.settings

/**
 * Which sort state applies: the main screen's default, a game section's or a category's.
 */
enum class SortTypeEnum {
    DEFAULT,
    SECTION,
    CATEGORY,
}
