/*
 * Pairs a back-stack strategy with a navigation strategy behind one interface. getAbstractFactory
 * builds the pair from the repository's configured menu mode, using the activity's middle layer,
 * fragment manager and helper. MainActivity itself is passed where a GlobalNavigator is expected.
 */
package com.bralevo.unified.navigation.factory

import com.bralevo.middle.model.menu.from
import com.bralevo.middle.model.menu.isItBottomBarMenu
import com.bralevo.middle.model.menu.isItVerticalBarMenu
import com.bralevo.unified.MainActivity
import com.bralevo.unified.navigation.backstack.IBackStackManagerStrategy
import com.bralevo.unified.navigation.strategy.NavigationStrategy

interface NavigationFactory {
    val backStackManagerStrategy: IBackStackManagerStrategy

    val navigationStrategy: NavigationStrategy

    companion object {
        fun getAbstractFactory(mainActivity: MainActivity): NavigationFactory {
            val middleLayer = mainActivity.middleLayer

            return from(middleLayer.repository.menuConfig.menuMode).let {
                // Vertical is tested before bottom, so a mode that satisfies both flags gets the
                // vertical factory; any mode matching neither falls to the drawer factory.
                when {
                    it.isItVerticalBarMenu -> VerticalNavigationFactory(
                        middleLayer,
                        mainActivity.supportFragmentManager,
                        mainActivity,
                        mainActivity.fragmentManagerHelper
                    )

                    it.isItBottomBarMenu -> BottomNavigationFactory(
                        middleLayer,
                        mainActivity.supportFragmentManager,
                        mainActivity,
                        mainActivity.fragmentManagerHelper
                    )

                    else -> DrawerNavigationFactory(
                        middleLayer,
                        mainActivity
                    )
                }
            }
        }
    }
}
