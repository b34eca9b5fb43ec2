/*
 * Reads a menu item's JSON in two passes over the same object. First StyleJsonAdapter builds the
 * item and fills the shared Style keys. Then a peeked copy of the reader walks the object again
 * for the nineteen item keys, such as login requirements, nested button and label styles, child
 * ids and the target platform. Style keys met in the second pass fall to the -1 branch and are
 * skipped. Writing is handed entirely to StyleJsonAdapter.
 */
package com.bralevo.middle.model.menu

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.config.lobby.style.StyleJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads a menu item: the Style keys, then the item's own.
 */
class MenuItemWrapperStyleJsonAdapter(moshi: Moshi) : JsonAdapter<MenuItemWrapperStyle>() {
    /**
     * The factory makes StyleJsonAdapter build a MenuItemWrapperStyle rather than a plain Style,
     * which the cast in fromJson depends on.
     */
    private val styleAdapter = StyleJsonAdapter(moshi) { MenuItemWrapperStyle() }

    /**
     * Each position equals its branch index in fromJson; for example "string:os" is 14 and sets
     * os. New keys therefore go at the end with a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "boolean:require_login",
        "boolean:hide_menu_on_click",
        "boolean:require_connection",
        "string:login_group",
        "button_action:button_",
        "imageview:imageview_",
        "label:dependent",
        "separator:separator_",
        "view:view",
        "view:inbox_badge",
        "string:forbidden_id",
        "label:description",
        "array:child_list",
        "string:logout_group",
        "string:os",
        "tabbar:tab_bar",
        "boolean:disabled",
        "boolean:extra_bottom_space",
        "boolean:main_screen_default"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "booleanRequire_login")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "loginGroup")

    /**
     * Shared by the seven keys that hold a nested Style, such as "button_action:button_" and
     * "view:inbox_badge".
     */
    private val nullableStyleAdapter: JsonAdapter<Style?> =
        moshi.adapter(Style::class.java, emptySet(), "button")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "submenuChildList")

    private val nullableMenuItemOsAdapter: JsonAdapter<MenuItemOs?> =
        moshi.adapter(MenuItemOs::class.java, emptySet(), "os")

    /**
     * "tabbar:tab_bar" holds a whole MenuStyle, so an item can carry its own tab bar with further
     * items inside.
     */
    private val nullableMenuStyleAdapter: JsonAdapter<MenuStyle?> =
        moshi.adapter(MenuStyle::class.java, emptySet(), "innerTabBarMenuStyle")

    override fun toString(): String = "GeneratedJsonAdapter(MenuItemWrapperStyle)"

    /**
     * The keys MenuItemWrapperStyle shares with Style are read by StyleJsonAdapter; a second pass over the same
     * object reads its own keys. A JSON null leaves a property at its default.
     */
    override fun fromJson(reader: JsonReader): MenuItemWrapperStyle {
        // peekJson must be taken before styleAdapter reads. It returns a reader over the upcoming
        // object that reads ahead without moving reader, so the second pass starts at the object's
        // first key while styleAdapter alone decides where reader ends up.
        val ownKeys = reader.peekJson()
        val style = styleAdapter.fromJson(reader) as MenuItemWrapperStyle
        ownKeys.beginObject()
        // If a key repeats, each occurrence is applied in turn, so the last non-null value wins.
        while (ownKeys.hasNext()) {
            when (ownKeys.selectName(options)) {
                0 -> nullableBooleanAdapter.fromJson(ownKeys)?.let { style.booleanRequire_login = it }
                1 -> nullableBooleanAdapter.fromJson(ownKeys)?.let { style.isHideMenuOnClick = it }
                2 -> nullableBooleanAdapter.fromJson(ownKeys)?.let { style.isRequireConnection = it }
                3 -> nullableStringAdapter.fromJson(ownKeys)?.let { style.loginGroup = it }
                4 -> nullableStyleAdapter.fromJson(ownKeys)?.let { style.button = it }
                5 -> nullableStyleAdapter.fromJson(ownKeys)?.let { style.imageView = it }
                6 -> nullableStyleAdapter.fromJson(ownKeys)?.let { style.dependent = it }
                7 -> nullableStyleAdapter.fromJson(ownKeys)?.let { style.separator = it }
                8 -> nullableStyleAdapter.fromJson(ownKeys)?.let { style.view = it }
                9 -> nullableStyleAdapter.fromJson(ownKeys)?.let { style.inboxBadge = it }
                10 -> nullableStringAdapter.fromJson(ownKeys)?.let { style.forbiddenId = it }
                11 -> nullableStyleAdapter.fromJson(ownKeys)?.let { style.description = it }
                12 -> nullableListOfStringAdapter.fromJson(ownKeys)?.let { style.submenuChildList = it }
                13 -> nullableStringAdapter.fromJson(ownKeys)?.let { style.logoutGroup = it }
                14 -> nullableMenuItemOsAdapter.fromJson(ownKeys)?.let { style.os = it }
                15 -> nullableMenuStyleAdapter.fromJson(ownKeys)?.let { style.innerTabBarMenuStyle = it }
                16 -> nullableBooleanAdapter.fromJson(ownKeys)?.let { style.disabled = it }
                17 -> nullableBooleanAdapter.fromJson(ownKeys)?.let { style.extraBottomSpace = it }
                18 -> nullableBooleanAdapter.fromJson(ownKeys)?.let { style.mainScreenDefault = it }
                -1 -> {
                    // Unknown name, skip it.
                    ownKeys.skipName()
                    ownKeys.skipValue()
                }
            }
        }
        // ownKeys is ended on its own; it shares no position with reader, so this does not move
        // reader.
        ownKeys.endObject()
        return style
    }

    /**
     * Only what StyleJsonAdapter writes comes out; this method writes none of the keys in options
     * above.
     */
    override fun toJson(writer: JsonWriter, value_: MenuItemWrapperStyle?) = styleAdapter.toJson(writer, value_)
}
