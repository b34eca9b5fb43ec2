/*
 * MenuStyle is a Moshi-mapped style whose getters and setters go through the inherited keyValueMap
 * rather than their backing fields. A read checks this style's map first, then the declared field,
 * then parentStyle's map, and finally caches a type default. menuContent picks one of four item
 * maps and stamps each item's id from its key. The lookup methods search that map and then
 * recurse, depth first, into the submenu styles of items whose action opens a menu.
 */
package com.bralevo.middle.model.menu

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.reflect.KProperty

@JsonClass(generateAdapter = true)
open class MenuStyle : Style() {
    @Json(name = "label:group_name")
    var groupStyle: Style? = null
        get() = resolveValue(field, this::groupStyle)
        set(value) = storeValue(value, this::groupStyle)

    @Json(name = "string:menu_mode")
    var menuMode: String? = null
        get() = resolveValue(field, this::menuMode)
        set(value) = storeValue(value, this::menuMode)

    @Json(name = "game_ui_menu_content:content")
    var game_ui_menu_contentContent: OrderedJSONObject<MenuItemWrapperStyle>? = null
        get() = resolveValue(field, this::game_ui_menu_contentContent)
        set(value) = storeValue(value, this::game_ui_menu_contentContent)

    @Json(name = "vertical_bar_content:content")
    var vertical_bar_contentContent: OrderedJSONObject<MenuItemWrapperStyle>? = null
        get() = resolveValue(field, this::vertical_bar_contentContent)
        set(value) = storeValue(value, this::vertical_bar_contentContent)

    @Json(name = "tabbar_content:content")
    var tabbar_contentContent: OrderedJSONObject<MenuItemWrapperStyle>? = null
        get() = resolveValue(field, this::tabbar_contentContent)
        set(value) = storeValue(value, this::tabbar_contentContent)

    @Json(name = "boolean:flip_animation_enabled")
    var flipAnimationEnabled: Boolean = false
        get() = resolveValue(field.takeIf { it }, this::flipAnimationEnabled) == true
        set(value) = storeValue(value, this::flipAnimationEnabled)

    @Json(name = "menu_app_content:content")
    open var menu_app_contentContent: OrderedJSONObject<MenuItemWrapperStyle>? = null
        get() = resolveValue(field, this::menu_app_contentContent)
        set(value) = storeValue(value, this::menu_app_contentContent)

    @Json(name = "menu_app_logout_element:logged_out_info")
    var loggedOutInfo: MenuItemWrapperStyle? = null
        get() = resolveValue(field, this::loggedOutInfo)
        set(value) = storeValue(value, this::loggedOutInfo)

    @Json(name = "menu_app_login_element:logged_in_info")
    var loginInfo: MenuItemWrapperStyle? = null
        get() = resolveValue(field, this::loginInfo)
        set(value) = storeValue(value, this::loginInfo)

    val menuContent: OrderedJSONObject<MenuItemWrapperStyle>
        get() {
            // The first non-null map is used, in this order: menu app, tab bar, game UI, vertical
            // bar. If all four are null, a new empty map is built on each access.
            var content = this.menu_app_contentContent
            if (content == null) {
                content = this.tabbar_contentContent
                if (content == null) {
                    content = this.game_ui_menu_contentContent
                    if (content == null) {
                        content = this.vertical_bar_contentContent
                        if (content == null) {
                            content = OrderedJSONObject<MenuItemWrapperStyle>()
                        }
                    }
                }
            }
            // Every access rewrites each item's id from its map key, so an id always matches the
            // key it is stored under.
            content
                .entries
                .forEach { entry -> entry.value.id = entry.key }
            return content
        }

    // Looks the value up in this style's overrides, then the declared value, then the parent style,
    // and otherwise caches a default for the type
    private inline fun <reified T> resolveValue(declared: T?, property: KProperty<*>): T? {
        val name = property.name
        // Because this tests containsKey, a cached null counts as a hit. Once a lookup finds
        // nothing, later reads keep returning null even if the parent gains the key.
        if (keyValueMap.containsKey(name)) {
            return keyValueMap[name] as T?
        }
        if (declared != null) {
            return declared
        }
        val inherited = parentStyle?.keyValueMap?.get(name)
        // The inherited value is copied into this style's own map, so later reads are served
        // without consulting the parent.
        if (inherited != null) {
            keyValueMap[name] = inherited
            return inherited as T?
        }
        // Only Int and Boolean get non-null defaults, 0 and false. Every other type caches null.
        val default: Any? = when (T::class) {
            Int::class -> 0
            Boolean::class -> false
            else -> null
        }
        keyValueMap[name] = default
        return default as T?
    }

