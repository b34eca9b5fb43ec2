/*
 * Drawer navigation defers item actions. Selecting an item only stores it, and its action runs
 * when the drawer closes, after which the stored item is cleared. Direct selection through
 * selectMenuItem runs the action immediately instead. Welcome requests are routed through welcome
 * menu selection, and items come from the lobby menu style.
 */
package com.bralevo.unified.navigation.strategy

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.navigation.GlobalNavigator

class DrawerNavigationStrategy(
    private val middle: MiddleLayer,
    globalNavigator: GlobalNavigator
) : NavigationStrategy(middle, globalNavigator) {

    private var lastSelectedMenuItem: MenuItemWrapperStyle? = null

    /**
     * Runs the action at once, unlike the deferred selection path; it is false only for a null
     * item.
     */
    override fun selectMenuItem(menuItemStyle: MenuItemWrapperStyle?): Boolean {
        menuItemStyle?.let {
            performMenuItemAction(it)
            return true
        } ?: return false
    }

    override fun isMenuItemOverridden(
        menuItemStyle: MenuItemWrapperStyle,
        isSubMenuItem: Boolean,
        parentId: String?
    ): Boolean {
        // Only OpenMyGames and OpenMenu are handled here, and both return true. All other types
        // return false.
        when (menuItemStyle.actionType) {
            ActionType.OpenMyGames -> openMyGames(false, false)
            ActionType.OpenMenu -> showMoreMenuFragment(menuItemStyle, menuItemStyle.id, true)
            else -> return false
        }
        return true
    }

    override fun onMenuItemSelected(menuItemStyle: MenuItemWrapperStyle, subPageId: String?) {
        lastSelectedMenuItem = menuItemStyle
    }

    /**
     * The stored item is cleared after use, so a second close does not repeat the action.
     */
    override fun onMenuClosed() {
        lastSelectedMenuItem?.let {
            performMenuItemAction(it)
        }
        lastSelectedMenuItem = null
    }

    /**
     * Ignores every parameter and selects the welcome menu item instead.
     */
    override fun openWelcomePage(
        clearBackStack: Boolean,
        welcomeId: String?,
        isWelcomeScreen: Boolean,
        subPageId: String?,
        trackingAreaId: String?
    ) {
        selectWelcomeMenuItem(this)
    }

    override fun goToWelcomeScreen(welcomeId: String?, subPageId: String?) {
        selectWelcomeMenuItem(this)
    }

    override fun getMenuStyle(): MenuStyle? {
        // Throws when no lobby menu style is configured.
        return middle.repository.menuConfig.lobbyMenuStyle!!
    }

    override fun showCasino() {
        selectCasinoMenuItem(this)
    }

    override fun showWelcome() {
        selectWelcomeMenuItem(this)
    }

    override fun showBingo() {
        selectBingoMenuItem(this)
    }

    override fun showSportsWrapper() {
        openKambiSportsWrapper()
    }

    override fun showSportsInsightsWrapper() {
        // No-op in drawer navigation
    }
}
