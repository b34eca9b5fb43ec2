/*
 * Holds the overlay icon entries parsed from "icons" and exposes a separate keyValueMap as a
 * read-only Map. Every Map member reads only keyValueMap, so the entries in content never show up
 * through map lookups.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuItemWrapperStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TabbarOverlayIconConfig(
    @Json(name = KEY_ICONS) val content: OrderedJSONObject<TabbarOverlayItem> = OrderedJSONObject()
) : Map<String, SimplifiedMenuItemWrapperStyle> {

    /**
     * This is not a constructor parameter, so the JSON adapter assigns it after construction.
     * Until then the map view is empty.
     */
    var keyValueMap: Map<String, SimplifiedMenuItemWrapperStyle> = HashMap()

    override val entries: Set<Map.Entry<String, SimplifiedMenuItemWrapperStyle>>
        get() = keyValueMap.entries

    override val keys: Set<String>
        get() = keyValueMap.keys

    override val size: Int
        get() = keyValueMap.size

    override val values: Collection<SimplifiedMenuItemWrapperStyle>
        get() = keyValueMap.values

    override fun containsKey(key: String): Boolean {
        return keyValueMap.containsKey(key)
    }

    override fun containsValue(value: SimplifiedMenuItemWrapperStyle): Boolean {
        return keyValueMap.containsValue(value)
    }

    override fun get(key: String): SimplifiedMenuItemWrapperStyle? {
        return keyValueMap[key]
    }

    override fun isEmpty(): Boolean {
        return keyValueMap.isEmpty()
    }

    companion object {
        /**
         * Same string as the JSON name of content, which the adapter also writes literally.
         */
        const val KEY_ICONS = "icons"

        const val KEY_BINGO_FAB = "bingo_fab"
    }

}