    private fun storeValue(value: Any?, property: KProperty<*>) {
        if (value != null) {
            keyValueMap[property.name] = value
        } else {
            keyValueMap.remove(property.name)
        }
    }

    /**
     * A direct key match returns that item. Otherwise the first match found by depth-first search
     * through the submenus is returned. A null id that is not a key yields null.
     */
    fun getMenuItemStyleById(id: String?): MenuItemWrapperStyle? {
        val content = this.menuContent
        var result: MenuItemWrapperStyle?
        if (content.containsKey(id)) {
            result = this.menuContent[id]
            if (result != null)
                result.id = id
        } else
            result = content.values
                .firstNotNullOfOrNull { menuWrapper ->
                    id?.let { getChildMenuItemStyleById(menuWrapper, it) }
                }

        return result
    }

    /**
     * This overload runs the same search on a given map instead of menuContent, and returns null
     * when neither step finds the id.
     */
    fun getMenuItemStyleById(menuContent: OrderedJSONObject<MenuItemWrapperStyle>, id: String?): MenuItemWrapperStyle? {
        val result: MenuItemWrapperStyle
        if (menuContent.containsKey(id)) {
            result = menuContent[id] ?: return null
            result.id = id
        } else
            result = menuContent.values
                .firstNotNullOfOrNull { menuWrapper ->
                    id?.let { getChildMenuItemStyleById(menuWrapper, it) }
                }
                ?: return null

        return result
    }

    fun getChildMenuItemStyleById(menuStyleWrapper: MenuItemWrapperStyle, id: String): MenuItemWrapperStyle? {
        // Only the first non-null of button, imageView and view is examined. An item can therefore
        // lead into at most one submenu.
        val childMenuItem = menuStyleWrapper.button ?: menuStyleWrapper.imageView ?: menuStyleWrapper.view
        // Recursion continues only for OpenMenu actions that carry a submenu style. Any other item
        // ends this branch with null.
        if (childMenuItem?.action?.actionType == ActionType.OpenMenu) {
            childMenuItem.action?.submenuStyle?.let { menuStyle ->
                val content = menuStyle.menuContent
                return if (content.containsKey(id)) {
                    content[id]?.apply { this.id = id }
                } else
                    content.values.firstNotNullOfOrNull { menuWrapper ->
                        getChildMenuItemStyleById(menuWrapper, id)
                    }
            }

        }

        return null
    }

    /**
     * Results keep the order of subMenuStyleIds. Ids that resolve to nothing are skipped, so the
     * list can be shorter than the input.
     */
    fun getChildStyleList(subMenuStyleIds: List<String>): MutableList<MenuItemWrapperStyle> {
        val result = mutableListOf<MenuItemWrapperStyle>()
        subMenuStyleIds.forEach { id ->
            getMenuItemStyleById(id)?.let { result.add(it) }
        }
        return result
    }

    companion object {
        const val MENU_APP_ELEMENT_SETTINGS = "menu_app_element:settings_button"
        const val MENU_APP_ELEMENT_MY_ACCOUNT = "menu_app_element:my_account"
        const val MENU_APP_ELEMENT_MENU_SEPARATOR_IMAGE = "menu_app_element:menu_separator_image"

        const val ANDROID_SIDE_NAVIGATION_BAR = "menu_style:android_side_navigation_bar"
        const val BACKGROUND_SIDE_NAVIGATION_BAR = "view:background_side_navigation_bar"
        const val BACKGROUND_DIVIDER_SIDE_NAVIGATION_BAR = "view:background_divider_side_navigation_bar"
        const val BUTTON_ACTION_SIDE_NAVIGATION_BAR = "button_action:side_navigation_bar"
    }
}
