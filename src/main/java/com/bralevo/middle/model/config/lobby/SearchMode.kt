package com.bralevo.middle.model.config.lobby

/**
 * The search screen kind (GameContentConfig.searchMode); [value] is the config text.
 */
enum class SearchMode(val value: String) {
    DEFAULT("default"),
    WITH_GAMES_PREVIEW("with_games_preview"),
}
