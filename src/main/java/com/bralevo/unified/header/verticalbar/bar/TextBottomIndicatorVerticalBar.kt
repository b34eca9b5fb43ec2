/*
 * Sets up a scrollable, start-aligned text tab bar whose selected tab is marked by a short bar at
 * the bottom edge. The bar is colored by the style's selected-indicator color and is one 3dp
 * dimension thick.
 */
package com.bralevo.unified.header.verticalbar.bar

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout
import com.bralevo.unified.R
import com.bralevo.unified.utils.extentions.createCornerRadii

/**
 * [TextVerticalBar] with the [TabLayout.MODE_SCROLLABLE] mode and an indicator
 * at the bottom of the view.
 */
class TextBottomIndicatorVerticalBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextVerticalBar(context, attrs) {

    override val indicatorColor: String? = tabStyle.selectedTabIndicatorColor
    override val indicatorGravity = TabLayout.INDICATOR_GRAVITY_BOTTOM
    override val indicatorCornerRadii = createCornerRadii(
        true,
        true,
        false,
        false,
        resources.getDimension(R.dimen.phone_3dp_h)
    )
    override val indicatorHeight = resources.getDimensionPixelOffset(R.dimen.phone_3dp_h)

    override val tabLayoutMode
        get() = TabLayout.MODE_SCROLLABLE

    /**
     * Overridden vals are assigned only after the parent constructor returns, so init() must run
     * here, once they exist. Tab gravity is set before init() adds the tabs.
     */
    init {
        tabGravity = TabLayout.GRAVITY_START
        init()
    }
}
