/*
 * Holds the welcome lobby configuration as three ordered collections, read from the JSON keys
 * tabs, inline_menu and generic_buttons_menu, plus a read-only Map of SimplifiedStyle entries.
 * Every Map member reads from keyValueMap, so the three constructor properties never appear in the
 * map view. keyValueMap starts empty and is filled by assignment; WelcomeConfigJsonAdapter assigns
 * it after construction.
 */
package com.bralevo.middle.model.config.lobby.welcome

import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WelcomeConfig(
    @Json(name = "tabs") val content: OrderedJSONObject<WelcomePageContent> = OrderedJSONObject(),
    @Json(name = "inline_menu") val menus: OrderedJSONObject<SimplifiedMenuStyle> = OrderedJSONObject(),
    @Json(name = "generic_buttons_menu") val genericButtons: OrderedJSONObject<SimplifiedMenuStyle> = OrderedJSONObject(),
): Map<String, SimplifiedStyle> {

    companion object {
        const val KEY_SECTION_HEADER = "section_header_label"
        const val KEY_TABS_STYLE = "tabs_view"
        const val KEY_SINGLE_TAB = "tab_view"
        const val KEY_SEARCH = "search"
        const val KEY_CLUB_SELECTOR = "club_selector_section"
        const val KEY_CLUB_SELECTOR_DIALOG = "club_selector_dialog"
        const val KEY_INLINE_MENU = "inline_menu"
        const val KEY_GENERIC_BUTTONS_MENU = "generic_buttons_menu"

        const val KEY_TABS = "tabs"
    }

    /**
     * Declared var so it can be replaced wholesale after construction. The Map view always reads
     * whichever instance is currently assigned. Because it is a MutableMap, outside changes to it
     * show through entries, keys and values.
     */
    var keyValueMap: MutableMap<String, SimplifiedStyle> = HashMap()

    override fun containsKey(key: String): Boolean {
        return keyValueMap.containsKey(key)
    }

    override fun containsValue(value: SimplifiedStyle): Boolean {
        return keyValueMap.containsValue(value)
    }

    override fun get(key: String): SimplifiedStyle? {
        return keyValueMap[key]
    }

    override val entries: Set<Map.Entry<String, SimplifiedStyle>>
        get() = keyValueMap.entries
    override val keys: Set<String>
        get() = keyValueMap.keys
    override val values: Collection<SimplifiedStyle>
        get() = keyValueMap.values
    override val size: Int
        get() = keyValueMap.size

    override fun isEmpty(): Boolean = keyValueMap.isEmpty()
}
