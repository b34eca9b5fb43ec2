package com.bralevo.unified.common

import com.bralevo.middle.model.menu.MenuItemWrapperStyle

/**
 * Both overloads do nothing unless an implementer overrides them.
 */
interface IMenuActionHandler {
    fun fireMenuAction(menuItemStyle: MenuItemWrapperStyle) {
        //not implemented yet
    }

    fun fireMenuAction(menuItemId: String) {
        //not implemented yet
    }
}
