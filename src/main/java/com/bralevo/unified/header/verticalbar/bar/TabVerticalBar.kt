/*
 * Scrollable bar variant: it takes its text and indicator colours from the parent style and uses a
 * flat indicator as thick as the 3dp resource. After measuring, it adds a background whose bottom
 * strip shows the unselected-indicator colour. It adds one tab per item and then runs the base
 * `init()`. `onMeasure` sizes each tab to an equal share of the screen width.
 */
package com.bralevo.unified.header.verticalbar.bar

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.bralevo.unified.R
import com.bralevo.unified.header.verticalbar.tab.newVerticalTab
import com.bralevo.unified.utils.extentions.onMeasured
import com.bralevo.unified.utils.extentions.parseColor
import java.lang.reflect.Field

class TabVerticalBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : BaseVerticalBar(context, attrs) {

    private val indicatorHeight = context.resources.getDimensionPixelOffset(R.dimen.phone_3dp_h)

    init {
        tabMode = MODE_SCROLLABLE
        setTabTextColors(parseColor(tabStyle.textColor), parseColor(tabStyle.labelColorSelected))

        // The intrinsic height of the ShapeDrawable sets the indicator's thickness; its colour is
        // set separately just below.
        setSelectedTabIndicator(ShapeDrawable().apply {
            intrinsicHeight = indicatorHeight
        })
        setSelectedTabIndicatorColor(parseColor(tabStyle.selectedTabIndicatorColor))

        // Built after measuring because the strip's inset depends on `measuredHeight`.
        onMeasured {
            val backgroundDrawable = ColorDrawable(parseColor(tabStyle.backgroundColor))
                val indicatorDrawable = ColorDrawable(parseColor(tabStyle.unselectedTabIndicatorColor))
                val tabLayoutBackground = LayerDrawable(arrayOf(backgroundDrawable, indicatorDrawable))

                // Insets layer 1 from the top so only the bottom `indicatorHeight` pixels show it;
                // with height 48 and indicator 3, the top inset is 45.
                tabLayoutBackground.setLayerInset(
                    1,
                    0,
                    measuredHeight - indicatorHeight,
                    0,
                    0
                )

                background = tabLayoutBackground
        }

        tabLayoutStyle.forEach { menuItem ->
            addTab(newVerticalTab(this, menuItem))
        }

        // Called after all tabs exist so that selecting the current tab can find it.
        init()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Child 0 of TabLayout is the strip that holds the tab views.
        val slidingTabStrip = getChildAt(0) as ViewGroup
        val tabCount = slidingTabStrip.childCount
        if (tabCount != 0) {
            // For example, a 1080 px screen with 4 tabs gives 270 px per tab; the zero check above
            // prevents dividing by zero.
            val tabMinWidth = context.resources.displayMetrics.widthPixels / tabCount

            // TabLayout has no public setter for the maximum tab width
            try {
                val requestedTabMaxWidth: Field = TabLayout::class.java.getDeclaredField("requestedTabMaxWidth")
                requestedTabMaxWidth.isAccessible = true
                requestedTabMaxWidth.set(this, tabMinWidth)
            } catch (ignore: Exception) {
                // If reflection fails, only the minimum widths below are applied.
                ignore.printStackTrace()
            }

            (0 until tabCount).forEach { index -> slidingTabStrip.getChildAt(index).minimumWidth = tabMinWidth }
        }
        // Called last so TabLayout measures with the widths just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
