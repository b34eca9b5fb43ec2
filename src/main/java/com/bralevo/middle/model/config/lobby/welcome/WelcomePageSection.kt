/*
 * Models one welcome-page section as Moshi reads it, with JSON keys named by @Json and a default
 * for every constructor parameter, so any key may be absent. grid_id and style_id are properties
 * outside the constructor, and reading gridId falls back to styleId. The companion holds section
 * type strings and the club placeholder used by replacedClubPlaceholder.
 */
package com.bralevo.middle.model.config.lobby.welcome

import com.bralevo.middle.model.config.lobby.OpenedCategorySection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WelcomePageSection (
    @Json(
        name = "promotions_banner"
    )
    val promotionId: String? = null,
    @Json(
        name = "name"
    )
    val name: String? = null,
    @Json(
        name = "games"
    )
    val games: List<String>? = null,
    @Json(
        name = "menu_key"
    )
    val menuKey: String? = null,
    @Json(
        name = "generic_button_id"
    )
    val genericButtonId: String? = null,
    @Json(
        name = "id"
    )
    override var elementId: String? = null,
    @Json(
        name = "type"
    )
    override var type: String = "",
    @Json(
        name = "tile_id"
    )
    override var tileId: String = ""
) : OpenedCategorySection() {
    /**
     * The getter returns styleId whenever the stored value is null. Example: with grid_id absent
     * and style_id "s1" it returns "s1", and the adapter's toJson then writes both keys as "s1".
     */
    @Json(name = "grid_id")
    override var gridId: String? = null
        get() = field ?: styleId

    @Json(name = "style_id")
    override var styleId: String? = null

    companion object {
        const val TYPE_GAMES = "games"
        const val TYPE_BANNER = "promotions"
        const val TYPE_BANNER_RECYCLER = "promotions_recycler"
        const val TYPE_SEARCH = "search"
        const val TYPE_CLUB_SELECTOR = "club_selector_section"
        const val TYPE_INLINE_MENU = "inline_menu"
        const val TYPE_GENERIC_BUTTONS_MENU = "generic_buttons_menu"

        /**
         * The default value is what replacedClubPlaceholder inserts when no club name is given.
         */
        const val PLACEHOLDER_CLUB = "[club_name]"
        const val PLACEHOLDER_CLUB_DEFAULT = "default"
    }
}
