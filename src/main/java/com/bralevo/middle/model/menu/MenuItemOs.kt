package com.bralevo.middle.model.menu

/**
 * The platform a menu item is meant for ("string:os"); configs name it exactly as a constant.
 */
enum class MenuItemOs {
    android,
    ios,
}
