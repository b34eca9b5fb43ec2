package com.bralevo.unified.menu

import com.bralevo.middle.model.menu.MenuItemWrapperStyle

/** What a menu item reports: a tap, or a switch turned on or off. */
interface MenuItemListener {
    fun onClick(menuItemStyle: MenuItemWrapperStyle)
    fun onSwitch(menuItemStyle: MenuItemWrapperStyle, isChecked: Boolean)
}
