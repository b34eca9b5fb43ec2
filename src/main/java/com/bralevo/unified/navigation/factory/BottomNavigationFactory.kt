/*
 * Builds the bottom-bar navigation pair. A BottomBackStackManagerStrategy is created over the
 * given fragment manager and helper. A BottomBarNavigationStrategy is then created and receives
 * that same back-stack strategy instance.
 */
package com.bralevo.unified.navigation.factory

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.utils.SupportFragmentManagerHelper
import com.bralevo.unified.navigation.GlobalNavigator
import com.bralevo.unified.navigation.backstack.BottomBackStackManagerStrategy
import com.bralevo.unified.navigation.strategy.BottomBarNavigationStrategy

@StabilityInferred(parameters = 0)
class BottomNavigationFactory(
    middle: MiddleLayer,
    supportFragmentManager: FragmentManager,
    globalNavigator: GlobalNavigator,
    supportFragmentManagerHelper: SupportFragmentManagerHelper
) : NavigationFactory {
    override val backStackManagerStrategy: BottomBackStackManagerStrategy =
        BottomBackStackManagerStrategy(middle, supportFragmentManager, supportFragmentManagerHelper)

    /**
     * Must stay declared after backStackManagerStrategy, because properties initialize in order
     * and swapping them would pass null here.
     */
    override val navigationStrategy: BottomBarNavigationStrategy =
        BottomBarNavigationStrategy(middle, globalNavigator, backStackManagerStrategy)
}
