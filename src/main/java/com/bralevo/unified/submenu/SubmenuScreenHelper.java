/*
 * Declares three navigation callbacks. One opens settings, and two take a non-null
 * MenuItemWrapperStyle to open either a submenu screen or the item itself.
 */
package com.bralevo.unified.submenu;

import com.bralevo.middle.model.menu.MenuItemWrapperStyle;

import org.jetbrains.annotations.NotNull;

public interface SubmenuScreenHelper {
    public void openSettingsScreen();

    public void openSubmenuScreen(@NotNull MenuItemWrapperStyle item);

    public void openMenuItem(@NotNull MenuItemWrapperStyle item);
}
