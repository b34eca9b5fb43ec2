package com.bralevo.unified.commons.menu

/** Gives the value a menu item shows next to its title. */
interface MenuItemValueProvider
