package com.bralevo.unified.navigation

import com.bralevo.middle.model.menu.MenuItemWrapperStyle

/**
 * What the vertical bar asks of the screen hosting it when a tab is tapped: whether the tab may
 * open, and to open it sliding from the right or the left.
 */
interface TabSelectionNavigator {
    fun onTabReselected()
    fun canBeTabSelected(menuItemStyle: MenuItemWrapperStyle): Boolean
    fun onRightTabSelected(menuItemStyle: MenuItemWrapperStyle, flipAnimationEnabled: Boolean)
    fun onLeftTabSelected(menuItemStyle: MenuItemWrapperStyle, flipAnimationEnabled: Boolean)
}
