/*
 * Drives navigation from a bottom tab bar. Selecting an item goes to the account flow, a login
 * prompt or the generic menu action, in that order. isMenuItemOverridden then decides whether the
 * back-stack manager can switch to an existing tab stack or whether a screen must be opened for
 * the item's action type. Menu data comes from the middle layer's tab-bar and account menu
 * configurations. Pruning, stack switching and clearing are handed to the bottom back-stack
 * manager.
 */
package com.bralevo.unified.navigation.strategy

import android.os.Bundle

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.navigation.GlobalNavigator
import com.bralevo.unified.navigation.backstack.BottomBackStackManagerStrategy

open class BottomBarNavigationStrategy(
    private val middle: MiddleLayer,
    globalNavigator: GlobalNavigator,
    private val backStackManagerStrategy: BottomBackStackManagerStrategy
) : NavigationStrategy(
    middle,
    globalNavigator
) {
    companion object {
        const val ACCOUNT_ITEM_ID = "tabbar_element:account_bar_item"
    }

    /**
     * Opening an item does no navigation itself; it only prunes unwanted fragments before the next
     * screen is shown.
     */
    override fun onMenuItemOpen(menuItemStyle: MenuItemWrapperStyle) {
        backStackManagerStrategy.removeUnwantedFragments()
    }

    override fun onMenuItemSelected(menuItemStyle: MenuItemWrapperStyle, subPageId: String?) {
        performMenuItemAction(menuItemStyle, parentId = subPageId)
    }

    /**
     * Checks run in order. An account item id wins even when login is required, because the
     * account path does its own login check. Next comes the login gate, then bottom-tab ids. A
     * null item or null id returns false.
     */
    override fun selectMenuItem(menuItemStyle: MenuItemWrapperStyle?): Boolean {
        menuItemStyle?.id?.let {
            return when {
                checkMyAccountMenuItem(it) -> {
                    performMyAccountMenuItemAction(menuItemStyle)
                    true
                }

                // Reports false because nothing is shown yet; the item's action is deferred until
                // after login.
                middle.userService.isLoginRequiredFor(menuItemStyle) -> {
                    showStandardLogin(
                        makeAfterLoginAction(menuItemStyle)
                    )
                    false
                }

                checkBottomNavigationItem(it) -> {
                    performMenuItemAction(menuItemStyle)
                    true
                }

                else -> {
                    false
                }
            }
        } ?: return false
    }

    /**
     * Returns true when navigation was handled here and false when the action type is not one this
     * strategy opens.
     */
    override fun isMenuItemOverridden(
        menuItemStyle: MenuItemWrapperStyle,
        isSubMenuItem: Boolean,
        parentId: String?
    ): Boolean {
        // With a null parentId the search string is empty, so any non-null current tag contains it
        // and the method returns true straight away.
        if (backStackManagerStrategy.findCurrentBottomTabFragmentTag()?.contains(parentId ?: "") == true) {
            return true
        }
        // A stack switch alone counts as handled only when the action has no subPageId. Sub-page
        // links fall through and open their screen with a fresh fragment.
        if (backStackManagerStrategy.switchNavigationBackStack(
                backStackManagerStrategy.findCurrentBottomTabFragmentTag(),
                parentId ?: menuItemStyle.id
            ) && menuItemStyle.action?.subPageId.isNullOrBlank()
        ) {
            //depends on navigation jumps we have right flow here. if user interact with navigation actions like in:
            // Home - MyAccount - Home/openTabWelcome - Home/openTabCasino - Home/openTabWelcome, we shouldn't put new fragment.
            // But if we are in the middle(like ForgottenPassword screen), we need return to this page with fragment re-creation
            (parentId ?: menuItemStyle.id)?.let { checkBottomNavigationItem(it) }
            return true
        }
        // isTab is true only for a non-null parentId without spaces: "casino" gives true, "casino
        // sub" gives false, and null gives false.
        val isTab = !(parentId?.contains(" ") ?: true)
        // Each recognised action opens its screen, passing parentId and isTab on. Any other action
        // type returns false.
        when (menuItemStyle.actionType) {
            ActionType.Home -> {
                openCasino(true, parentId, isTab)
                return true
            }
            ActionType.OpenWelcome -> {
                openWelcomePage(true, parentId, isTab)
                return true
            }
            ActionType.OpenMyGames -> {
                openMyGames(true, false, parentId, isTab)
                return true
            }
            ActionType.OpenBingoLobby -> {
                showBingoLobby(true, parentId, isTab)
                return true
            }
            ActionType.OpenSportsWrapper -> {
                openKambiSportsWrapper(true, parentId, isTab)
                return true
            }
            ActionType.OpenWebSportsWrapper -> {
                openSportsbookWrapper(menuItemStyle, parentId, isTab)
                return true
            }
            ActionType.OpenWebSportsInsightsWrapper -> {
                openSportInsightsWrapper(menuItemStyle, parentId, isTab)
                return true
            }
            ActionType.OpenMenuMyAccount -> {
                showMenuMyAccountFromNavigation(parentId, isTab)
                return true
            }
            ActionType.OpenPromotions -> {
                openPromotion(menuItemStyle, true, parentId, isTab)
                return true
            }
            ActionType.OpenMore -> {
                showMoreMenuFragment(menuItemStyle, parentId, isTab)
                return true
            }
            ActionType.OpenGameManagement -> {
                showGameManagementScreen(false, parentId, isTab)
                return true
            }
            ActionType.OpenUrl -> {
                showExternalPageInTab(menuItemStyle, parentId, isTab)
                return true
            }
            else -> return false
        }
    }

    override fun getMenuStyle(): MenuStyle? {
        // Throws when no tab-bar menu style is configured, even though the return type is
        // nullable.
        return middle.repository.menuConfig.tabBarMenuStyle!!
    }

    override fun getMenuMyAccount(): MenuStyle? {
        return middle.repository.menuConfig.myAccountMenuStyle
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
        selectBottomNavigationItemByAction(ActionType.OpenSportsWrapper)
    }

    override fun showSportsInsightsWrapper() {
        selectBottomNavigationItemByAction(ActionType.OpenWebSportsInsightsWrapper)
    }

    /**
     * Selects the first tab-bar item whose action matches. It does nothing when no item matches,
     * the matching item has no id, or there is no menu style.
     */
    fun selectBottomNavigationItemByAction(actionType: ActionType) {
        getMenuStyle()?.let { menuStyle ->
            menuStyle.menuContent.orderedContent.firstOrNull { item ->
                item.action?.actionType == actionType
            }?.id?.let {
                selectBottomNavigationItem(it)
            }
        }
    }

    /**
     * If login is required, it shows the login screen with a deferred action for this item id.
     * Otherwise it prunes, shows the account screen, opens any parent submenus and finally opens
     * the item.
     */
    fun performMyAccountMenuItemAction(item: MenuItemWrapperStyle) {
        if (middle.userService.isLoginRequiredFor(item)) {
            showStandardLogin(
                AfterLoginAction.MenuItemAction(item.id!!, false)
            )
        } else {
            onMenuItemOpen(item)
            showMyAccountFromHeader()
            var itemInMyAccount =
                getMenuMyAccount()?.menuContent?.orderedContent?.firstOrNull { menuItemWrapperStyle ->
                    menuItemWrapperStyle.id == item.id
                }
            // Only items that are not top-level account entries need their parent menus opened
            // first.
            if (itemInMyAccount == null) {
                val content = getMenuMyAccount()?.menu_app_contentContent
                    ?: OrderedJSONObject<MenuItemWrapperStyle>()
                val menuTypes =
                    getMenuMyAccount()?.menu_app_contentContent?.allEntries?.map { entry ->
                        entry.key
                    } ?: emptyList()
                // Keeps every content key whose submenu child list holds the item id. Example: if
                // entry "security" lists child "x", then "security" opens before "x". Several
                // matching parents are each opened in key order.
                val iconableMenus = menuTypes.filter { key ->
                    getMenuMyAccount()?.getMenuItemStyleById(content, key)?.submenuChildList?.contains(
                        item.id
                    ) == true
                }
                iconableMenus.mapNotNull {
                    getMenuMyAccount()?.getMenuItemStyleById(
                        content,
                        it
                    )
                }.forEach {
                    openSettings(it)
                }

            }
            openSettingsMenuItem(item, item.id)
        }
    }

    override fun checkMyAccountMenuItem(itemId: String): Boolean {
        // A plain membership test against the configured account item ids.
        return middle.repository.menuConfig.myAccountItemIds.any { it == itemId }
    }

    override fun clearBackStack(clearBackStack: Bundle?) {
        backStackManagerStrategy.clearBackStack(clearBackStack)
    }
}
