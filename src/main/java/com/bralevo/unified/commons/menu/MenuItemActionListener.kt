package com.bralevo.unified.commons.menu

/** Told when an item of a game's menu is chosen. */
interface MenuItemActionListener
