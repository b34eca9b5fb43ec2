/*
 * Builds the vertical-bar navigation pair. The back-stack strategy is exposed as its concrete type
 * rather than the interface, so holders of this factory can reach its vertical tab lookups without
 * a cast. The navigation strategy shares that same instance.
 */
package com.bralevo.unified.navigation.factory

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.utils.SupportFragmentManagerHelper
import com.bralevo.unified.navigation.GlobalNavigator
import com.bralevo.unified.navigation.backstack.VerticalBackStackManagerStrategy
import com.bralevo.unified.navigation.strategy.VerticalBarNavigationStrategy

@StabilityInferred(parameters = 0)
class VerticalNavigationFactory(
    middle: MiddleLayer,
    supportFragmentManager: FragmentManager,
    globalNavigator: GlobalNavigator,
    supportFragmentManagerHelper: SupportFragmentManagerHelper
) : NavigationFactory {
    override val backStackManagerStrategy: VerticalBackStackManagerStrategy =
        VerticalBackStackManagerStrategy(
            middle,
            supportFragmentManager,
            globalNavigator,
            supportFragmentManagerHelper
        )

    /**
     * Must stay declared after backStackManagerStrategy, because Kotlin initializes properties in
     * order and would otherwise pass null here.
     */
    override val navigationStrategy: VerticalBarNavigationStrategy =
        VerticalBarNavigationStrategy(middle, globalNavigator, backStackManagerStrategy)
}
