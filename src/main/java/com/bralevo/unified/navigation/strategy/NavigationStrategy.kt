package com.bralevo.unified.navigation.strategy

import android.os.Bundle
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.menu.LobbyMenu
import com.bralevo.unified.menu.MenuExtensionsKt
import com.bralevo.unified.navigation.GlobalNavigator

/**
 * How the lobby's menu (bottom bar, drawer or vertical tabs) opens its pages. A menu item either
 * opens a page of the navigation itself (see isMenuItemOverridden) or is handled as any menu action
 * by the main screen.
 */
abstract class NavigationStrategy(
    private val middle: MiddleLayer,
    private val globalNavigator: GlobalNavigator
) : LobbyMenu {

    /** The menu whose items this navigation shows. */
    abstract fun getMenuStyle(): MenuStyle?

    val menuStyle: MenuStyle?
        @JvmName("currentMenuStyle") get() = getMenuStyle()

    override val navigationMenuItems: List<MenuItemWrapperStyle>?
        get() = getMenuStyle()?.menuContent?.orderedContent

    /** Opens the item's page; false when the item was not taken (the user must log in first). */
    abstract fun selectMenuItem(menuItemStyle: MenuItemWrapperStyle?): Boolean

    /** Opens the item's page the navigation's own way; false leaves it to the main screen. */
    abstract fun isMenuItemOverridden(
        menuItemStyle: MenuItemWrapperStyle,
        isSubMenuItem: Boolean,
        parentId: String?
    ): Boolean

    abstract fun onMenuItemSelected(menuItemStyle: MenuItemWrapperStyle, subPageId: String?)

    abstract fun showCasino()
    abstract fun showWelcome()
    abstract fun showBingo()
    abstract fun showSportsWrapper()
    abstract fun showSportsInsightsWrapper()

    open fun getMenuMyAccount(): MenuStyle? = null

    open fun checkMyAccountMenuItem(itemId: String): Boolean = false

    open fun onMenuItemOpen(menuItemStyle: MenuItemWrapperStyle) {}

    open fun onMenuClosed() {}

    open fun clearBackStack(clearBackStack: Bundle?) {}

    /**
     * Opens the item: a page of the navigation, else the main screen's handling of its action.
     * Items that need a login open the login first, and the item after it.
     */
    fun performMenuItemAction(menuItemStyle: MenuItemWrapperStyle, parentId: String? = null) {
        if (middle.userService.isLoginRequiredFor(menuItemStyle)) {
            showStandardLogin(makeAfterLoginAction(menuItemStyle))
            return
        }
        onMenuItemOpen(menuItemStyle)
        if (!isMenuItemOverridden(menuItemStyle, parentId != null, parentId ?: menuItemStyle.id)) {
            globalNavigator.handleMenuAction(menuItemStyle, menuItemStyle.id)
        }
    }

    fun makeAfterLoginAction(menuItemStyle: MenuItemWrapperStyle): AfterLoginAction =
        menuItemStyle.id?.let { AfterLoginAction.MenuItemAction(it, false) } ?: AfterLoginAction.None

    fun showStandardLogin(afterLoginAction: AfterLoginAction?) {
        globalNavigator.showStandardLogin(afterLoginAction, false)
    }

    /** Whether the bar holds an item with this id. */
    fun checkBottomNavigationItem(itemId: String): Boolean =
        getMenuStyle()?.getMenuItemStyleById(itemId) != null

    fun selectBottomNavigationItem(itemId: String) {
        getMenuStyle()?.getMenuItemStyleById(itemId)?.let { performMenuItemAction(it) }
    }

    /** Selects the item; an item the menu does not hold is handled as its action alone. */
    private fun selectOrPerform(menuItemStyle: MenuItemWrapperStyle) {
        if (!selectMenuItem(menuItemStyle)) {
            globalNavigator.handleMenuAction(menuItemStyle, menuItemStyle.id)
        }
    }

    fun selectCasinoMenuItem(menu: LobbyMenu) = selectOrPerform(MenuExtensionsKt.getCasinoMenuItem(menu))

    fun selectWelcomeMenuItem(menu: LobbyMenu) = selectOrPerform(MenuExtensionsKt.getWelcomeMenuItem(menu))

    fun selectBingoMenuItem(menu: LobbyMenu) {
        selectMenuItem(MenuExtensionsKt.getBingoMenuItem(menu))
    }

    open fun goToWelcomeScreen(welcomeId: String?, subPageId: String?) {
        openWelcomePage(false, welcomeId, false, subPageId)
    }

    // The pages: a tab's page is added under the tab's id, without animation.

    fun openCasino(openedFromMenu: Boolean, fragmentTag: String?, isTab: Boolean) {
        globalNavigator.openCasino(openedFromMenu, fragmentTag, !isTab)
    }

    open fun openWelcomePage(
        clearBackStack: Boolean,
        welcomeId: String?,
        isWelcomeScreen: Boolean,
        subPageId: String? = null,
        trackingAreaId: String? = null
    ) {
        globalNavigator.openWelcomePage(clearBackStack, welcomeId, !isWelcomeScreen, subPageId, trackingAreaId)
    }

    fun openMyGames(openedFromMenu: Boolean, openFromHeader: Boolean, fragmentTag: String? = null, isTab: Boolean = false) {
        globalNavigator.openMyGames(openedFromMenu, openFromHeader, fragmentTag, !isTab)
    }

    fun showBingoLobby(fromLobby: Boolean, fragmentTag: String?, isTab: Boolean) {
        globalNavigator.showBingoLobby(fromLobby, fragmentTag, !isTab)
    }

    fun openKambiSportsWrapper(openedFromMenu: Boolean = false, fragmentTag: String? = null, isTab: Boolean = false) {
        globalNavigator.openKambiSportsWrapper(openedFromMenu, fragmentTag, !isTab)
    }

    fun openSportsbookWrapper(menuItemStyle: MenuItemWrapperStyle, fragmentTag: String?, isTab: Boolean) {
        globalNavigator.handleMenuAction(menuItemStyle, fragmentTag)
    }

    fun openSportInsightsWrapper(menuItemStyle: MenuItemWrapperStyle, fragmentTag: String?, isTab: Boolean) {
        globalNavigator.handleMenuAction(menuItemStyle, fragmentTag)
    }

    fun showMenuMyAccountFromNavigation(fragmentTag: String?, isTab: Boolean) {
        globalNavigator.showMenuMyAccountFromNavigation(null, false)
    }

    fun openPromotion(menuItemStyle: MenuItemWrapperStyle, openedFromMenu: Boolean, fragmentTag: String?, isTab: Boolean) {
        globalNavigator.openPromotion(menuItemStyle, openedFromMenu, fragmentTag, !isTab)
    }

    fun showMoreMenuFragment(menuItemStyle: MenuItemWrapperStyle, fragmentTag: String?, isTab: Boolean) {
        globalNavigator.handleMenuAction(menuItemStyle, fragmentTag)
    }

    fun showGameManagementScreen(goBackOnError: Boolean, fragmentTag: String?, isTab: Boolean) {
        globalNavigator.showGameManagementScreen(goBackOnError, null, true)
    }

    fun showExternalPageInTab(menuItemStyle: MenuItemWrapperStyle, fragmentTag: String?, isTab: Boolean) {
        globalNavigator.showExternalPage(menuItemStyle, fragmentTag, !isTab)
    }

    fun showMyAccountFromHeader() {
        globalNavigator.showMyAccountFromHeader()
    }

    fun openSettings(menuItemStyle: MenuItemWrapperStyle) {
        globalNavigator.openSettings(menuItemStyle)
    }

    fun openSettingsMenuItem(menuItemStyle: MenuItemWrapperStyle, order: String?) {
        globalNavigator.openSettingsMenuItem(menuItemStyle, order)
    }
}

/** After a logout the menu goes back to its main page: the item marked so, else the casino. */
fun NavigationStrategy.selectMenuItemOnLogout() {
    val item = MenuExtensionsKt.getMainScreenDefaultItem(this) ?: MenuExtensionsKt.getCasinoMenuItem(this)
    if (!selectMenuItem(item)) {
        showCasino()
    }
}

@JvmName("selectMenuItemOnLogoutOf")
fun selectMenuItemOnLogout(navigationStrategy: NavigationStrategy) = navigationStrategy.selectMenuItemOnLogout()
