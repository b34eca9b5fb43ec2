/*
 * Adapts the bottom-bar back-stack handling to a vertical tab bar whose items come from the
 * repository's vertical tab bar menu style. A back-stack name may carry a menu item id after its
 * first space. getMenuItemId and findSavedBackStack strip that prefix before matching names
 * against menu styles. Switching stacks delegates to the parent and then shows the bottom
 * navigation view for vertical tabs. The current vertical tab is found either from the first
 * back-stack entry's name or from the tag of the first VerticalBarNavigationFragment.
 */
package com.bralevo.unified.navigation.backstack

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.commons.utils.SupportFragmentManagerHelper
import com.bralevo.unified.header.verticalbar.VerticalBarNavigationFragment
import com.bralevo.unified.navigation.GlobalNavigator

@StabilityInferred(parameters = 0)
class VerticalBackStackManagerStrategy(
    private val middleLayer: IMiddleLayer,
    private val supportFragmentManager: FragmentManager,
    private val globalNavigator: GlobalNavigator,
    supportFragmentManagerHelper: SupportFragmentManagerHelper
) : BottomBackStackManagerStrategy(
    middleLayer = middleLayer,
    supportFragmentManager = supportFragmentManager,
    supportFragmentManagerHelper = supportFragmentManagerHelper
) {
    override val minimalBackStackEntryCount: Int = 2

    /**
     * Lazy, so the repository is read on first use rather than at construction; the !! throws if
     * the menu config has no vertical tab bar style.
     */
    private val menuStyle: MenuStyle by lazy {
        middleLayer.repository.menuConfig.verticalTabBarMenuStyle!!
    }

    /**
     * Returns the parent's result unchanged; the navigation view is shown only when the whole
     * name, not a stripped id, matches a vertical tab.
     */
    override fun switchBackStack(backStackToHide: String, backStackToShow: String): Boolean {
        return super.switchBackStack(backStackToHide, backStackToShow).also {
            if (menuStyle.getMenuItemStyleById(backStackToShow) != null) {
                globalNavigator.showBottomNavigationView(backStackToShow)
            }
        }
    }

    /**
     * True when the stripped id is a top-level vertical tab or an item of the inner tab bar of the
     * tab at the bottom of the back stack; for example "home news" is checked as "news" in both.
     */
    override fun doesNotContainBackStackPendingTransaction(backStackName: String?): Boolean {
        return menuStyle.getMenuItemStyleById(getMenuItemId(backStackName)) != null
                || findCurrentVerticalTabStyle()
            ?.innerTabBarMenuStyle
            ?.getMenuItemStyleById(getMenuItemId(backStackName)) != null
    }

    /**
     * Stacks named after vertical tabs are not cleared from the fragment manager, though every
     * name is dropped from the list; state is then saved only when a bundle is given.
     */
    override fun clearBackStack(outState: Bundle?) {
        savedBackStackList
            .filter { menuStyle.getMenuItemStyleById(it) == null }
            .forEach { supportFragmentManager.clearBackStack(it) }
        savedBackStackList.clear()
        outState?.let { saveState(outState) }
    }

    /**
     * Tries an exact match, then a saved name whose part after the first space equals currentTab,
     * so "home news" is found for "news"; otherwise it returns currentTab itself, or an empty name
     * when that is null.
     */
    override fun findSavedBackStack(currentTab: String?): String {
        return savedBackStackList.firstOrNull { it == currentTab }
            ?: savedBackStackList.firstOrNull { it.substringAfter(BACK_STACK_SEPARATOR) == currentTab }
            ?: currentTab ?: ""
    }

    /**
     * runCatching turns the out-of-range failure on an empty back stack into null, and the lookup
     * then receives null.
     */
    fun findCurrentVerticalTabStyle(): MenuItemWrapperStyle? {
        return runCatching { supportFragmentManager.getBackStackEntryAt(0).name }.getOrNull()
            .let { menuStyle.getMenuItemStyleById(it) }
    }

    /**
     * Takes the tag of the first VerticalBarNavigationFragment held by the manager as the menu
     * item id.
     */
    fun findCurrentOpenedVerticalTabStyle(): MenuItemWrapperStyle? {
        return supportFragmentManager
            .fragments
            .filterIsInstance<VerticalBarNavigationFragment>()
            .firstOrNull()
            ?.tag
            .let { menuStyle.getMenuItemStyleById(it) }
    }

    /**
     * Returns the text after the first space, so "home news" gives "news"; names without a space,
     * and null, pass through unchanged.
     */
    private fun getMenuItemId(backStackName: String?): String? =
        if (backStackName?.contains(BACK_STACK_SEPARATOR) == true) {
            backStackName.substringAfter(BACK_STACK_SEPARATOR)
        } else {
            backStackName
        }

    companion object {
        /**
         * Both getMenuItemId and findSavedBackStack split names with this separator, so names and
         * ids must agree on it.
         */
        const val BACK_STACK_SEPARATOR = " "
    }
}
