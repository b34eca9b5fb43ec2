package com.bralevo.unified.menu

import com.bralevo.middle.model.menu.MenuItemWrapperStyle

/**
 * A menu the lobby navigates by: the items of its navigation bar or drawer, in order.
 */
interface LobbyMenu {
    val navigationMenuItems: List<MenuItemWrapperStyle>?
}
