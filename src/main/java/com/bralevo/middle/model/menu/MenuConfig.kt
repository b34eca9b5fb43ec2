/*
 * Holds menu configuration parsed from JSON, one style per menu kind, and resolves item styles by
 * id across those menus in a fixed order. MenuParent decides which menu is searched first and
 * which supplies fallbacks and child lists.
 */
package com.bralevo.middle.model.menu

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MenuConfig(
    @Json(name = "string:menu_mode")
    val menuMode: String? = null,
    @Json(name = "boolean:scroll_content_up")
    val scrollContentUp: Boolean = false,
    @Json(name = "tabbar:tab_bar")
    val tabBarMenuStyle: MenuStyle?,
    @Json(name = "vertical_tabbar:vertical_bar")
    val verticalTabBarMenuStyle: MenuStyle?,
    @Json(name = "menu_app:menu")
    val lobbyMenuStyle: MenuStyle?,
    @Json(name = "my_account_menu:menu")
    val myAccountMenuStyle: MenuStyle?,
    @Json(name = "game_ui_menu:game_menu_html5")
    val htmlMenuStyle: HtmlMenuStyle?,
    @Json(name = "game_ui_menu:game_menu")
    val inGameMenuStyle: MenuStyle?
) {
    /**
     * Tries the parent's own menu, then the general lookup, then the parent menu's loginInfo.
     * Example: parent MORE with an id found only in the tab bar returns the tab bar style.
     */
    fun getMenuItemStyleById(id: String?, menuParent: MenuParent): MenuItemWrapperStyle? {
        return ((if (menuParent == MenuParent.MORE) {
            lobbyMenuStyle?.getMenuItemStyleById(id)
        } else {
            myAccountMenuStyle?.getMenuItemStyleById(id)
        }) ?: getMenuItemStyleById(id)) ?: getParentMenu(menuParent)?.loginInfo
    }
    /**
     * The first non-null result among lobby, tab bar and account menu wins, and the vertical bar,
     * HTML and in-game menus are never searched.
     */
    fun getMenuItemStyleById(id: String?): MenuItemWrapperStyle? {
        lobbyMenuStyle?.getMenuItemStyleById(id)?.let {return it}
        return tabBarMenuStyle?.getMenuItemStyleById(id) ?: myAccountMenuStyle?.getMenuItemStyleById(id)
    }
    val accountMenuStyle: MenuItemWrapperStyle?
        get() = getMenuItemStyleById("menu_app_element:my_account")

    fun getChildStyleList(menuItemWrapperStyle: MenuItemWrapperStyle, parent: MenuParent): List<MenuItemWrapperStyle>? {
        // Returns null when the item has no submenu list or the chosen parent menu is absent.
        return menuItemWrapperStyle.submenuChildList?.let { list -> getParentMenu(parent)?.getChildStyleList(list) }
    }

    val myAccountItemIds: Set<String>
        get() {
            // Merges top-level ids, their submenu ids and the settings button's submenu ids. The
            // result is empty if the account menu is absent, and toSet drops repeats.
            val idList = myAccountMenuStyle?.menuContent?.orderedContent?.mapNotNull { it.id } ?: emptyList()
            val submenuIds = myAccountMenuStyle?.menuContent?.orderedContent
                    ?.filter { !it.submenuChildList.isNullOrEmpty() }
                    ?.flatMap { it.submenuChildList ?: emptyList() } ?: emptyList()
            val settingsIds = myAccountMenuStyle?.menu_app_contentContent
                    ?.get("menu_app_element:settings_button")?.submenuChildList ?: emptyList()
            return (idList + submenuIds + settingsIds).toSet()
        }

    fun getParentMenu(menuParent: MenuParent): MenuStyle? {
        // Only ACCOUNT selects the account menu, and every other parent maps to the lobby menu.
        return if (menuParent == MenuParent.ACCOUNT)
            myAccountMenuStyle
        else
            lobbyMenuStyle
    }

    companion object {
        const val CONFIG_KEY = "Menu_Config"
        const val LOBBY_MENU_KEY = "menu_app:menu"
        const val ACCOUNT_MENU_KEY = "my_account_menu:menu"
    }
}
