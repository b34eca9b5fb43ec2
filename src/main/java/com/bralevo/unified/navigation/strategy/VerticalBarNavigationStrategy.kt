package com.bralevo.unified.navigation.strategy

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.navigation.GlobalNavigator
import com.bralevo.unified.navigation.backstack.VerticalBackStackManagerStrategy

/**
 * The vertical tab bar: navigates as the bottom bar does, one back stack per tab, over the
 * vertical tab bar's menu.
 */
class VerticalBarNavigationStrategy(
    private val middle: MiddleLayer,
    globalNavigator: GlobalNavigator,
    backStackManagerStrategy: VerticalBackStackManagerStrategy
) : BottomBarNavigationStrategy(middle, globalNavigator, backStackManagerStrategy) {

    override fun getMenuStyle(): MenuStyle? = middle.repository.menuConfig.verticalTabBarMenuStyle
}
