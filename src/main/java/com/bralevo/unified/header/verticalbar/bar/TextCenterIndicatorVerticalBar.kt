/*
 * Sets up a text tab bar in the inherited auto mode. Its selected tab is marked by a rounded shape
 * centered vertically in the tab and filled with the style's selected-tab background color.
 */
package com.bralevo.unified.header.verticalbar.bar

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout
import com.bralevo.unified.R
import com.bralevo.unified.utils.extentions.createCornerRadii

/**
 * [TextVerticalBar] that has a rounded indicator centered in the tab.
 */
class TextCenterIndicatorVerticalBar@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextVerticalBar(context, attrs) {

    override val indicatorColor: String? = tabStyle.backgroundSelectedTab
    override val indicatorCornerRadii = createCornerRadii(
        true,
        true,
        true,
        true,
        resources.getDimension(R.dimen.phone_14dp_h)
    )
    /**
     * The corner radius comes from a 14dp dimension and the height from a 28dp dimension.
     */
    override val indicatorHeight = resources.getDimensionPixelOffset(R.dimen.phone_28dp_h)
    override val indicatorGravity = TabLayout.INDICATOR_GRAVITY_CENTER

    /**
     * Called from the subclass, because the overridden indicator values above are only set after
     * the parent constructor has run.
     */
    init {
        init()
    }
}
