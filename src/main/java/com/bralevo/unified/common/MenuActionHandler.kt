package com.bralevo.unified.common

import com.bralevo.middle.model.menu.MenuItemWrapperStyle

interface MenuActionHandler {
    /**
     * order defaults to the id of the menuItemStyle passed in the same call, so leaving it out
     * uses that item's own id.
     */
    fun handleMenuAction(
        menuItemStyle: MenuItemWrapperStyle,
        order: String? = menuItemStyle.id
    ) {
        // stub
    }

    /**
     * clearBackstack defaults to true here and in the other open methods, so callers must pass
     * false to keep earlier screens.
     */
    fun openCasino(
        comingFromCasino: Boolean,
        prevPage: String? = null,
        clearBackstack: Boolean = true
    )

    fun openWelcomePage(
        header: Boolean,
        configHash: String? = null,
        updateReuired: Boolean = true,
        activationCode: String? = null,
        gameHall: String? = null
    )

    fun showBingoLobby(
        backPressed: Boolean = false,
        prevPage: String? = null,
        clearBackstack: Boolean = true
    )

    fun openBingoLobbyNextGen()

    fun openKambiSportsWrapper(
        isAnyBetOptionSubscribeWinningsPreferences: Boolean = false,
        promo: String? = null,
        clearBackstack: Boolean = true
    )

    /**
     * showcaseSearchSupported has no default, so callers leaving out showHistoryTab must pass it
     * by name.
     */
    fun openMyGames(
        showHistoryTab: Boolean = true,
        showcaseSearchSupported: Boolean,
        prevPage: String? = null,
        clearBackstack: Boolean = true
    )

    fun openPromotion(
        menuItemId: MenuItemWrapperStyle,
        showReferFriend: Boolean = false,
        prevPage: String? = null,
        clearBackstack: Boolean = true
    )

    fun openMembershipCardScreen()

    fun showExternalPage(
        menuItemId: MenuItemWrapperStyle,
        prevPage: String?,
        clearBackstack: Boolean = true
    )

    fun showExternalPage(title: String, url: String)

    fun openSettings(screen: MenuItemWrapperStyle) {
        // stub
    }

    fun popToMain()

    /**
     * order defaults to menuItemStyle.id, the same as handleMenuAction.
     */
    fun openSettingsMenuItem(
        menuItemStyle: MenuItemWrapperStyle,
        order: String? = menuItemStyle.id
    ) {
        // stub
    }
}
