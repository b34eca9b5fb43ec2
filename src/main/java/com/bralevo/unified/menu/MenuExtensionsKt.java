/*
 * Looks up navigation menu items in a LobbyMenu by what they do. Each function walks the menu's
 * navigation items in order and returns the first item whose action has a given ActionType;
 * getMainScreenDefaultItem instead returns the first item whose main-screen-default flag is set.
 * When the menu is null, its item list is null or nothing matches, a function returns either null
 * or a freshly built item that carries only a LobbyAction, depending on the function. The
 * functions are static, keep no state and never modify the menu or its items.
 */
package com.bralevo.unified.menu;

import com.bralevo.middle.model.LobbyAction;
import com.bralevo.middle.model.menu.MenuItemWrapperStyle;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.menu.ActionType;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MenuExtensionsKt {

    @Nullable
    public static final MenuItemWrapperStyle getOnlineXClubItem(@Nullable LobbyMenu menu) {
        MenuItemWrapperStyle found = null;
        if (menu != null) {
            // getNavigationMenuItems may return null, which is handled the same way as an empty
            // list and leads to the fallback.
            Iterable navigationMenuItems = menu.getNavigationMenuItems();
            if (navigationMenuItems != null) {
                Iterator iterator = navigationMenuItems.iterator();
                while (iterator.hasNext()) {
                    // Each element is cast to MenuItemWrapperStyle, so a list holding another type
                    // would throw ClassCastException here.
                    MenuItemWrapperStyle item = (MenuItemWrapperStyle) iterator.next();
                    Action action = item.getAction();
                    // With a null action the ternary yields null, which never equals the enum
                    // constant, so items without an action are skipped.
                    if ((action != null ? action.getActionType() : null) == ActionType.OpenOnlineXclub) {
                        found = item;
                        break;
                    }
                }
            }
        }

        // No matching item in the menu: fall back to a default item carrying the action
        if (found == null) {
            found = new MenuItemWrapperStyle(null);
            // The action's first argument spells the same name as the ActionType constant searched
            // for above; every other LobbyAction argument is null, and the item itself is
            // constructed with null.
            found.setAction(new LobbyAction("OpenOnlineXclub", null, null, null, null, null, null, null, null, null));
        }

        return found;
    }

    @Nullable
    public static final MenuItemWrapperStyle getMainScreenDefaultItem(@Nullable LobbyMenu menu) {
        MenuItemWrapperStyle found = null;
        if (menu != null) {
            Iterable navigationMenuItems = menu.getNavigationMenuItems();
            if (navigationMenuItems != null) {
                Iterator iterator = navigationMenuItems.iterator();
                while (iterator.hasNext()) {
                    MenuItemWrapperStyle item = (MenuItemWrapperStyle) iterator.next();
                    if (item.getMainScreenDefault()) {
                        found = item;
                        break;
                    }
                }
            }
        }

        return found;
    }

    @NotNull
    public static final MenuItemWrapperStyle getWelcomeMenuItem(@Nullable LobbyMenu menu) {
        MenuItemWrapperStyle found = null;
        if (menu != null) {
            Iterable navigationMenuItems = menu.getNavigationMenuItems();
            if (navigationMenuItems != null) {
                Iterator iterator = navigationMenuItems.iterator();
                while (iterator.hasNext()) {
                    MenuItemWrapperStyle item = (MenuItemWrapperStyle) iterator.next();
                    Action action = item.getAction();
                    if ((action != null ? action.getActionType() : null) == ActionType.OpenWelcome) {
                        found = item;
                        break;
                    }
                }
            }
        }

        if (found == null) {
            MenuItemWrapperStyle item = new MenuItemWrapperStyle(null);
            item.setAction(new LobbyAction("OpenWelcome", null, null, null, null, null, null, null, null, null));
            return item;
        } else {
            return found;
        }
    }

    @NotNull
    public static final MenuItemWrapperStyle getGameManagementItem(@Nullable LobbyMenu menu) {
        MenuItemWrapperStyle found = null;
        if (menu != null) {
            Iterable navigationMenuItems = menu.getNavigationMenuItems();
            if (navigationMenuItems != null) {
                Iterator iterator = navigationMenuItems.iterator();
                while (iterator.hasNext()) {
                    MenuItemWrapperStyle item = (MenuItemWrapperStyle) iterator.next();
                    Action action = item.getAction();
                    if ((action != null ? action.getActionType() : null) == ActionType.OpenGameManagement) {
                        found = item;
                        break;
                    }
                }
            }
        }

        if (found == null) {
            MenuItemWrapperStyle item = new MenuItemWrapperStyle(null);
            item.setAction(new LobbyAction("OpenGameManagement", null, null, null, null, null, null, null, null, null));
            return item;
        } else {
            return found;
        }
    }

    @NotNull
    public static final MenuItemWrapperStyle getMyGamesMenuItem(@Nullable LobbyMenu menu) {
        MenuItemWrapperStyle found = null;
        if (menu != null) {
            Iterable navigationMenuItems = menu.getNavigationMenuItems();
            if (navigationMenuItems != null) {
                Iterator iterator = navigationMenuItems.iterator();
                while (iterator.hasNext()) {
                    MenuItemWrapperStyle item = (MenuItemWrapperStyle) iterator.next();
                    Action action = item.getAction();
                    if ((action != null ? action.getActionType() : null) == ActionType.OpenMyGames) {
                        found = item;
                        break;
                    }
                }
            }
        }

        if (found == null) {
            MenuItemWrapperStyle item = new MenuItemWrapperStyle(null);
            item.setAction(new LobbyAction("OpenMyGames", null, null, null, null, null, null, null, null, null));
            return item;
        } else {
            return found;
        }
    }

    @NotNull
    public static final MenuItemWrapperStyle getCasinoMenuItem(@Nullable LobbyMenu menu) {
        MenuItemWrapperStyle found = null;
        if (menu != null) {
            Iterable navigationMenuItems = menu.getNavigationMenuItems();
            if (navigationMenuItems != null) {
                Iterator iterator = navigationMenuItems.iterator();
                while (iterator.hasNext()) {
                    MenuItemWrapperStyle item = (MenuItemWrapperStyle) iterator.next();
                    Action action = item.getAction();
                    if ((action != null ? action.getActionType() : null) == ActionType.Home) {
                        found = item;
                        break;
                    }
                }
            }
        }

        if (found == null) {
            MenuItemWrapperStyle item = new MenuItemWrapperStyle(null);
            item.setAction(new LobbyAction("Home", null, null, null, null, null, null, null, null, null));
            return item;
        } else {
            return found;
        }
    }

    @NotNull
    public static final MenuItemWrapperStyle getPromotionsItem(@Nullable LobbyMenu menu) {
        MenuItemWrapperStyle found = null;
        if (menu != null) {
            Iterable navigationMenuItems = menu.getNavigationMenuItems();
            if (navigationMenuItems != null) {
                Iterator iterator = navigationMenuItems.iterator();
                while (iterator.hasNext()) {
                    MenuItemWrapperStyle item = (MenuItemWrapperStyle) iterator.next();
                    Action action = item.getAction();
                    if ((action != null ? action.getActionType() : null) == ActionType.OpenPromotions) {
                        found = item;
                        break;
                    }
                }
            }
        }

        if (found == null) {
            MenuItemWrapperStyle item = new MenuItemWrapperStyle(null);
            item.setAction(new LobbyAction("OpenPromotions", null, null, null, null, null, null, null, null, null));
            return item;
        } else {
            return found;
        }
    }

    @Nullable
    public static final MenuItemWrapperStyle getBingoMenuItem(@Nullable LobbyMenu menu) {
        MenuItemWrapperStyle found = null;
        if (menu != null) {
            Iterable navigationMenuItems = menu.getNavigationMenuItems();
            if (navigationMenuItems != null) {
                Iterator iterator = navigationMenuItems.iterator();
                while (iterator.hasNext()) {
                    MenuItemWrapperStyle item = (MenuItemWrapperStyle) iterator.next();
                    Action action = item.getAction();
                    if ((action != null ? action.getActionType() : null) == ActionType.OpenBingoLobby) {
                        found = item;
                        break;
                    }
                }
            }
        }

        return found;
    }
}
