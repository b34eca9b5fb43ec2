/*
 * Base for text tab bars that fill a TabLayout with one text tab per style entry. Subclasses
 * supply the indicator's color, gravity, corner radii and height, and they must call init() once
 * those are set. init() applies mode, background and indicator, then adds the tabs. Next it gives
 * each tab view fixed margins, wider at the two outer edges, and hooks a listener that recolors
 * labels on selection. It finishes with the parent's init.
 */
package com.bralevo.unified.header.verticalbar.bar

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.google.android.material.tabs.TabLayout
import com.bralevo.unified.R
import com.bralevo.unified.header.verticalbar.tab.newTextTab
import com.bralevo.unified.utils.extentions.parseColor

/**
 * [BaseVerticalBar] with the [TabLayout.MODE_AUTO] mode by default to display tabs using [newTextTab].
 */
abstract class TextVerticalBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseVerticalBar(context, attrs) {

    private val horizontalEdgeMargin = resources.getDimensionPixelOffset(R.dimen.phone_12dp_w)
    private val horizontalNormalMargin = resources.getDimensionPixelOffset(R.dimen.phone_8dp_w)

    open val tabLayoutMode: Int
        get() = TabLayout.MODE_AUTO

    abstract val indicatorColor: String?
    abstract val indicatorGravity: Int
    abstract val indicatorCornerRadii: FloatArray
    abstract val indicatorHeight: Int

    /**
     * Built lazily so the abstract indicator values are read on first use inside init(). If it
     * were built while this class's constructor runs, the subclass overrides would not be assigned
     * yet.
     */
    private val indicatorDrawable: LayerDrawable by lazy(::getIndicatorLayerDrawable)

    override fun init() {
        tabMode = tabLayoutMode
        background = ColorDrawable(parseColor(tabStyle.backgroundColor))
        setSelectedTabIndicatorColor(parseColor(indicatorColor))
        setSelectedTabIndicatorGravity(indicatorGravity)
        setSelectedTabIndicator(indicatorDrawable)

        // Tabs are added before the margin pass, because that pass walks the tab views created
        // here.
        tabLayoutStyle.forEach { addTab(newTextTab(it)) }

        // Edge tabs get a wider outer margin than the ones between them
        (getChildAt(0) as ViewGroup).children.forEachIndexed { index, view ->
            val layoutParams = (view.layoutParams as LinearLayout.LayoutParams).apply {
                // With weight 0 a tab does not stretch to share free space, so its width comes
                // from its content plus the margins below.
                weight = 0F
                when (index) {
                    0 -> {
                        marginStart = horizontalEdgeMargin
                        marginEnd = horizontalNormalMargin
                    }
                    // With three tabs the margins run index 0 edge/normal, index 1 normal/normal
                    // and index 2 normal/edge. With a single tab, index 0 matches the first
                    // branch, so it gets an edge start and a normal end.
                    tabLayoutStyle.lastIndex -> {
                        marginStart = horizontalNormalMargin
                        marginEnd = horizontalEdgeMargin
                    }
                    else -> {
                        marginStart = horizontalNormalMargin
                        marginEnd = horizontalNormalMargin
                    }
                }
            }
            view.layoutParams = layoutParams
            requestLayout()
        }

        // Selected and reselected tabs get the selected label color, and an unselected tab goes
        // back to the plain text color. Only custom views that are TextViews are recolored.
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                (tab?.customView as? TextView)?.setTextColor(
                    parseColor(tabStyle.labelColorSelected)
                )
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as? TextView)?.setTextColor(
                    parseColor(tabStyle.labelColorSelected)
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as? TextView)?.setTextColor(parseColor(tabStyle.textColor))
            }
        })

        // The parent's init runs last, after tabs, margins and the listener exist.
        super.init()
    }

    /**
     * A filled rounded rectangle with no inner cutout is wrapped as the single layer of a
     * LayerDrawable. Its intrinsic height sets how thick the indicator is drawn.
     */
    private fun getIndicatorLayerDrawable() = ShapeDrawable(
        RoundRectShape(indicatorCornerRadii, null, null)
    ).apply { intrinsicHeight = indicatorHeight }.let { LayerDrawable(arrayOf(it)) }
}
