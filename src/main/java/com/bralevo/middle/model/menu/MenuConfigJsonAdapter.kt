/*
 * Converts the lobby's menu configuration between JSON and MenuConfig. Each key carries a type
 * prefix before the colon, and fromJson matches the whole string. That is why "menu_app:menu" and
 * "my_account_menu:menu" land in different properties although they share the part after the
 * colon. Each menu value goes to the MenuStyle adapter that the Moshi instance supplies, except
 * the HTML5 game menu, which goes to the HtmlMenuStyle one. toJson writes the eight keys back
 * under the same names.
 */
package com.bralevo.middle.model.menu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MenuConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenuConfig>() {
    /**
     * Index order must match the branches in fromJson. Position 6 feeds htmlMenuStyle and 7 feeds
     * inGameMenuStyle, and both keys share the "game_ui_menu:" prefix, so swapping them would
     * quietly cross the two menus.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "string:menu_mode",
        "boolean:scroll_content_up",
        "tabbar:tab_bar",
        "vertical_tabbar:vertical_bar",
        "menu_app:menu",
        "my_account_menu:menu",
        "game_ui_menu:game_menu_html5",
        "game_ui_menu:game_menu")

    /**
     * The value is the raw menu mode text; MenuMode's from() later maps it, turning null or
     * unknown text into DRAWER.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "menuMode")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "scrollContentUp")

    /**
     * One adapter serves five menu keys; the last argument only labels Moshi's lookup errors.
     */
    private val nullableMenuStyleAdapter: JsonAdapter<MenuStyle?> =
        moshi.adapter(MenuStyle::class.java, emptySet(), "tabBarMenuStyle")

    /**
     * Kept apart from the MenuStyle adapter so the HTML5 menu is read with whatever adapter Moshi
     * holds for HtmlMenuStyle and comes back with that type.
     */
    private val nullableHtmlMenuStyleAdapter: JsonAdapter<HtmlMenuStyle?> =
        moshi.adapter(HtmlMenuStyle::class.java, emptySet(), "htmlMenuStyle")

    /**
     * A missing key or an explicit JSON null gives the property's default (null, or false for
     * scroll_content_up).
     */
    override fun fromJson(reader: JsonReader): MenuConfig {
        var menuMode: String? = null
        var scrollContentUp: Boolean? = null
        var tabBarMenuStyle: MenuStyle? = null
        var verticalTabBarMenuStyle: MenuStyle? = null
        var lobbyMenuStyle: MenuStyle? = null
        var myAccountMenuStyle: MenuStyle? = null
        var htmlMenuStyle: HtmlMenuStyle? = null
        var inGameMenuStyle: MenuStyle? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> menuMode = nullableStringAdapter.fromJson(reader)
                1 -> scrollContentUp = nullableBooleanAdapter.fromJson(reader)
                2 -> tabBarMenuStyle = nullableMenuStyleAdapter.fromJson(reader)
                3 -> verticalTabBarMenuStyle = nullableMenuStyleAdapter.fromJson(reader)
                4 -> lobbyMenuStyle = nullableMenuStyleAdapter.fromJson(reader)
                5 -> myAccountMenuStyle = nullableMenuStyleAdapter.fromJson(reader)
                6 -> htmlMenuStyle = nullableHtmlMenuStyleAdapter.fromJson(reader)
                7 -> inGameMenuStyle = nullableMenuStyleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"string:menu_mode":"tab_bar"} gives menuMode "tab_bar", scrollContentUp false
        // and every menu style null.
        return MenuConfig(
            menuMode = menuMode,
            scrollContentUp = scrollContentUp ?: false,
            tabBarMenuStyle = tabBarMenuStyle,
            verticalTabBarMenuStyle = verticalTabBarMenuStyle,
            lobbyMenuStyle = lobbyMenuStyle,
            myAccountMenuStyle = myAccountMenuStyle,
            htmlMenuStyle = htmlMenuStyle,
            inGameMenuStyle = inGameMenuStyle,
        )
    }

    /**
     * A null MenuConfig is refused; wrap this adapter with nullSafe() to allow it. Writing mirrors
     * the keys of options, so a written config reads back into the same properties.
     */
    override fun toJson(writer: JsonWriter, value_: MenuConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("string:menu_mode")
        nullableStringAdapter.toJson(writer, value_.menuMode)
        writer.name("boolean:scroll_content_up")
        nullableBooleanAdapter.toJson(writer, value_.scrollContentUp)
        writer.name("tabbar:tab_bar")
        nullableMenuStyleAdapter.toJson(writer, value_.tabBarMenuStyle)
        writer.name("vertical_tabbar:vertical_bar")
        nullableMenuStyleAdapter.toJson(writer, value_.verticalTabBarMenuStyle)
        writer.name("menu_app:menu")
        nullableMenuStyleAdapter.toJson(writer, value_.lobbyMenuStyle)
        writer.name("my_account_menu:menu")
        nullableMenuStyleAdapter.toJson(writer, value_.myAccountMenuStyle)
        writer.name("game_ui_menu:game_menu_html5")
        nullableHtmlMenuStyleAdapter.toJson(writer, value_.htmlMenuStyle)
        writer.name("game_ui_menu:game_menu")
        nullableMenuStyleAdapter.toJson(writer, value_.inGameMenuStyle)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MenuConfig)"
}
