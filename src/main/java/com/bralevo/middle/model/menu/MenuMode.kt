package com.bralevo.middle.model.menu

import com.bralevo.unified.commons.menu.ActionType

/**
 * The lobby's navigation mode, from MenuConfig's "string:menu_mode": a side drawer, a bottom tab
 * bar, a vertical bar under the header, or both bars. Unknown or missing values give the drawer.
 */
enum class MenuMode(val value: String) {
    DRAWER("drawer"),
    BOTTOM_BAR("tab_bar"),
    VERTICAL_BAR("vertical_bar"),
    BOTTOM_AND_VERTICAL_BAR("tab_bar_vertical_bar")
}

fun from(value: String?): MenuMode = MenuMode.values().firstOrNull { it.value == value } ?: MenuMode.DRAWER

val MenuMode.isItBottomBarMenu: Boolean
    get() = this == MenuMode.BOTTOM_BAR || this == MenuMode.BOTTOM_AND_VERTICAL_BAR

val MenuMode.isItVerticalBarMenu: Boolean
    get() = this == MenuMode.VERTICAL_BAR || this == MenuMode.BOTTOM_AND_VERTICAL_BAR

/** How the vertical bar draws its items, from the bar style's "string:menu_mode". */
enum class VerticalMenuMode(val value: String) {
    TEXT_MENU("text_menu"),
    BUTTON_MENU("button_menu"),
    TAB_MENU("tab_menu")
}

/** Unknown values draw the bar as text with an indicator below. */
fun menuMode(value: String): VerticalMenuMode =
    VerticalMenuMode.values().firstOrNull { it.value == value } ?: VerticalMenuMode.TEXT_MENU

/** The "more from" entries list the licensee's other apps; menus show them only when there are some. */
fun MenuItemWrapperStyle.isMenuItemMoreFromButton(): Boolean =
    actionType == ActionType.OpenMoreApps || actionType == ActionType.OpenExternalAppsScreen
