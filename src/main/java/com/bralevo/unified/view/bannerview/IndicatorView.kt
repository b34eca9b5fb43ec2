/*
 * Horizontal row of indicator dots for a banner pager, with one dot per banner. Construction reads
 * the dot layout from XML attributes, setBannersCount inflates that many dots and styles them, and
 * setSelected marks one dot and updates the accessibility text. Assign style before calling
 * setBannersCount, or the dots already built stay unstyled.
 */
package com.bralevo.unified.view.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.extentions.applyIndicatorCircleStyle
import com.bralevo.unified.utils.extentions.removeAccessibilityActionClick

/**
 * Banner indicator view.
 */
class IndicatorView : LinearLayout {

    @LayoutRes
    var defaultIndicatorDotLayout = R.layout.banner_indocator_dot

    @LayoutRes
    var indicatorDotLayout = 0

    private lateinit var inflater: LayoutInflater

    var style: Style? = null

    constructor(context: Context) : super(context) {
        init(null, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, null)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int?) {
        inflater = LayoutInflater.from(context)

        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.IndicatorView, defStyle ?: 0, 0)

        // Falls back to the default dot layout when the attribute is absent. The layout's root
        // must be a BannerIndicatorDotView, or the cast in setBannersCount throws.
        indicatorDotLayout =
                a.getResourceId(R.styleable.IndicatorView_indicatorDotLayout, defaultIndicatorDotLayout)

        a.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = HORIZONTAL
    }

    /**
     * Initial sets banners indicator count.
     *
     * @param bannersCount banners indicator count.
     */
    fun setBannersCount(bannersCount: Int) {
        removeAllViews()

        // A count of 3 runs for 0, 1 and 2, while a count of zero or less gives an empty range and
        // leaves no dots.
        IntRange(0, bannersCount - 1)
                .forEach { _ ->
                    val indicatorView = (inflater.inflate(indicatorDotLayout, this, false) as BannerIndicatorDotView)
                            .apply {
                                style?.let { applyIndicatorCircleStyle(this, it) }
                            }

                    addView(indicatorView)
                }
    }

    /**
     * Set the selected banner indicator.
     *
     * @param index banner index which need to be selected.
     */
    fun setSelected(index: Int) {
        // An index outside 0 until childCount leaves every dot unselected.
        repeat(childCount) { position -> getChildAt(position).isSelected = position == index}
        // The text gets the one-based position and the total, so index 1 of 4 dots passes 2 and 4.
        String.format(I18N["BANNER_INDICATOR_DESCRIPTION"], index+1, childCount)?.let {
            contentDescription = it
            ViewCompat.setStateDescription(this, String.format(I18N["BANNER_INDICATOR_DESCRIPTION"], index+1, childCount))
        }
        removeAccessibilityActionClick(this)
    }
}
