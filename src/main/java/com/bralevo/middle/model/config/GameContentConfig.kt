/*
 * Holds the game-catalogue settings read from JSON by Moshi, using the field defaults when a key
 * is absent. Game lookups scan the games list with a case-insensitive id match. Category lookups
 * go through a private map keyed by id, which is rebuilt from the categories list. Merging appends
 * another config's games, brand game names and categories that are not already present, then
 * rebuilds the map so later lookups see the added categories.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.Category
import com.bralevo.middle.model.config.filters.FilterData
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.GameIntegrationInterface
import com.bralevo.unified.commons.model.GameSection
import com.bralevo.unified.commons.model.GameTechnologySettingWrapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GameContentConfig(
    @Json(name = "game_technologies_mapping")
    val gameTechnologiesMapping: Map<String, String> = HashMap(),
    @Json(name = "categories")
    val categories: MutableList<Category> = ArrayList(),
    @Json(name = "brand_game_list")
    val gamesNames: MutableList<String> = ArrayList(),
    @Json(name = "games")
    val _games: MutableList<GameInfo>? = null,
    @Json(name = "full_game_list")
    val full_game_list: MutableList<GameInfo> = ArrayList(),
    @Json(name = "game_filters")
    val filterData: List<FilterData> = ArrayList(),
    @Json(name = "game_scroll_allowed_technologies")
    val gameScrollAllowedTechnologies: List<String> = emptyList(),
    @Json(name = "game_technologies_settings")
    val gameTechnologiesSettings: Map<String, GameTechnologySettingWrapper> = HashMap(),
    @Json(name = "game_integration_interfaces")
    val gameIntegrationInterfaces: Map<String, GameIntegrationInterface> = HashMap(),
    @Json(name = "bingo_game_type_icons")
    val bingoGameTypeIcons: Map<String, List<String>> = HashMap(),
    @Json(name = "filter_mode")
    var filterMode: String? = null,
    @Json(name = "search_mode")
    var searchMode: String? = null,
    @Json(name = "autoscroll_category_enabled")
    var autoscrollCategoryEnabled: Boolean = false,
    @Json(name = "game_details_screen_version")
    var gameDetailsScreenVersion: String? = null,
    @Json(name = "selected_first_category")
    var selectedFirstCategory: Boolean = false,
    @Json(name = "bingo_game_info_jp_info_enabled")
    var bingoGameInfoJpInfoEnabled: Boolean = false,
    @Json(name = "bingo_game_info_features_info_enabled")
    var bingoGameInfoFeaturesInfoEnabled: Boolean = false,
    @Json(name = "one_click_game_launch_enabled")
    var oneClickGameLaunchEnabled: Boolean = false,
    @Json(name = "horizontal_screen_sections_enabled")
    var gameSectionsEnabled: Boolean = false,
    @Json(name = "game_sections")
    var gameSections: List<GameSection> = emptyList(),
    @Json(name = "animated_game_tiles")
    var animatedGameTiles: Set<String> = emptySet(),
) {

    // Falls back to the full game list when no explicit games are configured
    val games: MutableList<GameInfo> = _games ?: full_game_list

    // Excluded from serialization, so the map starts empty and is filled on first lookup or merge.
    @Transient
    private var categoriesMap: HashMap<String, Category> = HashMap()

    fun brandGameList(): List<String> = gamesNames

    // Clearing first drops stale entries; if two categories share an id, the later one in the list
    // wins.
    fun fillCategoriesMap() {
        categoriesMap.clear()
        categories?.forEach { category ->
            categoriesMap[category.id] = category
        }
    }

    // When the categories list is empty, the map stays empty, so every call rebuilds it and
    // returns null.
    fun getCategory(id: String?): Category? {
        if (categoriesMap.isEmpty()) {
            fillCategoriesMap()
        }
        return categoriesMap[id]
    }

    // The search is linear and ignores case, returning the first match, so "SLOT1" finds a game
    // with id "slot1".
    fun getGame(id: String?): GameInfo? {
        if (id == null) return null
        for (game in games) {
            if (id.equals(game.id, true)) {
                return game
            }
        }
        return null
    }

    // Filling the map first makes the category checks below see this config's current categories.
    fun merge(other: GameContentConfig) {
        fillCategoriesMap()
        other.games.forEach { game ->
            if (getGame(game.id) == null) {
                // Games refers to the same list as _games or full_game_list, so adding here also
                // changes that backing list.
                games.add(game)
            }
        }
        // This check is case-sensitive, unlike the game id match, so "Slot1" and "slot1" are both
        // kept.
        other.gamesNames.forEach { id ->
            if (!gamesNames.contains(id)) {
                gamesNames.add(id)
            }
        }
        other.categories.forEach { category ->
            if (getCategory(category.id) == null) {
                categories.add(category)
            }
        }
        // Added categories are not in the map until this rebuild.
        fillCategoriesMap()
    }

    companion object {
        const val CONFIG_KEY = "Game_Content"
    }
}
