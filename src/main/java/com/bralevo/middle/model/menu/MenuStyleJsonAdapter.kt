/*
 * Reads a menu's style with the same two-pass scheme as the item adapter. StyleJsonAdapter builds
 * the object from the newStyle factory and fills the shared Style keys. A peeked reader then walks
 * the object again for the menu's nine own keys. Four of those keys hold ordered maps of
 * MenuItemWrapperStyle, one each for the in-game, vertical bar, tab bar and lobby menus, so a
 * menu's items come from these maps. Writing goes through StyleJsonAdapter alone.
 */
package com.bralevo.middle.model.menu

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.config.lobby.style.StyleJsonAdapter
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads a MenuStyle, or with newStyle one of its subclasses (HtmlMenuStyle).
 */
class MenuStyleJsonAdapter @JvmOverloads constructor(
    moshi: Moshi,
    newStyle: () -> MenuStyle = { MenuStyle() }
) : JsonAdapter<MenuStyle>() {
    // The factory decides the built type: MenuStyle by default, or HtmlMenuStyle when
    // HtmlMenuStyleJsonAdapter passes its own. The cast in fromJson only needs the result to be
    // some MenuStyle.
    private val styleAdapter = StyleJsonAdapter(moshi, newStyle)

    // All four content keys end in ":content" and differ only by prefix, so the full string picks
    // the property: position 2 fills game_ui_menu_contentContent and 4 fills
    // tabbar_contentContent.
    private val options: JsonReader.Options = JsonReader.Options.of(
        "label:group_name",
        "string:menu_mode",
        "game_ui_menu_content:content",
        "vertical_bar_content:content",
        "tabbar_content:content",
        "boolean:flip_animation_enabled",
        "menu_app_content:content",
        "menu_app_logout_element:logged_out_info",
        "menu_app_login_element:logged_in_info"
    )

    private val nullableStyleAdapter: JsonAdapter<Style?> =
        moshi.adapter(Style::class.java, emptySet(), "groupStyle")

    // The text is kept raw; for a vertical bar style, menuMode() maps it to a VerticalMenuMode,
    // and unknown text gives TEXT_MENU.
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "menuMode")

    // One adapter serves all four content maps.
    private val nullableOrderedJSONObjectOfMenuItemWrapperStyleAdapter: JsonAdapter<OrderedJSONObject<MenuItemWrapperStyle>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, MenuItemWrapperStyle::class.java), emptySet(), "game_ui_menu_contentContent")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "flipAnimationEnabled")

    private val nullableMenuItemWrapperStyleAdapter: JsonAdapter<MenuItemWrapperStyle?> =
        moshi.adapter(MenuItemWrapperStyle::class.java, emptySet(), "loggedOutInfo")

    override fun toString(): String = "GeneratedJsonAdapter(MenuStyle)"

    /**
     * The keys MenuStyle shares with Style are read by StyleJsonAdapter; a second pass over the same
     * object reads its own keys. A JSON null leaves a property at its default.
     */
    override fun fromJson(reader: JsonReader): MenuStyle {
        // Must be taken before styleAdapter.fromJson runs, so the peeked reader starts at this
        // object's opening brace rather than wherever styleAdapter stops.
        val ownKeys = reader.peekJson()
        val style = styleAdapter.fromJson(reader) as MenuStyle
        ownKeys.beginObject()
        while (ownKeys.hasNext()) {
            when (ownKeys.selectName(options)) {
                0 -> nullableStyleAdapter.fromJson(ownKeys)?.let { style.groupStyle = it }
                1 -> nullableStringAdapter.fromJson(ownKeys)?.let { style.menuMode = it }
                2 -> nullableOrderedJSONObjectOfMenuItemWrapperStyleAdapter.fromJson(ownKeys)?.let { style.game_ui_menu_contentContent = it }
                3 -> nullableOrderedJSONObjectOfMenuItemWrapperStyleAdapter.fromJson(ownKeys)?.let { style.vertical_bar_contentContent = it }
                4 -> nullableOrderedJSONObjectOfMenuItemWrapperStyleAdapter.fromJson(ownKeys)?.let { style.tabbar_contentContent = it }
                5 -> nullableBooleanAdapter.fromJson(ownKeys)?.let { style.flipAnimationEnabled = it }
                6 -> nullableOrderedJSONObjectOfMenuItemWrapperStyleAdapter.fromJson(ownKeys)?.let { style.menu_app_contentContent = it }
                7 -> nullableMenuItemWrapperStyleAdapter.fromJson(ownKeys)?.let { style.loggedOutInfo = it }
                // "logged_in_info" fills loginInfo and "logged_out_info" fills loggedOutInfo; both
                // hold a single item style, not a map.
                8 -> nullableMenuItemWrapperStyleAdapter.fromJson(ownKeys)?.let { style.loginInfo = it }
                -1 -> {
                    // Unknown name, skip it.
                    ownKeys.skipName()
                    ownKeys.skipValue()
                }
            }
        }
        ownKeys.endObject()
        return style
    }

    override fun toJson(writer: JsonWriter, value_: MenuStyle?) = styleAdapter.toJson(writer, value_)
}
