/*
 * Declares the menu-driven navigation a host screen carries out: casino, welcome, bingo, sports
 * wrapper, my games, promotion, membership card, settings and external page destinations, plus
 * popping back to the main screen. Several open methods take openedFromMenu, an optional
 * fragmentTag and animated. handleMenuAction, openSettings and openSettingsMenuItem have empty
 * default bodies; every other member must be implemented.
 */
package com.bralevo.unified.common

import com.bralevo.middle.model.menu.MenuItemWrapperStyle

interface MenuActionHandler {
    /**
     * When order is omitted it is read from the same call's menuItemStyle, so
     * handleMenuAction(style) runs with order equal to style.id. openSettingsMenuItem works the
     * same way.
     */
    fun handleMenuAction(
        menuItemStyle: MenuItemWrapperStyle,
        order: String? = menuItemStyle.id
    ) {
        // stub
    }

    /**
     * animated defaults to true here and in the other open methods.
     */
    fun openCasino(
        openedFromMenu: Boolean,
        fragmentTag: String? = null,
        animated: Boolean = true
    )

    fun openWelcomePage(
        openedFromMenu: Boolean,
        fragmentTag: String? = null,
        animated: Boolean = true,
        menuKey: String? = null,
        menuItemId: String? = null
    )

    /**
     * Takes fromLobby instead of openedFromMenu, and it defaults to false.
     */
    fun showBingoLobby(
        fromLobby: Boolean = false,
        fragmentTag: String? = null,
        animated: Boolean = true
    )

    fun openBingoLobbyNextGen()

    fun openKambiSportsWrapper(
        openedFromMenu: Boolean = false,
        fragmentTag: String? = null,
        animated: Boolean = true
    )

    /**
     * openFromHeader has no default, so callers leaving out openedFromMenu must pass it by name.
     */
    fun openMyGames(
        openedFromMenu: Boolean = true,
        openFromHeader: Boolean,
        fragmentTag: String? = null,
        animated: Boolean = true
    )

    fun openPromotion(
        menuItemStyle: MenuItemWrapperStyle,
        openedFromMenu: Boolean = false,
        fragmentTag: String? = null,
        animated: Boolean = true
    )

    fun openMembershipCardScreen()

    fun showExternalPage(
        menuItemStyle: MenuItemWrapperStyle,
        screenTitle: String?,
        allowBack: Boolean = true
    )

    /**
     * A call with two String arguments resolves to this overload, not the one taking a
     * MenuItemWrapperStyle.
     */
    fun showExternalPage(title: String, url: String)

    fun openSettings(screen: MenuItemWrapperStyle) {
        // stub
    }

    fun popToMain()

    fun openSettingsMenuItem(
        menuItemStyle: MenuItemWrapperStyle,
        order: String? = menuItemStyle.id
    ) {
        // stub
    }
}
