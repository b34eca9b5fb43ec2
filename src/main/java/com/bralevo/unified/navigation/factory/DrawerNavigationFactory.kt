/*
 * Builds the drawer navigation pair. Unlike the bottom and vertical factories, its back-stack
 * strategy takes no arguments, and the navigation strategy gets no back-stack strategy.
 */
package com.bralevo.unified.navigation.factory

import androidx.compose.runtime.internal.StabilityInferred

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.navigation.GlobalNavigator
import com.bralevo.unified.navigation.backstack.DrawerBackStackManagerStrategy
import com.bralevo.unified.navigation.strategy.DrawerNavigationStrategy

@StabilityInferred(parameters = 0)
class DrawerNavigationFactory(
    middle: MiddleLayer,
    globalNavigator: GlobalNavigator
) : NavigationFactory {
    override val backStackManagerStrategy: DrawerBackStackManagerStrategy =
        DrawerBackStackManagerStrategy()

    override val navigationStrategy: DrawerNavigationStrategy =
        DrawerNavigationStrategy(middle, globalNavigator)
}
